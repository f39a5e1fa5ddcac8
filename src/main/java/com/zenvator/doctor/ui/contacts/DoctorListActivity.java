/*
 * Shows a paged doctor list loaded by one of three queries, chosen by the "from" intent extra:
 * major id, room title, or hospital and room id. Each query posts its reply to its own Handler,
 * which wraps a callback on this activity. The three parse methods turn JSON into DoctorBean rows
 * in the shared doctors list, switch between the list and the empty text, and refresh the adapter.
 * isRefresh and pageNumber are shared paging state. A tapped row either asks to confirm a
 * recommendation or opens DoctorInfoActivity for a result, and RESULT_OK from that screen is
 * passed back to this screen's caller.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.request3.DoctorByRoomIdRequest;
import com.zenvator.doctor.request3.DoctorByRoomNameRequest;
import com.zenvator.doctor.request3.DoctorListRequest;
import com.zenvator.doctor.ui.adapter.DoctorListAdapter;
import com.zenvator.doctor.widget.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生列表
 */
public class DoctorListActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener {


    /**
     * Assigned in getLayoutId. Every request uses it, so getLayoutId must run before any load.
     */
    Context context;

    AutoListView listView;
    private TextView emptyView;
    private String from;
    private DoctorListAdapter adapter;
    /**
     * Raw list of DoctorBean, indexed as list position minus one by onItemClick and
     * DoctorRecommendClickListener.
     */
    List doctors;

    /**
     * When true, parseDoctorList and parseListDoctorResponse clear doctors before adding rows.
     * When false they append the new page.
     */
    boolean isRefresh = false;
    /**
     * Sent with the major and room queries. The id search has no page argument.
     */
    int pageNumber = 1;
    private int pageSize = 20;

    private String majorId; //专科ID


    /**
     * Receives the replies to loadByMajor.
     */
    private Handler majorHandler = new Handler(new DoctorListAppendCallback(this));

    private String roomTitle; //科室

    /**
     * Receives the replies to loadRoomDoctors.
     */
    private Handler roomHandler = new Handler(new DoctorListSearchCallback(this));


    private String searchRoomId;
    private String hospitalId;

    /**
     * Receives the replies to searchDoctors.
     */
    Handler searchHandler = new Handler(new DoctorListMessageCallback(this));

    private void loadByMajor(String id) {
        DoctorListRequest request = new DoctorListRequest(majorHandler, context);
        // The last two query arguments are always empty strings here.
        request.setQuery(pageNumber, pageSize, id, "", "");
        request.execute();
    }

    /**
     * 根据医馆ID和科室ID查询医生
     * @param hosId 医馆ID
     * @param roomId 科室ID
     */
    private void searchDoctors(String hosId, String roomId) {
        DoctorByRoomIdRequest request = new DoctorByRoomIdRequest(searchHandler, context);
        request.setIds(hosId,roomId);
        request.execute();
    }

    /**
     * 解析返回数据中 doctorList 字段的医生列表
     */
    final void parseDoctorList(String result) {
        // A refresh drops earlier pages before the new rows are added.
        if (isRefresh) {
            doctors.clear();
        }
        try {
            JSONObject json = new JSONObject(result);
            // If "doctorList" is missing, optString returns "". new JSONArray("") then throws, and
            // control jumps to the empty-state check below.
            String docList = json.optString("doctorList");
            JSONArray doctorList = new JSONArray(docList);
            int size = doctorList.length();
            // An empty page returns early. It skips setResultSize and the adapter update, so
            // previously shown rows stay as they were.
            if (size == 0) {
                if (doctors.size() == 0) {
                    playShortToast(R.string.search_doctor_null_toast);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                return;
            }
            // Passes only this page's row count, not the running total.
            listView.setResultSize(size);
            for (int i = 0; i < doctorList.length(); i++) {
                JSONObject doctor = doctorList.getJSONObject(i);
                DoctorBean bean = new DoctorBean();
                bean.setId(doctor.optString("id"));
                bean.setDocName(doctor.optString("docName"));
                bean.setHeadSculpture(doctor.optString("headSculpture"));
                bean.setDocHospital(doctor.optString("hospital"));
                bean.setDocRoomName(doctor.optString("troom"));
                bean.setDocTitle(doctor.optString("title"));
                bean.setDocExports(doctor.optString("exportDescription"));
                doctors.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty text shows only when no rows exist across all pages, not just this one.
        if (doctors.size() == 0) {
            playShortToast(R.string.search_doctor_null_toast);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.setDoctors(doctors);
        adapter.notifyDataSetChanged();
    }

    private void loadRoomDoctors(String title) {
        DoctorByRoomNameRequest request = new DoctorByRoomNameRequest(roomHandler, context);
        request.setPageAndRoomName(pageNumber,title);
        request.execute();
    }

    /**
     * 解析返回数据中 listDoctor 字段的医生列表
     */
    final void parseListDoctorResponse(String result) {
        if (isRefresh) {
            doctors.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String listDoctor = jsonObject.optString("listDoctor");
            JSONArray array = new JSONArray(listDoctor);
            int size = array.length();
            if (size == 0) {
                if (doctors.size() == 0) {
                    playShortToast(R.string.search_doctor_null_toast);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                return;
            }
            listView.setResultSize(size);

            for (int i = 0; i < array.length(); i++) {
                JSONObject doctor = array.getJSONObject(i);
                DoctorBean bean = new DoctorBean();
                bean.setId(doctor.optString("doctorId"));
                bean.setDocName(doctor.optString("doctorName"));
                bean.setHeadSculpture(doctor.optString("avatar"));
                bean.setDocHospital(doctor.optString("hospitalName"));
                bean.setDocRoomName(doctor.optString("troom"));
                bean.setDocTitle(doctor.optString("doctorTitle"));
                bean.setDocExports(doctor.optString("doctorExports"));
                doctors.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (doctors.size() == 0) {
            playShortToast(R.string.search_doctor_null_toast);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.setDoctors(doctors);
        adapter.notifyDataSetChanged();
    }

    /**
     * 解析医生数组，先清空原有列表
     */
    final void parseMajorDoctors(String result) {
        // Always clears, whatever isRefresh says, so each reply replaces the whole list.
        doctors.clear();
        try {
            // The reply is a bare array rather than an object wrapping one.
            JSONArray doctorList = new JSONArray(result);
            listView.setResultSize(doctorList.length());
            for (int i = 0; i < doctorList.length(); i++) {
                // A non-object entry gives null, so the next line throws. getString also throws on
                // a missing key. Either way the loop stops and only earlier rows are kept.
                JSONObject obj = doctorList.optJSONObject(i);
                DoctorBean bean = new DoctorBean();
                bean.setId(obj.getString("doctorId"));
                bean.setDocName(obj.getString("doctorName"));
                bean.setDocHospital(obj.getString("hospitalName"));
                bean.setDocRoomName(obj.getString("roomName"));
                bean.setDocTitle(obj.getString("title"));
                bean.setHeadSculpture(obj.getString("avatar"));
                bean.setDocExports(obj.getString("exportDescription"));
                doctors.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (doctors.size() == 0) {
            playShortToast(R.string.search_doctor_null_toast);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.setDoctors(doctors);
        adapter.notifyDataSetChanged();
    }



    public void loadDoctors(boolean showLoading){
        // An unrecognised or missing "from" sends no request but still shows the progress dialog
        // when showLoading is true.
        if ("major".equals(from)) {
            //按专科
            majorId = getIntent().getStringExtra("id");
            loadByMajor(majorId);
        } else if("room".equals(from)){
            //按科室
            roomTitle=getIntent().getStringExtra("title");
            loadRoomDoctors(roomTitle);
        }else if("SearchRoomFragment".equals(from)){
            searchRoomId = getIntent().getStringExtra("id");
            hospitalId = getIntent().getStringExtra("hosid");
            searchDoctors(hospitalId,searchRoomId);
        }
        // The dialog opens after the request has started. The response handlers are left to
        // dismiss it.
        if (showLoading) {
            playProgressDialog(context);
        }
    }

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_doctorlist;
    }

    @Override
    public void initData() {
        adapter = new DoctorListAdapter(context);
        doctors = new ArrayList();
        listView.setAdapter(adapter);
        String title = getIntent().getStringExtra("title");
        // Skips null, empty and the literal text "null". A valid extra replaces the default title
        // that initHolder sets.
        if (title!=null&&!"".equals(title)&&!"null".equals(title)) {
            setSubPageTitle(title, true);
        }
        from = getIntent().getStringExtra("from");
        // Paging restarts at the first page whenever the screen is initialised.
        pageNumber = 1;
        loadDoctors(true);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.doctor_list, true);
        listView = (AutoListView) findViewById(R.id.lv_doctor_list);
        // Matches pageSize, which is sent with the major query.
        listView.setPageSize(20);

        emptyView = (TextView) findViewById(R.id.tv_no_doctor_result);
        listView.setOnLoadListener(new DoctorListRefreshListener(this));
        listView.setOnRefreshListener(new DoctorListReloadListener(this));

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used in onItemClick. On RESULT_OK the returned data is
        // forwarded unchanged and this screen closes.
        if (1000 == requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 and position size+1 are not doctors. With 3 doctors, positions 1–3 map to
        // indexes 0–2, and taps on 0 or 4 are ignored.
        if (position == 0 || position == doctors.size() + 1) {
            //跳过首尾非医生项
            return;
        }


        // In recommend mode, a tap opens a confirm dialog with the doctor's name instead of the
        // detail screen. The listener gets the zero-based index.
        boolean needRecommend = this.getIntent().getBooleanExtra("needRecommend", false);
        if (needRecommend) {
            int p = position - 1;
            String message = context.getResources().getString(R.string.recommend_affirm_content, ((DoctorBean)doctors.get(p)).getDocName());
            setDialogStyle(message,
                    context.getResources().getString(R.string.note),
                    context.getResources().getString(R.string.Cancel),
                    null,
                    context.getResources().getString(R.string.recommend_affirm),
                    new DoctorRecommendClickListener(this, p));
            return;
        }
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctor_bean", (Serializable) doctors.get(position-1));
        // This is always false here, because the true case returned above.
        bundle.putBoolean("needRecommend", needRecommend);

        String patientId = this.getIntent().getStringExtra("patientId");
        bundle.putString("patientId", patientId);

        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }
}
