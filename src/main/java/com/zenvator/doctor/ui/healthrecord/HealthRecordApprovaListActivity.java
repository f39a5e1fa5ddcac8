/*
 * Lists the approval comments of one health record, with pull-to-refresh and page loading.
 * initData reads the record and patient ids and does a first refresh with a loading indicator; the
 * refresh and load-more gestures call loadApprovals without one. Paging is keyed by the approval
 * id of the last row held in the adapter. A server error code 2010 closes the screen with an
 * isDelete result for the caller.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.Approval;

import http.HttpRequest;

import util.ViewUtils;

import java.util.List;

import api.ApprovalListRequest;

public class HealthRecordApprovaListActivity extends BaseActivity {

    private ApprovalAdapter adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private String patientId;
    private String healthRecordId;

    /**
     * A refresh sends an empty approval id and replaces the rows; a load-more sends the last row's
     * id and appends to them. isRefresh is final because the anonymous callback reads it.
     */
    private void loadApprovals(final boolean isRefresh, boolean isShowLoading) {
        ApprovalListRequest request = new ApprovalListRequest(this);
        String approvaId = isRefresh ? "" : adapter.getLastApprovaId();
        request.setParams(healthRecordId, patientId, approvaId);
        request.request(new HttpRequest.ResultCallback<List<Approval>>() {
            @Override
            public void onFailure(String code, String msg, int errorCode) {
                showToast(msg);
                if (isRefresh) {
                    // Each failure closes only the refresh or load-more state that was started,
                    // passing false so the layout shows it as failed.
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (errorCode == 2010) { // 如果被删除
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onSuccess(String code, String msg, List<Approval> data) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(data);

                // a page holds 20 items; a shorter page means there is no more data
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                // Example: a refresh that returns 12 rows leaves a count of 12, so load-more is
                // turned off. A refresh that returns 20 keeps it on. A following page of 7 gives
                // 27 rows, so load-more stays enabled, but that load is finished with no more data
                // because 7 is under 20.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (data.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.setShowLoading(isShowLoading);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        healthRecordId = intent.getStringExtra("healthRecordId");

        adapter = new ApprovalAdapter(this);
        listView.setAdapter(adapter);
        loadApprovals(true, true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadApprovals(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadApprovals(false, false);
            }
        });
    }

    @Override
    protected void initView() {
        initTitle(R.string.healthrecord_approva_list, true);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listview);
        View emptyLayout = findViewById(R.id.empty_layout);
        // The list shows this layout whenever the adapter holds no approvals.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approva_list;
    }

    private static class ApprovalAdapter extends ArrayAdapter<Approval> {
        private LayoutInflater inflater;

        public ApprovalAdapter(Context context) {
            super(context, R.layout.adapter_approva);
            inflater = LayoutInflater.from(context);
        }

        /**
         * 获取最后条目
         */
        public String getLastApprovaId() {
            // On an empty adapter this returns an empty id, so a load-more before any rows arrive
            // sends the same parameters as a refresh.
            return isEmpty() ? "" : getItem(getCount() - 1).getApprovaId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new view is inflated, and its two text views are cached in a
            // ViewHolder tag, only when no view is passed in. Otherwise the cached holder is
            // reused and simply rebound to the item at position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_approva, parent, false);
                holder.doctorNameView = convertView.findViewById(R.id.doctor_name);
                holder.approvaContentView = convertView.findViewById(R.id.approva_content);
                convertView.setTag(holder);
                ViewUtils.inject(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Approval bean = getItem(position);
            holder.doctorNameView.setText(bean.getDoctorName());
            holder.approvaContentView.setText(bean.getApprovaContent());
            return convertView;
        }

        /**
         * Holds the looked-up text views of one row, so getView skips the findViewById calls when
         * it reuses the row.
         */
        private class ViewHolder {
            TextView doctorNameView;
            TextView approvaContentView;
        }
    }
}
