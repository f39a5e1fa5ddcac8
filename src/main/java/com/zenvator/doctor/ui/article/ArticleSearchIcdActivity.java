/*
 * Lets the user pick up to 10 ICD items from two multi-choice lists that share one selection: a
 * default list loaded with an empty keyword, and a search list filled when a keyword is submitted.
 * selectedIcds starts from the "icdList" extra and is the single record of what is picked. Check
 * marks are rebuilt from it by id whenever a page loads or the search is cleared. Pages are
 * numbered from the row count, at 20 rows per page, and pressing back returns the selection as the
 * "icdList" result with RESULT_OK.
 */
package com.zenvator.doctor.ui.article;

import model.IcdItem;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import http.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.SimpleTextWatcher;
import icdapi.IcdSearchRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import adapter.IcdListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断
 */
public class ArticleSearchIcdActivity extends BaseActivity {

    private EditText searchInput;
    private ImageView clearButton;
    private View defaultContainer, searchContainer;
    private ListView searchListView, icdListView;
    private SmartRefreshLayout defaultRefreshLayout, searchRefreshLayout;
    private IcdListAdapter icdAdapter, searchAdapter;

    /**
     * The last submitted search term; load-more on the search list reuses it.
     */
    private String keyword = "";
    /**
     * Shared by both lists; items are matched by getIcdId, not by equals.
     */
    private ArrayList<IcdItem> selectedIcds = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Clicks stop adding at 10, so more than 10 can only come from the incoming extra; the
        // user must uncheck some before leaving.
        if (selectedIcds.size() > 10) {
            showToastRes(R.string.article_selected_icds_tip);
            return;
        }
        Intent intent = new Intent();
        // Back always returns RESULT_OK, so leaving this screen counts as confirming the
        // selection.
        intent.putExtra("icdList", selectedIcds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_search_icd;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.article_icd_title, true);
        searchInput = (EditText) findViewById(R.id.et_input);
        searchInput.setHint(R.string.article_icd_search_hint);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        defaultContainer = findViewById(R.id.container_default);
        // The container is itself the refresh layout, and its list and empty view are looked up
        // inside it because both containers use the same child ids.
        defaultRefreshLayout = (SmartRefreshLayout) defaultContainer;
        // Pull-to-refresh is off; only load-more is used.
        defaultRefreshLayout.setEnableRefresh(false);
        icdListView = (ListView) defaultRefreshLayout.findViewById(R.id.listView);
        View emptyLayout = defaultRefreshLayout.findViewById(R.id.emptyLayout);
        icdListView.setEmptyView(emptyLayout);
        // Multi-choice mode makes the ListView keep the check state that the click listener reads.
        icdListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        searchContainer = findViewById(R.id.container_search);
        searchRefreshLayout = (SmartRefreshLayout) searchContainer;
        searchRefreshLayout.setEnableRefresh(false);
        searchListView = (ListView) searchRefreshLayout.findViewById(R.id.listView);
        View searchEmptyLayout = searchRefreshLayout.findViewById(R.id.emptyLayout);
        searchListView.setEmptyView(searchEmptyLayout);
        searchListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // A missing extra leaves the selection empty.
        List<IcdItem> icds = (List<IcdItem>) getIntent().getSerializableExtra("icdList");
        if (icds != null) {
            selectedIcds.addAll(icds);
        }
        icdAdapter = new IcdListAdapter(this, false);
        icdListView.setAdapter(icdAdapter);

        searchAdapter = new IcdListAdapter(this, false);
        searchListView.setAdapter(searchAdapter);
        // The empty keyword selects the default list, adapter and refresh layout.
        loadIcdList("", true, true);
    }

    @Override
    protected void initListener() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                defaultContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                // 让列表恢复到初始状态
                icdListView.clearChoices();
                // After the choices are cleared, checks are rebuilt from selectedIcds, so picks
                // made in the search list appear here too; the header count is added because
                // ListView positions include header views.
                for (int i = 0; i < icdAdapter.getCount(); i++) {
                    IcdItem icd = icdAdapter.getItem(i);
                    for (IcdItem selectedIcd : selectedIcds) {
                        if (selectedIcd.getIcdId().equals(icd.getIcdId())) {
                            icdListView.setItemChecked(icdListView.getHeaderViewsCount() + i, true);
                            break;
                        }
                    }
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The field is updated even for an empty entry, but then nothing loads and the
                    // visible list stays as it is.
                    keyword = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        defaultContainer.setVisibility(View.GONE);
                        searchContainer.setVisibility(View.VISIBLE);
                        loadIcdList(keyword, true, true);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs.
                return false;
            }
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE keeps the button's space in the layout.
                clearButton.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The multi-choice ListView has already toggled this position when onItemClick
                // runs, so checked is the new state.
                boolean checked = ((ListView) parent).isItemChecked(position);
                IcdItem icdItem = (IcdItem) parent.getItemAtPosition(position);
                if (!checked) { // 从已选中变为未选中
                    // Only the first match by id is removed; breaking right after remove stops the
                    // for-each from going on over the changed list, which would throw
                    // ConcurrentModificationException.
                    for (IcdItem selectedIcd : selectedIcds) {
                        if (selectedIcd.getIcdId().equals(icdItem.getIcdId())) {
                            selectedIcds.remove(selectedIcd);
                            break;
                        }
                    }
                } else {
                    // With 10 already selected, an 11th tap is undone by unchecking the row again.
                    if (selectedIcds.size() < 10) { // 最多选10项
                        selectedIcds.add(icdItem);
                    } else { // 恢复选中状态
                        ((ListView) parent).setItemChecked(position, false);
                        showToastRes(R.string.article_selected_icds_tip);
                    }
                }
            }
        };
        // One listener serves both lists because it works only through the parent it receives.
        icdListView.setOnItemClickListener(itemClickListener);
        searchListView.setOnItemClickListener(itemClickListener);

        defaultRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The default list always pages with the empty keyword.
                loadIcdList("", false, false);
            }
        });

        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadIcdList(keyword, false, false);
            }
        });
    }

    /**
     * The keyword parameter shadows the field; an empty value picks the default list set, and any
     * other value picks the search set.
     */
    private void loadIcdList(String keyword, final boolean isRefresh, boolean toShowLoading) {
        boolean isSearch = !TextUtils.isEmpty(keyword);
        final SmartRefreshLayout refreshLayout = isSearch ? searchRefreshLayout : defaultRefreshLayout;
        final ListView currentListView = isSearch ? searchListView : icdListView;
        final IcdListAdapter adapter = isSearch ? searchAdapter : icdAdapter;

        // Rows and checks are cleared before the request is sent, so a failed refresh leaves the
        // list empty.
        if (isRefresh) {
            currentListView.clearChoices();
            adapter.clear();
        }
        IcdSearchRequest request = new IcdSearchRequest(this);
        // Refresh asks for page 1; otherwise the page is the row count divided by 20, plus one, so
        // 40 loaded rows give 40/20+1 = 3.
        request.setQuery("", keyword, isRefresh ? 1 : ((adapter.getCount() / 20) + 1));
        request.setCallback(new HttpRequest.ResultCallback<List<IcdItem>>() {
            @Override
            public void onSuccess(String responseCode, String msg, List<IcdItem> data) {
                adapter.addAll(data);
                // Fewer than 20 rows in total disables load-more, and a page with fewer than 20
                // rows marks the end of the data.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (data.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Checks are reapplied over every row, not just the new page, offset by the header
                // count as in the clear handler.
                for (int i = 0; i < adapter.getCount(); i++) {
                    IcdItem icd = adapter.getItem(i);
                    for (IcdItem selectedIcd : selectedIcds) {
                        if (selectedIcd.getIcdId().equals(icd.getIcdId())) {
                            currentListView.setItemChecked(currentListView.getHeaderViewsCount() + i, true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFail(String responseCode, String msg, int httpCode) {
                showToast(msg);
                // finishLoadMore(false) is called on failure, whether the request was a refresh or a load-more.
                refreshLayout.finishLoadMore(false);
            }

        });
        request.send(toShowLoading);
    }

}
