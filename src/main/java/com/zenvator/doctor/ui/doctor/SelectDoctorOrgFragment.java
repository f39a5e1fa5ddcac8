/*
 * Shows the organisations returned by MyOrgRequest in a checkable OrgAdapter list. The list is
 * loaded once in initData, a success replaces its rows and a failure only shows a toast. The empty
 * layout, with network checking off, shows the related-hospital empty text. Item taps go to the
 * listener passed to setOnItemClickListener before initListener ran.
 */
package com.zenvator.doctor.ui.doctor;

import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import http.HttpRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.OrgBean;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import orgapi.MyOrgRequest;

import adapter.OrgAdapter;

/**
 * 选择机构
 */
public class SelectDoctorOrgFragment extends BaseFragment{

    private ListView listView;
    private OrgAdapter orgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icd_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.dr_list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.dr_empty_layout);
        emptyLayout.setCheckNetwork(false);
        emptyLayout.setEmptyText(R.string.level2_empty_related_hospital);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        orgAdapter = new OrgAdapter(getContext());
        orgAdapter.setCheckable(true);
        listView.setAdapter(orgAdapter);


        HttpRequest<List<OrgBean>> request = new MyOrgRequest(getContext());
        request.setResultCallback(new HttpRequest.ResultCallback<List<OrgBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<OrgBean> response) {
                // Clearing before adding makes the list an exact copy of the response.
                orgAdapter.clear();
                orgAdapter.addAll(response);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Supplied by the host, and null until setOnItemClickListener is called.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
