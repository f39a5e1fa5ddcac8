/*
 * Lists the patients of the hospital given by "orgId", loading through OrgPatientsRequest and
 * replacing the adapter contents on each success. Pull-to-refresh reloads without a progress
 * dialog. In normal mode, tapping a row opens PatientDetailsActivity. With "select" true, the tap
 * instead returns the chosen PatientBean to the caller and closes the screen, which
 * MyOrgListActivity relies on. The per-row button always opens the detail screen, whichever mode
 * is active.
 */
package com.zenvator.doctor.ui.org;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.ui.consult.PatientDetailsActivity;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.OnItemButtonClickListener;

import java.util.List;

import adapter.PatientAdapter;

import http.HttpRequest;

import patientapi.OrgPatientsRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 医院患者列表
 */

public class OrgPatientsActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PatientAdapter patientAdapter;
    private String orgId;
    private boolean selectMode;

    public void loadPatients(boolean showProgressDialog) {
        OrgPatientsRequest request = new OrgPatientsRequest(this);
        request.setOrgId(orgId);
        request.setResultCallback(new HttpRequest.ResultCallback<List<PatientBean>>() {
            @Override
            public void onFail(String returnCode, String errorMsg, int flag) {
                showToast(errorMsg);
                // Marks the pull-to-refresh as failed and keeps the rows already shown.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String returnCode, String errorMsg, List<PatientBean> response) {
                patientAdapter.clear();
                patientAdapter.addAll(response);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(showProgressDialog);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        selectMode = intent.getBooleanExtra("select", false);
        String title = intent.getStringExtra("title");
        // Only a non-empty title is applied to the title bar.
        if (!TextUtils.isEmpty(title)) {
            setTitleBarText(title, true);
        }
        patientAdapter = new PatientAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View v, int position) {
                // The button listener receives the row position and reads the bean from
                // patientAdapter directly, which works because this list adds no header views.
                PatientBean patientBean = patientAdapter.getItem(position);
                Intent intent = new Intent(v.getContext(), PatientDetailsActivity.class);
                intent.putExtra("patient", patientBean);
                startActivity(intent);
            }
        });
        listView.setAdapter(patientAdapter);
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
                PatientBean patientBean = (PatientBean) parent.getItemAtPosition(position);
                if (selectMode) {
                    // The patient is added to the intent that launched this screen, and that
                    // intent becomes the result, so the caller also gets back the orgId, select
                    // and title extras it sent.
                    getIntent().putExtra("patient", patientBean);
                    setResult(RESULT_OK, getIntent());
                    // Finishing right after setResult delivers RESULT_OK to MyOrgListActivity's
                    // onActivityResult, which passes it further up.
                    finish();
                } else {
                    Intent intent = new Intent(parent.getContext(), PatientDetailsActivity.class);
                    intent.putExtra("patient", patientBean);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        setTitleBar(2131755695, true);

        refreshLayout = findViewById(2131297419);
        listView = (ListView) findViewById(2131296946);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(2131296679);
        emptyLayout.setEmptyText(2131756433);
        // The empty view appears whenever the adapter holds no rows, including after a successful
        // load that returned none.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return 2131492980;
    }
}
