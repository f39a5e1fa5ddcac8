/*
 * Loads a list of organizations through MyOrgRequest and opens the patient list of the one the
 * user taps. When the "select" extra is true, this screen becomes one step in picking a patient.
 * It starts OrgPatientsActivity for a result in select mode, and when that returns RESULT_OK it
 * hands the same data back to its own caller and closes. Each load replaces the adapter contents.
 * The first load shows a progress dialog and pull-to-refresh does not.
 */
package com.zenvator.doctor.ui.org;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.OrgBean;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import adapter.RecOrgAdapter;

import http.HttpRequest;

import orgapi.MyOrgRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的医院列表
 */
public class MyOrgListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecOrgAdapter orgAdapter;
    /**
     * Stays false unless the caller passes "select" as true, and decides between a plain launch
     * and a launch for result.
     */
    private boolean selectMode;

    private void loadOrgs(boolean progressDialog) {
        HttpRequest<List<OrgBean>> request = new MyOrgRequest(this);
        request.setResultCallback(new HttpRequest.ResultCallback<List<OrgBean>>() {
            @Override
            public void onFail(String returnCode, String errorMsg, int flag) {
                showToast(errorMsg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String returnCode, String errorMsg, List<OrgBean> list) {
                orgAdapter.clear();
                orgAdapter.addAll(list);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(progressDialog);
    }

    @Override
    protected void initData() {
        selectMode = getIntent().getBooleanExtra("select", false);
        orgAdapter = new RecOrgAdapter(this);
        orgAdapter.setMyOrg(true);
        listView.setAdapter(orgAdapter);

        loadOrgs(true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadOrgs(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgBean orgBean = (OrgBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(parent.getContext(), OrgPatientsActivity.class);
                intent.putExtra("orgId", orgBean.getId());
                // The short name becomes the patient screen's title, which OrgPatientsActivity
                // applies only when it is non-empty.
                intent.putExtra("title", orgBean.getShortName());
                if (selectMode) {
                    intent.putExtra("select", true);
                    // onActivityResult does not check this request code; it forwards any RESULT_OK
                    // it receives.
                    startActivityForResult(intent, 0);
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this list open, so another hospital can be
        // chosen.
        if (resultCode == RESULT_OK) {
            // Passing data through unchanged lets the original caller read the "patient" extra
            // that OrgPatientsActivity put on its result intent.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(2131755695, true);

        refreshLayout = findViewById(2131297419);
        listView = (ListView) findViewById(2131296946);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(2131296679);
        emptyLayout.setEmptyText(2131756433);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return 2131492980;
    }
}
