/*
 * Lists the discharged patients of the hospital whose id arrives in the "orgId" extra. initData
 * wires a PatientAdapter and runs a first load with a progress dialog. Pull-to-refresh reloads
 * without the dialog and lets the refresh header show progress instead. Each load replaces the
 * whole list, and tapping a row opens PatientDetailsActivity with that PatientBean.
 */
package com.zenvator.doctor.ui.org;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.ui.consult.PatientDetailsActivity;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import adapter.PatientAdapter;

import http.HttpRequest;

import orgapi.DischargedPatientRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 已出院患者列表
 */
public class DischargedPatientsActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PatientAdapter patientAdapter;
    /**
     * Read once in initData and reused by every reload.
     */
    private String orgId;

    private void loadPatients(boolean showProgressDialog) {
        DischargedPatientRequest request = new DischargedPatientRequest(this);
        request.setOrgId(orgId);
        request.setResultCallback(new HttpRequest.ResultCallback<List<PatientBean>>() {
            @Override
            public void onFail(String returnCode, String errorMsg, int flag) {
                showToast(errorMsg);
                // finishRefresh(false) ends the refresh animation as failed, and the old list
                // stays on screen.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String returnCode, String errorMsg, List<PatientBean> response) {
                // Clearing before adding makes each load replace the list instead of appending to
                // it, so repeated refreshes never duplicate rows.
                patientAdapter.clear();
                patientAdapter.addAll(response);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(showProgressDialog);
    }

    @Override
    protected void initData() {
        patientAdapter = new PatientAdapter(this, false);
        listView.setAdapter(patientAdapter);

        orgId = getIntent().getStringExtra("orgId");
        loadPatients(true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPatients(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parent.getContext(), PatientDetailsActivity.class);
                // getItemAtPosition reads through the list's adapter, so the position maps
                // straight to a PatientBean here.
                intent.putExtra("patient", (PatientBean) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        setTitleBar(2131755501, true);

        refreshLayout = findViewById(2131297419);
        listView = (ListView) findViewById(2131296946);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(2131296679);
        emptyLayout.setEmptyText(2131756433);
        // With the empty view set, the ListView shows the EmptyLayout whenever the adapter has no
        // rows, including before the first load finishes.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return 2131492980;
    }
}
