/*
 * Lists the state history of one record: the bean arrives under the "model" extra, its refId is
 * sent in a state request, and on success the adapter's contents are replaced with the returned
 * list. On failure a toast appears and the list keeps whatever it already held, which is nothing
 * on the first load.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import model.TieredMedicalStateItem;

import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TieredMedicalBean;

import http.HttpRequest;

import adapter.TieredMedicalStateAdapter;

import java.util.List;

import request.TieredMedicalStateRequest;

public class TieredMedicalStateActivity extends BaseActivity {
    private ListView listView;

    private TieredMedicalStateAdapter adapter;

    @Override
    protected void initViews() {
        initTitleBar(R.string.tiered_title_state, true);

        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiered_medical_state;
    }

    @Override
    protected void initData() {
        adapter = new TieredMedicalStateAdapter(this);
        listView.setAdapter(adapter);
        // The extra must be present, because its refId is read at once to build the request.
        TieredMedicalBean tieredMedicalBean = (TieredMedicalBean) getIntent().getSerializableExtra("model");
        TieredMedicalStateRequest request = new TieredMedicalStateRequest(this);
        request.setRefId(tieredMedicalBean.getRefId());
        request.setCallback(new HttpRequest.ResultCallback<List<TieredMedicalStateItem>>() {
            @Override
            public void onFailure(String code, String msg, int requestId) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, List<TieredMedicalStateItem> list) {
                // The list is cleared before adding so that its contents match the server's reply
                // exactly.
                adapter.clear();
                adapter.addAll(list);
            }
        });
        request.send(true);
    }
}
