/*
 * Shows special medical records as a paged list with load-more. loadRecords sends a
 * SpecialRecordListRequest for the current page, and the reply goes to SpecialRecordHandler.
 * handleResult lets that handler pass the response text to parseRecords. parseRecords adds each
 * new page to records, switches between the list and the empty view, and refreshes the adapter.
 * Tapping a record opens HealthyRecordsActivity with that record's patient id.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialRecordBean;
import com.zenvator.doctor.request2.SpecialRecordListRequest;
import com.zenvator.doctor.ui.adapter.SpecialRecordAdapter;
import com.zenvator.doctor.ui.consult.HealthyRecordsActivity;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialMedicalRecordActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener {
    private Context context;
    private SpecialRecordAdapter adapter;
    AutoListView listView;
    private TextView emptyView;
    private Bundle extras;
    /**
     * Grows with each page; initData replaces it with a new empty list.
     */
    List records;
    /**
     * Reset to 1 in initData; the load-more listener gets this activity and can use it for later
     * pages.
     */
    int page = 1;
    private int pageSize = 10;
    Handler handler = new SpecialRecordHandler(this);

    /**
     * 供消息处理类调用，解析返回的列表数据
     */
    static void handleResult(SpecialMedicalRecordActivity activity, String result) {
        activity.parseRecords(result);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getResources().getString(R.string.my_case_manager), true);
        emptyView = (TextView) findViewById(R.id.tv_special_medical_reacord);
        listView = (AutoListView) findViewById(R.id.lv_special_medical_reacord);
        listView.setOnLoadListener(new SpecialRecordMoreListener(this));
        initLayoutParams();
    }

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        records = new ArrayList();
        // Uses the context set in getLayoutId, so that method must run first.
        adapter = new SpecialRecordAdapter(context);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        page = 1;
        loadRecords(true);
    }

    @Override
    public void initLayoutParams() {
        ScreenUtils.setTextSize(emptyView, 36);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.special_medical_record;
    }

    void parseRecords(String result) {
		/*
         * totalcount : 取出总条数 totalpage : 取出总页数 list: 获取Json数组list 然后解析Json数组
		 */
        try {
            JSONObject json = new JSONObject(result);
            // Both totals are read but not kept; if either key is missing, a JSONException ends
            // parsing and goes to the catch below.
            json.getString("totalcount");
            json.getString("totalpage");
            // Reading "list" as text works whether the value is a JSON array or a string holding
            // one.
            JSONArray jArray = new JSONArray(json.getString("list"));
            // Tells the list how many rows this page returned.
            listView.setResultSize(jArray.length());
            // An empty page returns early and skips the adapter refresh and resetLoadTrigger. The
            // empty view appears only when no records were loaded before.
            if (jArray.length() == 0) {
                if (records.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                return;
            }

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                SpecialRecordBean tr;
                try {
                    // A failed or null mapping skips only that item, so a page of 3 with one bad
                    // entry adds 2 records.
                    tr = JsonBeanMapper.jsonToObject(jsonObject, SpecialRecordBean.class);
                    if (tr != null) {
                        records.add(tr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, so the views match whatever records were already held.
        if (records.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter always gets the whole list built so far, not just the latest page.
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        listView.resetLoadTrigger();
    }

    /**
     * 获取列表数据
     *
     * @param showDialog 是否显示加载框
     */
    public void loadRecords(boolean showDialog) {
        SpecialRecordListRequest request = new SpecialRecordListRequest(context, handler);
        // Requests page number page with pageSize 10.
        request.setPaging(page, pageSize);
        request.execute();
        if (showDialog) {
            playProgressDialog(context);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position records.size() is past the last record and is ignored; with 10 records, taps on
        // 0 to 9 open details and 10 does nothing.
        if (position != records.size()) {
            Intent toHeathlyDetailsActivity = new Intent(context, HealthyRecordsActivity.class);
            Bundle extras = new Bundle();
            extras.putString("from", "PatientDetailsActivity");
            extras.putString("patient_id", ((SpecialRecordBean) records.get(position)).getPatientId());
            toHeathlyDetailsActivity.putExtras(extras);
            startActivity(toHeathlyDetailsActivity);
        }

    }
}
