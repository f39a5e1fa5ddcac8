/*
 * Shows the top-level areas stored in the app's local SQLite database. initData reads them into
 * AreaBeans and displays them through AreaAdapter in mode 1. Taps are handled by
 * AreaItemClickListener, which receives this activity.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.ui.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理位置
 */
public class SelectAreaActivity extends MobileMedicalActivity {
	
	AreaAdapter areaAdapter;
	ListView areaList;
	/**
	 * Items are only ever added to this list, so each run of initData appends to what is already
	 * there.
	 */
	List areas = new ArrayList();
	private Context context ;
	FrameLayout areaFrame;
	FragmentTransaction transaction;
	CityListFragment areaFragment;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_select_area;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.select_area_title, true);
		areaFrame = (FrameLayout) findViewById(R.id.frame_area);
		areaList = (ListView) findViewById(R.id.lv_area);

		
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

		
	}

	@Override
	public void initData() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				"/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);

		// Selects rows whose upid is 0, excluding level 9.
		Cursor cursor = db.rawQuery("select * from pre_common_district where upid = 0 and level !=9", null);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AreaBean areaBean = new AreaBean();
				// Columns are read by position, so the table's column order must be id, name,
				// level, upid and use type.
				areaBean.setAreaId(cursor.getString(0));
				areaBean.setAreaName(cursor.getString(1));
				areaBean.setAreaLevel(cursor.getString(2));
				areaBean.setAreaUpid(cursor.getString(3));
				areaBean.setAreaUseType(cursor.getString(4));
				areas.add(areaBean);
			}
			cursor.close();
		}

		// The cursor and the database are closed before the adapter gets the list, so the list
		// must already hold every value it needs.
		db.close();
		areaAdapter = new AreaAdapter(context,1);
		areaAdapter.setAreas(areas);
		areaList.setAdapter(areaAdapter);
		areaAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void bindListener() {

		areaList.setOnItemClickListener(new AreaItemClickListener(this));
	}

}
