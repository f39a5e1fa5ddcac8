/*
 * Shows a paged list of OrgBean entries for the platId and orgId passed in the launch intent.
 * SearchRecOrgRequest loads them 20 per page, and the list grows only by load-more because
 * pull-to-refresh is switched off. Tapping an entry returns its id and short name to the caller,
 * on top of the launch extras. The search container forwards the same intent to
 * SearchTieredMedicalRecOrgActivity and relays any OK result straight back. initData needs
 * initViews to have run first, because it hands the adapter to listView.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.OrgBean;

import java.util.List;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import request.SearchRecOrgRequest;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import adapter.RecOrgAdapter;

public class SelectRecOrgActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private String orgId;
    private String platId;
    private RecOrgAdapter adapter;
    private View searchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_se_rec_org;
    }

    /**
     * Builds and runs one page request. With refresh it restarts at page 1 and clears the adapter
     * on success; otherwise the next page follows from the rows already shown.
     */
    private void loadOrgs(final boolean refresh, boolean showDialog) {
        SearchRecOrgRequest request = new SearchRecOrgRequest(this);
        // pages start at 1 and hold 20 items each
        int page = refresh ? 1 : (1 + adapter.getCount() / 20);
        request.setParams(platId, orgId, "", page);
        request.setCallback(new HttpRequest.ResultCallback<List<OrgBean>>() {
            @Override
            public void onSuccess(String resultCode, String retMsg, List<OrgBean> orgBeans) {
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(orgBeans);

                // Load-more stays on only once at least one full page is shown, so a first page of
                // 12 rows disables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (orgBeans.size() < 20) { // 最后一页
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String resultCode, String retMsg, int page) {
                showToast(retMsg);
                // Passing false tells the layout the load failed, and the rows already shown are
                // kept.
                refreshLayout.finishLoadMore(false);
            }
        });
        request.execute(showDialog);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        platId = intent.getStringExtra("platId");
        orgId = intent.getStringExtra("orgId");
        adapter = new RecOrgAdapter(this);
        listView.setAdapter(adapter);
        loadOrgs(true, true);
    }

    @Override
    protected void bindEvents() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadOrgs(false, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgBean bean = (OrgBean) parent.getItemAtPosition(position);
                // The launch intent is reused as the result, so the caller gets back its own
                // extras together with recOrgId and recOrgName.
                Intent intent = getIntent();
                intent.putExtra("recOrgId", bean.getId());
                intent.putExtra("recOrgName", bean.getShortName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Retargeting the launch intent passes platId and orgId on to the search screen
                // unchanged.
                intent.setClass(SelectRecOrgActivity.this, SearchTieredMedicalRecOrgActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is relayed; a cancelled search leaves this list open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initViews() {
        initTitle(R.string.title_stm_to_org_list, true);
        searchButton = findViewById(R.id.viewSearchContainer);
        ((TextView) searchButton.findViewById(2131297936)).setHint(2131755884);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        listView = refreshLayout.findViewById(R.id.listView);
        View emptyLayout = refreshLayout.findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }
}
