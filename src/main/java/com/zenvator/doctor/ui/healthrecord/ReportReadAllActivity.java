/*
 * Lists a patient's report records, fetched with ReportReadAllRequest, in a pull-to-refresh list
 * that pages 20 rows at a time. Paging goes by the operation time of the last row shown instead of
 * by an id. initData reads the patient id, binds a RecordListAdapter and loads the first page with
 * progress shown, and the refresh and load-more gestures call loadData again. Tapping a row opens
 * HealthRecordDetailActivity for a result, and an OK result reloads the list.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.HealthRecordItem;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import api.ReportReadAllRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import adapters.RecordListAdapter;

/**
 * 检验报告汇总界面
 */
public class ReportReadAllActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecordListAdapter adapter;
    private String patientId;

    private void loadData(final boolean isRefresh, boolean isShowProgress) {
        final ReportReadAllRequest request = new ReportReadAllRequest(this);
        // Sends an empty cursor when refreshing or when there are no rows yet, so a load-more on
        // an empty list asks for the first page instead of reading a last item that does not
        // exist.
        if (adapter.isEmpty() || isRefresh) {
            request.setParams("", patientId);
        } else {
            // getCount() - 1 is the last row. This read only happens because the empty case was
            // handled above, and that row's getOptTime value becomes the cursor.
            HealthRecordItem lastItem = adapter.getItem(adapter.getCount() - 1);
            request.setParams(lastItem.getOptTime(), patientId);
        }
        request.setCallback(new HttpRequest.ResultCallback<List<HealthRecordItem>>() {
            @Override
            public void onSuccess(String s, String desc, List<HealthRecordItem> items) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(items);
                // Load-more is enabled only once the list holds at least 20 rows. For example, a
                // refresh that returns 8 rows leaves it disabled.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short load-more page, for example 11 items, marks no more data. A page of
                    // exactly 20 leaves paging open.
                    if (items.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String s, String desc, int status) {
                showToast(desc);
                // Existing rows are kept on failure, and false ends the gesture's animation in its
                // failed state.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        request.send(isShowProgress);
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        adapter = new RecordListAdapter(this);
        listView.setAdapter(adapter);
        // The first load shows progress. Gesture loads pass false.
        loadData(true, true);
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
                // Blocks opening the detail screen while offline and shows a message instead.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    showToastRes(2131756418);
                    return;
                }
                // The adapter position includes the empty header view, and getItemAtPosition
                // resolves it through the wrapping adapter.
                HealthRecordItem healthRecordItem = (HealthRecordItem) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(ReportReadAllActivity.this, HealthRecordDetailActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("id", healthRecordItem.getId());
                // Opened for a result with request code 0, so onActivityResult can refresh the
                // list after the detail screen.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike PhysicalCheckListActivity, this screen does not call setResult. It only reloads
        // its own list from the first page.
        if (resultCode == RESULT_OK) {
            loadData(true, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492981;
    }

    @Override
    protected void initView() {
        setTitleBar(2131755542, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);

        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(2131756439);
        listView.setEmptyView(emptyLayout);

        // Adds an empty header view with no layout params. Passing false for isSelectable means it
        // never reaches onItemClick.
        View view = new View(this);
        listView.addHeaderView(view, null, false);
    }
}
