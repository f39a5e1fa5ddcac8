/*
 * Pages through a patient's prescriptions. The last loaded prescId is the cursor, and a page of
 * fewer than 20 ends paging. Pull-to-refresh is off, so rows are only ever appended through
 * load-more. Tapping a row opens PrescInfoActivity with that prescription and the same patientId,
 * bizId and "show_button". If that page returns RESULT_OK, this activity passes the same result
 * and data to its own caller and closes.
 */
package com.zenvator.doctor.ui.presc;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.NetworkUtils;

import java.util.List;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import request.PrescriptionListRequest;

import util.ViewUtils;

/**
 * 处方列表
 */
public class PrescListActivity extends BaseActivity {

    private String patientId;
    private String bizId;
    private boolean showButton;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PrescListAdapter adapter;

    /**
     * The cursor is the last row's prescId, or "" when the list is empty, so the first call asks
     * from the start. isFirst is passed straight to execute.
     */
    public void loadPrescriptions(boolean isFirst) {
        PrescriptionListRequest request = new PrescriptionListRequest(this);
        request.setParams(patientId, adapter.getLastPrescId());
        request.setCallback(new HttpRequest.ResultCallback<List<Prescription>>() {
            @Override
            public void onFailure(String failCode, String failMessage, int requestCode) {
                showMessage(failMessage);
                // Marks the load-more as failed but keeps the rows already loaded.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String successCode, String successMessage, List<Prescription> result) {
                adapter.addAll(result);
                // Load-more stays enabled only once at least 20 rows exist. A page shorter than 20
                // marks the end. Example: a first page of 12 disables load-more and finishes with
                // no more data. A first page of 20 keeps it enabled, and a second page of 20
                // brings the total to 40.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (result.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
        });
        request.execute(isFirst);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        bizId = intent.getStringExtra("bizId");
        showButton = intent.getBooleanExtra("show_button", false);

        adapter = new PrescListAdapter(this);
        listView.setAdapter(adapter);

        loadPrescriptions(true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPrescriptions(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail page fetches the prescription from the server, so it is not opened
                // without a connection.
                if (!NetworkUtils.isNetworkConnected(view.getContext())) {
                    showToast(2131756418);
                    return;
                }
                Intent intent = new Intent(view.getContext(), PrescInfoActivity.class);
                // Positions count the header view. parent.getItemAtPosition resolves them through
                // the list's header-aware adapter, so the right prescription is taken.
                intent.putExtra("presc", (Prescription) parent.getItemAtPosition(position));
                intent.putExtra("show_button", showButton);
                intent.putExtra("bizId", bizId);
                intent.putExtra("patientId", patientId);//用户id
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as backing out of the detail page, keeps this list open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void initViews() {
        setToolbarTitle(2131755173,true);

        refreshLayout = (SmartRefreshLayout) findViewById(2131297419);
        // Only load-more is used. Rows are appended after the cursor and never reloaded from the
        // top.
        refreshLayout.setEnableRefresh(false);
        listView = (ListView) findViewById(2131296946);
        View emptyView = findViewById(2131296679);
        listView.setEmptyView(emptyView);

        // A 30dp blank header, added as not selectable, so it takes no item clicks.
        View emptyHeaderView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 30));
        emptyHeaderView.setLayoutParams(layoutParams);
        listView.addHeaderView(emptyHeaderView,null,false);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492980;
    }

    private class PrescListAdapter extends ArrayAdapter<Prescription> {

        private LayoutInflater inflater;

        /**
         * Returns "" for an empty adapter; otherwise returns the id of the last row, which is the
         * paging cursor.
         */
        private String getLastPrescId() {
            return isEmpty() ? "" : this.getItem(getCount() - 1).getPrescId();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(2131493140, parent, false);
                holder = new ViewHolder();
                holder.patientNameText = (TextView) convertView.findViewById(2131297695);
                holder.createTimeText = (TextView) convertView.findViewById(2131297672);
                holder.prescTypeText = (TextView) convertView.findViewById(2131297701);
                holder.adviceText = (TextView) convertView.findViewById(2131297677);
                holder.medicineNameText = (TextView) convertView.findViewById(2131297687);
                convertView.setTag(holder);

                ViewUtils.adaptView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Prescription presc = getItem(position);
            holder.patientNameText.setText(presc.getPatientName());
            holder.createTimeText.setText(DateUtils.formatTime(presc.getCreateTime()));
            // The type label is taken from a string array, indexed by prescType.
            holder.prescTypeText.setText(FormatUtils.getArrayItem(getContext(), 2130903073, presc.getPrescType()));
            holder.adviceText.setText(getString(2131755281, presc.getDoctorAdvice()));
            holder.medicineNameText.setText(presc.getMedicineName());

            return convertView;
        }

        private PrescListAdapter(@NonNull Context context) {
            super(context, 2131493140);
            inflater = LayoutInflater.from(context);
        }

        private class ViewHolder {

            TextView patientNameText;
            TextView createTimeText;
            TextView prescTypeText;
            TextView adviceText;
            TextView medicineNameText;
        }
    }
}
