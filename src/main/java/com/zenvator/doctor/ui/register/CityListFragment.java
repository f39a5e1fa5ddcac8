/*
 * Shows the cities of one province, read from a local SQLite district table where upid equals the
 * province id, and opens a hospital picker for the tapped city. The base class hooks supply the
 * layout, find the list view, attach the click listener and load data, so the list view must be
 * found before initData or bindLisrener use it. Picking a city starts SelectHospitalActivity with
 * request code 1000, and an OK result from it becomes the host activity's own result before that
 * activity finishes.
 */
package com.zenvator.doctor.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.ui.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that flags a fragment built through a constructor with arguments, as
 * this one is.
 */
@SuppressLint("ValidFragment")
public class CityListFragment extends BaseCallFragment implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * AreaBean rows filled by initData in query order; onItemClick indexes it by the clicked
     * position, so it must stay in step with the adapter's rows.
     */
    private List areaList = new ArrayList();
    /**
     * Parsed with Integer.parseInt in initData, so a non-numeric value throws there; a null or
     * empty id skips loading and leaves the list with no adapter.
     */
    private String provinceId;
    private AreaAdapter adapter;

    public CityListFragment(String provinceId) {
        this.provinceId = provinceId;
    }

    @Override
    public void bindLisrener() {
        listView.setOnItemClickListener(this);

    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_city, container, false);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(provinceId)) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    "/data/data/com.zenvator.doctor/databases/mobile_medical.db",
                    null);
            // Columns are read by index 0 to 4 as id, name, level, upid and use type, so this
            // relies on the table's column order.
            Cursor cursor = db.rawQuery("select * from pre_common_district where upid ="+Integer.parseInt(provinceId), null);
            AreaBean area;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    area = new AreaBean();
                    area.setAreaId(cursor.getString(0));
                    area.setAreaName(cursor.getString(1));
                    area.setAreaLevel(cursor.getString(2));
                    area.setAreaUpid(cursor.getString(3));
                    area.setAreaUseType(cursor.getString(4));
                    areaList.add(area);
                }
                cursor.close();
            }
            db.close();
            adapter = new AreaAdapter(getActivity(), 2);
            adapter.setAreas(areaList);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void initHolder(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.lv_search_city);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the hospital request is forwarded; any other result leaves the
        // user on the city list.
        if(1000 == requestCode && resultCode ==Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is marked and redrawn before the picker opens, so it shows as selected
        // when the user comes back.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        String cityId = ((AreaBean) areaList.get(position)).getAreaId();
        Intent intent = new Intent(getActivity(),
                SelectHospitalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cityId", cityId);
        bundle.putString("provinceId", provinceId);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }
}
