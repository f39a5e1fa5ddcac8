/*
 * Shows a patient's consultation advice in one list. initView binds the list and makes the
 * EmptyLayout its empty view; initData reads the patientId extra, attaches the adapter and calls
 * loadData; initListener registers loadData again as the EmptyLayout's net-broken click handler.
 * Each successful load replaces the whole adapter content with the server's list.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.view.View;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.ConsultAdvice;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import http.HttpRequest;

import api.ConsultAdviceRequest;

import adapters.ConsultAdviceAdapter;

public class ConsultAdviceListActivity extends BaseActivity {

    private ListView adviceListView;
    private EmptyLayout emptyLayout;
    private ConsultAdviceAdapter adapter;
    private String patientId;

    /**
     * Requests the advice for patientId. On success the adapter is cleared before the rows are
     * added, so a retry never duplicates rows. On failure only a toast is shown, and the previous
     * rows stay in place.
     */
    private void loadData() {
        ConsultAdviceRequest request = new ConsultAdviceRequest(this);
        request.setParams(patientId);
        request.request(new HttpRequest.ResultCallback<List<ConsultAdvice>>() {
            @Override
            public void onFailure(String code, String msg, int errorCode) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, List<ConsultAdvice> data) {
                adapter.clear();
                adapter.addAll(data);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        request.setShowLoading(true);
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        adapter = new ConsultAdviceAdapter(this);
        // initView must have run first, because adviceListView is used here.
        adviceListView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initListener() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initView() {
        initTitle(R.string.consult_advice, true);
        adviceListView = (ListView) findViewById(R.id.listview);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyLayout.setEmptyText(R.string.advice_empty);
        // With the empty view set, the list shows emptyLayout whenever the adapter has no rows,
        // including before the first load returns.
        adviceListView.setEmptyView(emptyLayout);
        View headerView = new View(this);
        adviceListView.addHeaderView(headerView, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activiy_listview;
    }
}
