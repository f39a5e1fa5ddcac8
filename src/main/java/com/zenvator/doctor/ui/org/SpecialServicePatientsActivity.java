/*
 * Lists the patients of one organization's special service. Both orgId and a serialized
 * SpecialService come from the intent, and the first load runs with true. Pull-to-refresh and a
 * broadcast both reload quietly with false; the receiver is registered in initData and
 * unregistered in onDestroy. Clicking the title text opens the service detail web page, and
 * clicking a patient opens PatientDetailsActivity. An error with code 2002 closes the screen.
 */
package com.zenvator.doctor.ui.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.SpecialService;
import com.zenvator.doctor.ui.consult.PatientDetailsActivity;
import com.zenvator.widget.EmptyLayout;

import config.ActionNames;

import adapter.PatientAdapter;

import http.HttpRequest;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import requests.SpecialServicePatientsRequest;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 特需服务中的患者列表
 */
public class SpecialServicePatientsActivity extends BaseActivity {

    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PatientAdapter adapter;

    private String orgId;
    private SpecialService specialService;

    /**
     * Any broadcast matching the filter built in initData reloads the list with false.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(false);
        }
    };

    private void loadData(boolean bShow){
        SpecialServicePatientsRequest request = new SpecialServicePatientsRequest(this);
        // specialService is cast from getSerializableExtra, so this line needs the
        // "specialService" extra; SpecialServicesActivity supplies it.
        request.setParams(orgId, specialService.getServiceId());
        request.setCallback(new HttpRequest.ResultCallback<List<PatientBean>>() {
            @Override
            public void onError(String action, String msg, int code) {
                // The refresh is closed as failed first, whatever the code. Code 2001 only shows
                // the message, code 2002 shows it and then finishes the activity, and any other
                // code does neither.
                refreshLayout.finishRefresh(false);
                if (code == 2001) {
                    showToast(msg);
                } else if (code == 2002) {
                    showToast(msg);
                    finish();
                }
            }

            @Override
            public void onSuccess(String action, String msg, List<PatientBean> result) {
                // Replaces the whole list, so broadcast-triggered reloads never duplicate
                // patients.
                adapter.clear();
                adapter.addAll(result);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(bShow);
    }

    @Override
    protected void initData() {
        adapter = new PatientAdapter(this, true);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        specialService = (SpecialService) intent.getSerializableExtra("specialService");
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for the action name that ActionNames.get(21) returns.
        filter.addAction(ActionNames.get(21));
        // Registered after the intent extras are read, because a broadcast reload needs orgId and
        // specialService.
        registerReceiver(refreshReceiver, filter);
        loadData(true);
    }

    @Override
    protected void bindListeners() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpecialServicePatientsActivity.this, LoadUrlActivity.class);
                intent.putExtra("title", getString(R.string.title_service_details));
                // The stored "ip_port" value is joined directly to the path, so it must already
                // end with a separator; with orgId "7" and service id "3" the query becomes
                // "?orgId=7&packageId=3".
                intent.putExtra("url", getPrefs().getString("ip_port") + "yibao-h5/serviceDetail/?orgId=" + orgId + "&packageId=" + specialService.getServiceId());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parent.getContext(), PatientDetailsActivity.class);
                // The clicked row's PatientBean is handed on under the "patient" key.
                intent.putExtra("patient", (PatientBean) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData so that no broadcast reaches this receiver once
        // the activity is gone.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.title_special_needs, true);
        titleView = findViewById(R.id.title_text);
        // The title bar's text view is made visible and used as the link to the service detail
        // page that bindListeners wires up.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.title_service_details);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        EmptyLayout emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setEmptyText(R.string.empty_list);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with VisitPatientsActivity, so both rely on the same refreshLayout,
        // listView and empty_layout ids.
        return R.layout.activity_org_visit_patients;
    }
}
