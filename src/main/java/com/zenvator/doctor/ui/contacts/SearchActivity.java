/*
 * Lets the user search for doctors by keyword. A submitted keyword clears the result list, hides
 * the history list, sends a SearchDoctorRequest and records the keyword through the history
 * adapter. Touching the search box or pressing the clear button shows the history list again, and
 * a history row either reruns its keyword or clears the history. A tapped result opens
 * DoctorInfoActivity with the chosen DoctorBean. initData and initListener use the views that
 * initView looks up, so they rely on it having run first.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.widget.SimpleTextWatcher;

import model.SearchKeyBean;

import http.HttpRequest;

import adapter.HistoryAdapter;

import java.util.List;

import api.SearchDoctorRequest;

import adapter.DoctorAdapter;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;

    /**
     * Results and past keywords share the screen; search, the box's touch handler and the clear
     * button decide which list is visible.
     */
    private ListView resultListView;
    private ListView historyListView;


    private DoctorAdapter doctorAdapter;

    private HistoryAdapter historyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.hos_search_edit);
        searchEdit.setHint(R.string.search_hint_2);
        clearButton = (ImageView) findViewById(R.id.hos_search_clear);
        cancelButton = (TextView) findViewById(R.id.hos_search_cancel);

        resultListView = (ListView) findViewById(R.id.doctor_list);
        // The empty layout shows whenever the adapter has no rows, which includes the time a
        // search is loading, because search clears the list first.
        resultListView.setEmptyView(findViewById(R.id.empty_layout));

        historyListView = (ListView) findViewById(R.id.search_history);
    }

    @Override
    protected void initData() {
        doctorAdapter = new DoctorAdapter(this);
        resultListView.setAdapter(doctorAdapter);

        historyAdapter = new HistoryAdapter(this, 0);
        historyListView.setAdapter(historyAdapter);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Empty input shows a toast and
                // returns true, which consumes the action. After a search it returns false, so the
                // default editor-action handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if(TextUtils.isEmpty(key)) {
                        showToast(2131756593);
                        return true;
                    }
                    search(key);
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the text: it is hidden for an empty box and
                // shown as soon as one character is typed.
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // History appears on finger-up only. Returning false lets the EditText still take
                // the touch, so it gains focus and places the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    historyListView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden before either branch, so the new results or the emptied
                // history can be seen.
                hideSoftInput();
                int type = historyAdapter.getItemViewType(position);
                // 类型0为历史记录项，其余为清空历史
                if(type == 0) {
                    SearchKeyBean keyBean = (SearchKeyBean)parent.getItemAtPosition(position);
                    String key = keyBean.getSearchKey();
                    // Filling the box keeps it matching the search being run, and the text watcher
                    // then shows the clear button.
                    searchEdit.setText(key);
                    search(key);
                } else {
                    historyAdapter.clearHistory();
                }
            }
        });


        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from DoctorAdapter as DoctorBean objects. The bean travels under the
                // doctor_bean extra.
                DoctorBean bean = (DoctorBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(SearchActivity.this,DoctorInfoActivity.class);
                intent.putExtra("doctor_bean",bean);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the old results first so rows from an earlier keyword never mix with the new ones. A
     * success appends the returned doctors. A failure only shows the error text, so the list stays
     * empty. The keyword goes into history right after the request starts, whether or not the
     * request succeeds.
     */
    private void search(String key) {
        doctorAdapter.clear();
        historyListView.setVisibility(View.GONE);

        SearchDoctorRequest request = new SearchDoctorRequest(this);
        request.setParams(1, 500,null,null,key);
        request.setResultCallback(new HttpRequest.ResultCallback<List<DoctorBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int errorType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<DoctorBean> response) {
                doctorAdapter.addAll(response);
            }
        });
        request.execute(true);

        historyAdapter.addHistory(key);
    }



    @Override
    public void onClick(View v) {
        // Cancel closes the screen. Clear empties the box, reopens the keyboard on it and shows
        // history, and leaves the result list as it was.
        if(v == cancelButton) {
            finish();
        } else if(v == clearButton) {
            searchEdit.setText("");
            showSoftInput(searchEdit);
            historyListView.setVisibility(View.VISIBLE);
        }
    }
}
