/*
 * Serves as a patient's health-record home. It has a header with the patient's name, age, sex and
 * avatar, a list of report records and a list of consultation advice, all filled from one request.
 * initData reads the patientId extra, attaches both adapters and loads with a loading indicator;
 * pull-to-refresh reloads without one. Taps open the physical-check list, the patient info screen,
 * the report and advice screens or a record's detail. Any of these opened for a result that
 * returns RESULT_OK triggers a full reload.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.ConsultAdvice;
import com.zenvator.doctor.bean.HealthRecordItem;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.ui.consult.PatientBaseInfoActivity;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.LabelTextView;

import http.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

import api.HealthRecordHomeRequest;

import adapters.ConsultAdviceAdapter;
import adapters.RecordListAdapter;

public class HealthRecordHomeActivity extends BaseActivity implements View.OnClickListener {
    private String patientId;
    /**
     * Starts as an empty bean rather than null, so the info button can pass it before the first
     * load. Each successful load replaces it with the bean from the response.
     */
    private PatientBean patientBean = new PatientBean();
    private SmartRefreshLayout refreshLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private TextView sexView;
    private Button infoButton;
    private LinearLayout physicalCheckLayout;
    private LinearLayout reportReadLayout;
    private LabelTextView reportLabel;
    private ListView recordListView;
    private LabelTextView adviceLabel;
    private ListView adviceListView;
    private RecordListAdapter recordAdapter;
    private ConsultAdviceAdapter adviceAdapter;

    /**
     * The response is a map keyed by patientBean, recordList and adviceList. If a list is missing,
     * its section is simply left empty.
     */
    private void loadData(boolean showLoading) {
        HealthRecordHomeRequest request = new HealthRecordHomeRequest(this);
        request.setParams(patientId);
        request.request(new HttpRequest.ResultCallback<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String msg, int errorCode) {
                showToast(msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String code, String msg, Map<String, Object> data) {
                patientBean = (PatientBean) data.get("patientBean");
                nameView.setText(patientBean.getPatientName());
                // The age text is set only when the age is non-empty, so an empty age keeps
                // whatever text the view already had, such as the layout default or a value from
                // an earlier load.
                if (!TextUtils.isEmpty(patientBean.getAge())) {
                    ageView.setText(getString(R.string.patient_age_format, patientBean.getAge()));
                }
                sexView.setText(FormatUtils.getSexName(HealthRecordHomeActivity.this, patientBean.getSex()));

                String avatar = patientBean.getAvatar();
                // Each load also saves the avatar value in the preferences under the key
                // userAvatar.
                getPrefs().putString("userAvatar", avatar);
                ImageLoader.display(avatarView, avatar, R.mipmap.default_avatar);

                // Both adapters are cleared before they are filled, so a reload replaces rows
                // rather than appending, even when a list is missing from the response.
                recordAdapter.clear();
                adviceAdapter.clear();
                ArrayList<HealthRecordItem> recordList = (ArrayList<HealthRecordItem>) data.get("recordList");
                if (recordList != null) {
                    recordAdapter.addAll(recordList);
                }
                ArrayList<ConsultAdvice> adviceListData = (ArrayList<ConsultAdvice>) data.get("adviceList");
                if (adviceListData != null) {
                    adviceAdapter.addAll(adviceListData);
                }
                refreshLayout.finishRefresh();
            }
        });
        request.setShowLoading(showLoading);
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        // initView must run first, because both list views are used here.
        recordAdapter = new RecordListAdapter(this, false);
        recordListView.setAdapter(recordAdapter);
        adviceAdapter = new ConsultAdviceAdapter(this);
        adviceListView.setAdapter(adviceAdapter);
        loadData(true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        avatarView.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        physicalCheckLayout.setOnClickListener(this);
        reportReadLayout.setOnClickListener(this);
        reportLabel.setOnClickListener(this);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network connection the detail screen is not opened, and a toast is
                // shown instead.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    showToast(R.string.network_off);
                    return;
                }
                HealthRecordItem bean = (HealthRecordItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(HealthRecordHomeActivity.this, HealthRecordDetailActivity.class);
                intent.putExtra("title", bean.getFileName());
                intent.putExtra("id", bean.getId());
                intent.putExtra("patientId", patientId);
                // Opened for a result, so a deletion or an approval made inside the detail returns
                // RESULT_OK and reloads this page.
                startActivityForResult(intent, 0);
            }
        });
        adviceLabel.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads everything with the loading indicator. The returned data, such as
        // isDelete or recorderType, is not read.
        if (resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == physicalCheckLayout) { // 体检报告
            Intent intent = new Intent(this, PhysicalCheckListActivity.class);
            // The physical-check list gets recorder type 4 and is opened without a result, so
            // returning from it never reloads this page.
            intent.putExtra("recorderType", 4);
            intent.putExtra("patientId", patientId);
            startActivity(intent);
            return;
        }
        if (v == infoButton) {
            Intent intent = new Intent(this, PatientBaseInfoActivity.class);
            // The info screen receives the current patientBean, and a RESULT_OK from it also
            // reloads this page.
            intent.putExtra("patientBean", patientBean);
            startActivityForResult(intent,0);
            return;
        }
        // The remaining views share one intent that carries patientId and differ only in the
        // target class chosen below.
        Class clazz = null;
        Intent intent = new Intent();
        intent.putExtra("patientId", patientId);
        if (v == reportReadLayout) {
            clazz = ReportReadAllActivity.class;
        } else if (v == reportLabel) {
            clazz = HealthRecordTabsActivity.class;
        } else if (v == adviceLabel) {
            clazz = ConsultAdviceListActivity.class;
        }
        // no target screen for this view (e.g. the avatar)
        if (clazz == null) {
            return;
        }
        intent.setClass(this, clazz);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void initView() {
        initTitle(R.string.healthrecord_home, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.home_refresh_layout);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        ageView = (TextView) findViewById(R.id.age);
        sexView = (TextView) findViewById(R.id.sex);
        infoButton = (Button) findViewById(R.id.info);
        physicalCheckLayout = (LinearLayout) findViewById(R.id.physical_check_layout);
        reportReadLayout = (LinearLayout) findViewById(R.id.report_read_layout);

        // Both list sections contain children with the same ids (label, listview, empty_layout,
        // tip), so each lookup goes through its own section view rather than the activity.
        View reportRecordView = findViewById(R.id.report_record_view);
        reportLabel = (LabelTextView)reportRecordView.findViewById(R.id.label);
        reportLabel.applyLabelStyle();
        reportLabel.setLabel(R.string.patient_report_record);
        recordListView = (ListView)reportRecordView.findViewById(R.id.listview);
        View emptyView = reportRecordView.findViewById(R.id.empty_layout);
        // Each list shows its own empty view, with its own tip text, when its adapter has no rows.
        recordListView.setEmptyView(emptyView);
        TextView tip = reportRecordView.findViewById(R.id.tip);
        tip.setText(R.string.empty_report_view_record);

        View consultAdviceView = findViewById(R.id.consult_advice_view);
        adviceLabel = (LabelTextView)consultAdviceView.findViewById(R.id.label);
        adviceLabel.applyLabelStyle();
        adviceLabel.setLabel(R.string.consult_advice);
        adviceListView = (ListView)consultAdviceView.findViewById(R.id.listview);
        View emptyView2 = consultAdviceView.findViewById(R.id.empty_layout);
        adviceListView.setEmptyView(emptyView2);
        TextView tip2 = (TextView)consultAdviceView.findViewById(R.id.tip);
        tip2.setText(R.string.empty_advice);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthrecord_home;
    }
}
