/*
 * Shows past face-diagnosis records for one patient in a list that supports pull-to-refresh and
 * load-more, and opens a tapped record in AddMzActivity. requestRecords starts an
 * ExpiredFaceDiagnoseRequest that reports to handler. parseRecords turns a JSON response string
 * into ConsultaRecordBean items, appends them to consultaRecords and gives the list to the
 * adapter. The two methods share isRefresh and the paging cursors lastFaceTime and lastCreateTime.
 * A refresh empties both cursors and the list, while a load-more sends the times of the last
 * record held. A broadcast receiver is registered in initData and unregistered in onDestroy.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.request2.ExpiredFaceDiagnoseRequest;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面诊记录
 *
 */
public class MoreConsultaRecordsActivity extends MobileMedicalActivity
        implements AdapterView.OnItemClickListener {
    private Context context;
    private com.zenvator.doctor.ui.adapter.ConsultRecordAdapter adapter;
    private Bundle extras;
    private String patientId;
    /**
     * Server time from the last response that had a systime field, also saved to user preferences;
     * empty until such a response arrives.
     */
    public String systemTime = "";
    /**
     * Face time of the last record held, sent with a load-more request as the paging position;
     * requestRecords(true) resets it to empty.
     */
    private String lastFaceTime = "";
    /**
     * Create time of the last record held, sent alongside lastFaceTime and reset with it on a
     * refresh.
     */
    private String lastCreateTime = "";
    private boolean isLoadingMore = false;
    /**
     * True while the pending response belongs to a refresh, so parseRecords clears the old rows
     * before adding; parseRecords sets it back to false.
     */
    private boolean isRefresh = false;
    private TextView emptyView;
    AutoListView listView;
    List consultaRecords;
    int pageIndex = 0;

    /**
     * Target of every ExpiredFaceDiagnoseRequest started in requestRecords.
     */
    Handler handler = new com.zenvator.doctor.ui.consult.MoreRecordsHandler(this);

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // context is set here because initData and onItemClick use it to build the adapter, the
        // preferences source, the request and intents.
        this.context = this;
        return R.layout.more_all_consulta_record;
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        // patientId stays null when the extra is missing and is passed as is to every request.
        if (getIntent().hasExtra("patientId")  ) {
            patientId = extras.getString("patientId");
        }

        consultaRecords = new ArrayList();
        adapter = new com.zenvator.doctor.ui.adapter.ConsultRecordAdapter(context);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The first load is a refresh, so it starts with empty paging cursors.
        requestRecords(true);

        // 注册推送接收广播
        registerPushReceiver();
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.more_all_consulta_record_toast,true);

        emptyView = (TextView)findViewById(R.id.tv_more_all_consulta_reacord_tab2);
        // initData sets the adapter on listView, so this lookup must already have happened by
        // then.
        listView = (AutoListView) findViewById(R.id.lv_more_all_consulta_reacord_tab2);
        listView.setOnRefreshListener(new com.zenvator.doctor.ui.consult.MoreConsultaRecordsLoadMoreListener(this));
        listView.setOnLoadListener(new com.zenvator.doctor.ui.consult.MoreRecordsCallback(this));

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        ScreenUtils.setTextSize(emptyView, 32);
    }

    /**
     * 单击回调
     * @param parent 列表view
     * @param view 列表子view
     * @param position 当前子view的位置
     * @param id 子view的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of consultaRecords. With 3 records, positions 1 to 3 map to
        // indices 0 to 2, and position 4 is the footer skipped below.
        if (consultaRecords != null && consultaRecords.size()!=0) {
            if (position != consultaRecords.size() + 1) { // 排除列表底部的加载进度条
                String createTime2 = ((ConsultaRecordBean)consultaRecords.get(position - 1)).getFaceTime();
                String createTime1 = systemTime;
                if (createTime1 != null && !createTime1.equals("") && !createTime1.equals("null") && createTime2 != null && !createTime2.equals("") && !createTime2.equals("null")) {
                    if (DateUtils.compareDateStrings(createTime1, createTime2) >= 0) {
                    }
                }

                // The tapped record goes to AddMzActivity as a Serializable extra, tagged with
                // from = ConsultationRecord.
                Intent intent ;

                    intent = new Intent(context, AddMzActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "ConsultationRecord");
                    bundle.putSerializable("ConsultaRecordBean",
                            (Serializable) consultaRecords.get(position - 1));
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            }
    }

    /**
     * 解析面诊记录
     * @param jsonStr 服务器返回的面诊记录的json字符串
     */
    void parseRecords(String jsonStr) {
        // On a refresh the old rows are dropped first, so the response replaces the list instead
        // of extending it.
        if (isRefresh) {
            consultaRecords.clear();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("systime")) {
                systemTime = json.getString("systime");
                new UserPreferencesSource(context).putSysTime(systemTime);
            }
            if (json.has("facediagnose")) {
                JSONArray array = new JSONArray(json.getString("facediagnose"));
                // The list view gets this page's item count, not the total held.
                listView.setResultSize(array.length());
                ConsultaRecordBean consultaRecordBean;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Each item is mapped on its own, so a failing item is skipped and the rest
                    // are still added; a null result is skipped too.
                    try {
                        consultaRecordBean = JsonBeanMapper.jsonToObject(jsonObject, ConsultaRecordBean.class);
                        if (consultaRecordBean != null) {
                            consultaRecords.add(consultaRecordBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty text replaces the list only when nothing is held after parsing. A load-more
        // that returns no items keeps the earlier rows visible.
        if (consultaRecords.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            // The cursors come from the last record held, so the next load-more asks for records
            // after it; after two pages of 10 they hold the 20th record's times.
            lastCreateTime = ((ConsultaRecordBean)consultaRecords.get(consultaRecords.size() - 1)).getCreateTime();
            lastFaceTime = ((ConsultaRecordBean)consultaRecords.get(consultaRecords.size() - 1)).getFaceTime();

            adapter.setRecords(consultaRecords);
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Reset even when parsing failed, so a later load-more response is not treated as a
        // refresh.
        isRefresh = false;
    }

    /**
     * 请求面诊记录
     * @param isRefresh true 刷新列表,false 加载更多
     */
    final void requestRecords(boolean isRefresh){
        // Stored because parseRecords sees only the response and needs to know whether to clear
        // the list.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            lastFaceTime = "";
            lastCreateTime = "";
        }
        ExpiredFaceDiagnoseRequest request = new ExpiredFaceDiagnoseRequest(handler, context);
        request.setQueryParams(lastFaceTime, lastCreateTime,patientId);
        request.startAsync();
    }

    // 注册推送接收广播
    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
        // Paired with unregisterPushReceiver in onDestroy. NewFriendApplyActivity broadcasts this
        // same action in markAgreed and markRefused.
        registerReceiver(pushReceiver, intentFilter);
    }

    // 取消注册
    private void unregisterPushReceiver(){
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
    }

    /**
     * Built with the object, so it is already set when initData registers it.
     */
    public BroadcastReceiver pushReceiver = new com.zenvator.doctor.ui.consult.MoreRecordsPushReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPushReceiver();
    }
}
