/*
 * Lists one patient's face-consultation records in an AutoListView that has both a load-more
 * listener and a refresh listener. requestRecords starts a FaceDiagnoseRequest that is given the
 * handler field. handleResponse parses the JSON reply, stores its sync time, and either replaces
 * or extends the record list. Paging works as a cursor: the face time and creation time of the
 * last record shown are sent with the next request. A refresh clears both values and sets
 * refreshing, so the next reply replaces the list instead of appending to it.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request2.FaceDiagnoseRequest;
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.ui.adapter.FaceDiagnosisAdapter;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面诊
 */
public class FaceDiagnosisInfo extends MobileMedicalActivity {

    private Context context;
    /**
     * 同步时间
     */
    public String sysTime = "";
    AutoListView listView;
    private FaceDiagnosisAdapter adapter;
    /**
     * Holds ConsultaRecordBean items in display order; its last element supplies the paging
     * cursor, and the adapter receives this same list.
     */
    private List records;
    /**
	 *  无面诊记录时的提示
	 */
	private TextView remindView;
    private String patientId;
    /**
     * 面诊时间
     */
    private String faceTime = "";
    /**
     * 记录创建时间
     */
    private String createTime = "";
    /**
     * Set by requestRecords and read by handleResponse to decide whether existing records are
     * cleared; handleResponse resets it on every path.
     */
    private boolean refreshing = false;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.face_diagnosis_layout;
	}

	@Override
	public void initData() {
        records = new ArrayList<ConsultaRecordBean>();
        adapter = new FaceDiagnosisAdapter(context);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        patientId = getIntent().getStringExtra("patientId");
        // The first load counts as a refresh, so it starts with empty cursor values.
        requestRecords(true);
	}

    @Override
    public void initHolder() {
    	setSubPageTitle(R.string.face_diagnosis_layout_title, true);
        listView = (AutoListView) findViewById(R.id.faceDiagnosis);
        listView.setOnLoadListener(new FaceDiagnosisCancelCallback(this));
        listView.setOnRefreshListener(new FaceDiagnosisConfirmCallback(this));
        remindView = (TextView) findViewById(R.id.tvFaceDiagnosisRemind);
        ScreenUtils.setTextSize(remindView, 36);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        listView.setDividerHeight(ScreenUtils.scaleHeight(2));
    }

	@Override
	public void bindListener() {

	}

    /**
     * 处理请求返回的response
     * @param response
     */
    final void handleResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("systime")) {
                sysTime = obj.getString("systime");
                //保存同步时间
                UserPreferencesSource source = new UserPreferencesSource(context);
                source.setSysTime(sysTime);
            }
            if (obj.has("facediagnose")) {
                // Clearing happens only once the reply has a "facediagnose" entry, so a refresh
                // reply without it leaves the earlier records in place.
                if (refreshing) {
                    records.clear();
                }
                JSONArray jsonArray = new JSONArray(obj.getString("facediagnose"));
                // The list gets the raw item count of this page, which includes items that later
                // fail to map to a bean.
                listView.setResultSize(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each item is mapped inside its own try, so one bad item is skipped and the
                    // rest of the page is still added.
                    try {
                        ConsultaRecordBean recordBean = JsonBeanMapper.jsonToObject(item,
                                ConsultaRecordBean.class);
                        if (null != recordBean) {
                            records.add(recordBean);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                listView.setResultSize(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This checks the whole list, not just this page: a load-more reply with no items keeps
        // the existing records visible. A reply that fails to parse ends up here as well.
        if (records.size() == 0) {
            remindView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            playShortToast(context.getResources().getString(R.string.no_consulta_reacord));
        } else {
            remindView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The cursor is taken from the last record. For example, after 10 records have been
            // loaded, the 10th record's createTime and faceTime are sent with the next load-more
            // request.
            createTime = ((ConsultaRecordBean) records.get(records.size() - 1)).getCreateTime();
            faceTime = ((ConsultaRecordBean) records.get(records.size() - 1)).getFaceTime();
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        }
        refreshing = false;
    }

    /**
     * 请求面诊记录
     * @param isRefresh 是否是刷新
     */
    final void requestRecords(final boolean isRefresh) {
        // For example, requestRecords(false) keeps the cursor and appends the next page, while
        // requestRecords(true) blanks it and the reply replaces the list.
        this.refreshing = isRefresh;
        if (isRefresh) {
            faceTime = "";
            createTime = "";
        }
        FaceDiagnoseRequest task = new FaceDiagnoseRequest(handler, context);
        task.setQueryParams(patientId, faceTime, createTime);
        task.startAsync();
    }

    /**
     * Created by a field initializer when the instance is constructed, so it already exists when
     * requestRecords passes it to the request.
     */
    Handler handler = new FaceDiagnosisHandler(this);
}
