/*
 * Two-level area picker backed by the local district table. initData fills the left list with
 * top-level districts, a tap there loads that province's child districts into the right list, and
 * a tap on a city opens SearchHosAndRoomActivity for it. The province and city fields keep the
 * last taps. When needRecommend or selectRoom is set, the fragment itself waits for request 1000
 * and passes the returned intent, with province and city added, to the registered listener;
 * otherwise the host activity gets the result under request 0.
 */
package com.zenvator.doctor.ui.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.ui.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchAreaFragment extends BaseCallFragment {
	private AreaAdapter areaAdapter;
	private ListView areaListView;
	private AreaAdapter cityAdapter;
	private ListView cityListView;
	private List provinces = new ArrayList();
	private List cities = new ArrayList();
	private SQLiteDatabase database;
	private SearchResultListener listener;

	/**
	 * Highlights the tapped province and refills the shared cities list with districts whose upid
	 * is that province's areaId. The city adapter is created on first use; later it is reset to
	 * position -1, so no earlier city stays marked.
	 */
	private void loadCities(int position){
		cityListView.setVisibility(View.VISIBLE);
		areaAdapter.setSelectedPosition(position);
		areaAdapter.notifyDataSetChanged();
		cities.clear();
		province=(AreaBean) provinces.get(position);
		String areaId=province.getAreaId();
		database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);
		Cursor cursor = database.rawQuery("select * from pre_common_district where upid ="+areaId, null);
	
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AreaBean area=new AreaBean();
				// Columns are read by position 0 to 4 as id, name, level, upid and use type, so
				// the table's column order must match.
				area.setAreaId(cursor.getString(0));
				area.setAreaName(cursor.getString(1));
				area.setAreaLevel(cursor.getString(2));
				area.setAreaUpid(cursor.getString(3));
				area.setAreaUseType(cursor.getString(4));
				cities.add(area);
			}
			cursor.close();
		}
		database.close();
		if(cityAdapter==null){
			cityAdapter=new AreaAdapter(getActivity(), 2);
			cityAdapter.setAreas(cities);
			cityListView.setAdapter(cityAdapter);
		}else{
			cityAdapter.setAreas(cities);
			cityAdapter.setSelectedPosition(-1);
			cityAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Sends the city name as title, its id as areaid, and both flags. The flags are read at tap
	 * time, so the setters must run before a city is tapped.
	 */
	private void selectCity(int position){
		cityAdapter.setSelectedPosition(position);
		cityAdapter.notifyDataSetChanged();
		city=(AreaBean) cities.get(position);
		String areaID=city.getAreaId();
		String areaName=city.getAreaName();
		Intent intent=new Intent(getActivity(),SearchHosAndRoomActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("title", areaName);
		bundle.putBoolean("needRecommend", needRecommend);
		bundle.putString("areaid", areaID);
		bundle.putBoolean("selectRoom", selectRoom);
		intent.putExtras(bundle);
		// With either flag set, the fragment starts the activity so its own onActivityResult sees
		// request 1000; otherwise the host activity starts it and receives the result.
		if(needRecommend ||selectRoom){
			startActivityForResult(intent, 1000);
		}else{
			getActivity().startActivityForResult(intent, 0);
		}
	}

	private AreaBean province;
	private AreaBean city;
	private boolean needRecommend=false;
	public void setOnResultListener(SearchResultListener listener) {
		this.listener = listener;
	}
	public void setNeedRecommend(boolean needRecommend){
		this.needRecommend=needRecommend;
	}
	private boolean selectRoom;
	public void setSelectRoom(boolean selectRoom){
		this.selectRoom=selectRoom;
	}

	
	@Override
	public void bindLisrener() {
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				loadCities(position);
				
			}
			
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				selectCity(position);
				
			}
		});
		
	}

	@Override
	public View getLayourView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_area, container, false);
	}

	@Override
	public void initData() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);
		// Top-level rows are those with upid 0, with level 9 rows left out.
		Cursor cursor = db.rawQuery("select * from pre_common_district where upid = 0 and level !=9", null);
	
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AreaBean area=new AreaBean();
				area.setAreaId(cursor.getString(0));
				area.setAreaName(cursor.getString(1));
				area.setAreaLevel(cursor.getString(2));
				area.setAreaUpid(cursor.getString(3));
				area.setAreaUseType(cursor.getString(4));
				provinces.add(area);
			}
			cursor.close();
		}
		db.close();
		areaAdapter=new AreaAdapter(getActivity(),1);
		areaAdapter.setAreas(provinces);
		areaListView.setAdapter(areaAdapter);
	}

	@Override
	public void initHolder(View rootView) {
		areaListView=(ListView) rootView.findViewById(R.id.lv_area);
		cityListView=(ListView) rootView.findViewById(R.id.lv_search_city);
	}

	@Override
	public void initLayoutParams() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 with RESULT_OK is handled, and data is used without a null check. The
		// last tapped province and city are added before the listener, if any, receives the
		// intent.
		if(1000==requestCode && resultCode==Activity.RESULT_OK){
			data.putExtra("province", province);
			data.putExtra("city", city);
			if(null != listener){
				listener.onResult(data);
			}
		}

	}

}
