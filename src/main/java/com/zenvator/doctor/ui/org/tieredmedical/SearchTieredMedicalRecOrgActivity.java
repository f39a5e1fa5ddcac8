/*
 * Searches receiving hospitals by keyword and returns the one tapped. platId and orgId from the
 * launching intent scope each SearchRecOrgRequest, and its results replace the list's contents,
 * with an empty layout when nothing matches. A tap writes recOrgId and recOrgName into the
 * launching intent and returns it as the result, so the caller gets its own extras back plus these
 * two.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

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

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.OrgBean;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.SimpleTextWatcher;

import java.util.List;

import http.HttpRequest;
import request.SearchRecOrgRequest;

import adapter.RecOrgAdapter;

public class SearchTieredMedicalRecOrgActivity extends BaseActivity implements View.OnClickListener {

    private ListView recOrgListView;
    private RecOrgAdapter recOrgAdapter;
    private TextView cancelText;
    private EditText searchEdit;
    private ImageView clearButton;

    // 当前所属医院
    private String platId;
    private String orgId;

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.org_hospital_hint);
        clearButton = (ImageView) findViewById(R.id.search_clear_button);
        cancelText = (TextView) findViewById(R.id.search_cancel_text);
        recOrgListView = (ListView) findViewById(R.id.recOrg_listView);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Network checking is turned off for the empty view. The ListView shows it whenever the
        // adapter has no items, such as before the first search or after clearing.
        emptyLayout.setCheckNetwork(false);
        recOrgListView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        platId = intent.getStringExtra("platId");
        orgId = intent.getStringExtra("orgId");
        recOrgAdapter = new RecOrgAdapter(this);
        recOrgListView.setAdapter(recOrgAdapter);
    }

    @Override
    protected void initListeners() {
        recOrgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because getIntent() is reused, the result also carries every original extra,
                // such as platId and orgId, next to the chosen id and short name.
                OrgBean consultOrgBean = (OrgBean) parent.getItemAtPosition(position);

                Intent intent = getIntent();
                intent.putExtra("recOrgId", consultOrgBean.getId());
                intent.putExtra("recOrgName", consultOrgBean.getShortName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cancelText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. An empty keyword is consumed
                // with a toast, while other actions and successful searches return false so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.input_empty_hint);
                        return true;
                    }
                    searchRecOrgs(keyword);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int visible = View.VISIBLE;
                // The clear button is visible only while the box holds text.
                if (s.length() == 0) {
                    visible = View.GONE;
                }
                clearButton.setVisibility(visible);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            finish();
        } else if (v == clearButton) {
            // Clearing empties the box and reopens the keyboard for a new keyword.
            searchEdit.setText("");
            showSoftInput(searchEdit);
            // 清空搜索记录
            recOrgAdapter.clear();
        }
    }

    /**
     * 搜索医院（上级医院）
     *
     */
    private void searchRecOrgs(String key) {
        SearchRecOrgRequest request = new SearchRecOrgRequest(this);
        // Each search passes the platform, the org and the keyword, with a fixed 1 as the last
        // argument.
        request.setParams(platId, orgId,key,1);
        request.setCallback(new HttpRequest.ResultCallback<List<OrgBean>>() {
            @Override
            public void onFail(String code, String msg, int tag) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(String code, String msg, List<OrgBean> data) {
                recOrgAdapter.clear();
                recOrgAdapter.addAll(data);
            }
        });
        request.send(true);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_tieredmedical_org;
    }

}
