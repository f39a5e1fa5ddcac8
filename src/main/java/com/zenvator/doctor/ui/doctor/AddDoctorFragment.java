/*
 * Shows a paged list of doctors inside a SmartRefreshLayout. Pull-to-refresh reloads page 1,
 * load-more asks for the page after the rows already shown, and the empty layout's network-broken
 * action reloads with needDialog true. All three go through loadData, whose callback clears on
 * refresh, appends the page and ends whichever refresh or load-more state started it. Item taps go
 * to the listener field as it stands when initListener runs, so the host must call
 * setOnItemClickListener before that.
 */
package com.zenvator.doctor.ui.doctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import api.AddDoctorRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import adapter.DoctorAdapter;

/**
 * 添加新的医生
 */
public class AddDoctorFragment extends BaseFragment{

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyLayout emptyLayout;

    private DoctorAdapter doctorAdapter;

    /**
     * The page number comes from the row count. refresh always asks for page 1; otherwise it asks
     * for count / 20 + 1. For example, 40 rows gives page 3, and 45 rows also gives page 3 because
     * integer division drops the remainder.
     */
    private void loadData(final boolean refresh,boolean needDialog) {
        AddDoctorRequest request = new AddDoctorRequest(getContext());
        // 每页20条
        request.setParams(refresh ? 1 : doctorAdapter.getCount() / 20 + 1, "");
        request.setResultCallback(new HttpRequest.ResultCallback<List<DoctorBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
                // Ends the same state that started the request, and false marks that refresh or
                // load-more as failed in SmartRefreshLayout.
                if(refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<DoctorBean> response) {
                if(refresh) {
                    doctorAdapter.clear();
                }
                // A null response leaves the list untouched and only ends the pending refresh or
                // load-more. On refresh the list has already been cleared by then.
                if(response != null) {
                    doctorAdapter.addAll(response);
                    // Load-more stays on only once a full page is held. For example, a refresh
                    // that returns 12 rows turns it off.
                    refreshLayout.setEnableLoadMore(doctorAdapter.getCount() >= 20);
                    if(refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        // A short page, such as 7 rows, puts the footer in its no-more-data state,
                        // while a full page of 20 leaves load-more open.
                        if (response.size() < 20) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else if(refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        request.execute(needDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dr_list;
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.dr_refresh);
        listView = (ListView) findViewById(R.id.dr_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.dr_empty_layout);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        doctorAdapter = new DoctorAdapter(getContext());
        listView.setAdapter(doctorAdapter);

        loadData(true,true);

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull  RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull  RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });

        listView.setOnItemClickListener(onItemClickListener);

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        });
    }


    /**
     * Supplied by the host, and null until setOnItemClickListener is called.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
