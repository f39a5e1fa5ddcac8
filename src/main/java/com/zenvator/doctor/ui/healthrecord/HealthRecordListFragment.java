/*
 * Shows one patient's health records of a single record type as a paged list inside a pager tab,
 * loading lazily from onResume. initData reads the patient id and record type from the fragment
 * arguments and binds a RecordListAdapter. Pull-to-refresh and load-more both go through loadData,
 * which sends a HealthRecordRequest and merges the returned page into the adapter. The needsLoad
 * flag is shared by onResume, loadData and the success callback, so a tab that has loaded once is
 * not fetched again on each resume, while a skipped or failed load is retried. Tapping a row opens
 * HealthRecordDetailActivity.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.HealthRecordItem;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import api.HealthRecordRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import adapters.RecordListAdapter;

/**
 * 时间+数据列表
 */
public class HealthRecordListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecordListAdapter adapter;
    private String patientId;
    private int recordType;
    /**
     * Starts true so the first onResume fetches. It is cleared only by a successful load, and set
     * again when loadData is called while the fragment is not attached.
     */
    private boolean needsLoad = true;

    @Override
    protected int getLayoutId() {
        return 2131493182;
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        listView = (ListView) findView(R.id.listView);

        EmptyLayout emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyText(2131756435);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        patientId =  bundle.getString("patientId");
        // The tabs activity stores this as a boxed Integer with putSerializable, and getInt
        // unboxes it. It falls back to 5 when the key is absent, the same value the activity gives
        // its first overview page.
        recordType = bundle.getInt("recordType", 5);
        adapter = new RecordListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Checks the network before leaving the list, so the detail screen is not opened
                // while offline.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    showToastRes(2131756418);
                    return;
                }
                HealthRecordItem healthRecordItem = (HealthRecordItem) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), HealthRecordDetailActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("id", healthRecordItem.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Under the pager's resume-only-current behaviour, onResume runs when this tab becomes the
        // current page, so each tab's first load waits until it is shown. Once a load has
        // succeeded, later resumes skip the fetch.
        if (needsLoad) {
            loadData(true, true);
        }
    }

    public void loadData(final boolean isRefresh, boolean isShowProgress) {
        // A call made while the fragment is detached cannot build a request from getContext(), so
        // it only marks the load as pending and lets the next onResume run it.
        if (!isAdded()) {
            needsLoad = true;
            return ;
        }
        final HealthRecordRequest healthRecordRequest = new HealthRecordRequest(getContext());
        // A refresh sends an empty cursor to ask for the first page. Load-more sends whatever
        // adapter.getLastId() returns, so the server continues after the rows already shown.
        String loadNumber = isRefresh ? "" : adapter.getLastId();
        healthRecordRequest.setParams(recordType, loadNumber, patientId);
        healthRecordRequest.setCallback(new HttpRequest.ResultCallback<List<HealthRecordItem>>() {
            @Override
            public void onSuccess(String s, String desc, List<HealthRecordItem> items) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(items);
                // Pages are treated as 20 rows, and load-more is enabled only once the list holds
                // at least 20. Example: a refresh that returns 12 items leaves 12 rows and turns
                // load-more off.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page ends paging. A load-more that returns 7 items marks no more
                    // data, while exactly 20 items leaves load-more open for another request.
                    if (items.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Only success clears the flag, so after a failure the next onResume tries again.
                needsLoad = false;
            }

            @Override
            public void onFail(String s, String desc, int status) {
                showToast(desc);
                // Passing false ends the refresh or load-more animation in its failed state, and
                // the rows already shown are kept.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        healthRecordRequest.send(isShowProgress);
    }
}
