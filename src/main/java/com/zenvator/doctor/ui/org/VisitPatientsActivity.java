/*
 * Pages through the patients visiting an organization, 20 per page, with both pull-to-refresh and
 * load-more. Each request carries orgId and a cursor taken from the last listed patient. A refresh
 * replaces the list and a load-more appends to it. Load-more is enabled only once 20 or more
 * patients are listed, and a page of fewer than 20 marks the end. Clicking a patient opens
 * PatientDetailsActivity.
 */
package com.zenvator.doctor.ui.org;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.ui.consult.PatientDetailsActivity;

import adapter.PatientAdapter;

import http.HttpRequest;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import requests.VisitPatientsRequest;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 坐诊患者列表
 */
public class VisitPatientsActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PatientAdapter adapter;
    private String orgId;

    /**
     * A refresh sends an empty cursor and replaces the list. A next-page load sends the opTime of
     * the last listed patient, or an empty cursor while none is listed, and appends.
     */
    private void loadData(boolean isRefresh, boolean bShow) {
        VisitPatientsRequest request = new VisitPatientsRequest(this);
        // For example, with 20 patients listed a load-more sends the opTime of item 19, while a
        // refresh sends "".
        request.setParams(orgId, isRefresh || adapter.getCount() == 0 ? "" : adapter.getItem(adapter.getCount() - 1).getOpTime());
        request.setCallback(new HttpRequest.ResultCallback<List<PatientBean>>() {
            @Override
            public void onError(String action, String msg, int code) {
                // The error closes whichever action started the request, passing false so the
                // layout records a failed refresh or load-more.
                showToast(msg);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String action, String msg, List<PatientBean> result) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(result);
                // The count is checked after the add: a refresh returning 12 patients disables
                // load-more, and one returning 20 enables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A page under 20 marks the end: a second page of 7 calls
                    // finishLoadMoreWithNoMoreData, while exactly 20 leaves another load-more
                    // possible.
                    if (result.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(bShow);
    }

    @Override
    protected void initData() {
        adapter = new PatientAdapter(this, false);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        // The first load is a refresh with the indicator on, so it always starts from an empty
        // cursor.
        loadData(true, true);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more calls loadData with false for both flags, so it appends and does not
                // show the indicator.
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parent.getContext(), PatientDetailsActivity.class);
                intent.putExtra("patient", (PatientBean) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.mine_visit_title, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        // No empty text is set here; the empty view keeps whatever the shared layout gives it.
        View emptyLayout = findViewById(R.id.empty_layout);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_visit_patients;
    }
}
