/*
 * Lets the user search medicines by name and hand one chosen result back to the calling screen.
 * initData reads the launch intent (medicines already chosen, org id, prescription type) and
 * creates both adapters. bindListeners wires the search box, the history suggestion list and the
 * result list. A search, whether typed or picked from history, clears the old results, hides the
 * suggestions, starts a MedicineSearchTask whose callback fills the result list, and saves the key
 * to history. Tapping a result returns it with RESULT_OK unless its medicine id matches one
 * already in the passed-in list.
 */
package com.zenvator.doctor.ui.presc;

import model.SearchKeyBean;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.widget.SimpleTextWatcher;

import adapter.HistoryAdapter;

import util.ViewUtils;

import java.util.List;

import tasks.MedicineSearchTask;

public class SearchMedicineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by prescType - 1, so type 1 gives 2, type 2 gives 4 and type 3 gives 3; the value
     * becomes the HistoryAdapter's item limit. prescType must be 1 to 3 or the lookup in initData
     * goes out of range.
     */
    private static final int[] prescTypeLimits = new int[]{2, 4, 3};
    private EditText searchEdit;
    private ImageView clearButton;
    private ListView suggestionList;
    private HistoryAdapter suggestionAdapter;
    private ListView resultList;
    private MedicineAdapter resultAdapter;
    /**
     * Medicines already on the prescription, used only to reject duplicates; null when the launch
     * intent has no "medicineList" extra.
     */
    List<Prescription.PrescriptionMedicine> medicineList;
    private int itemLimit;
    private int prescType;
    private String orgId;
    private TextView backButton;

    /**
     * 药品搜索
     */
    private void searchMedicine(String name) {
        // Results arrive later in onSuccess and are appended, so the list is cleared first to keep
        // an earlier search's rows from mixing with the new ones.
        resultAdapter.clear();
        suggestionList.setVisibility(View.GONE);

        MedicineSearchTask searchTask = new MedicineSearchTask(this);
        searchTask.setParams(name, orgId, prescType);
        searchTask.setResultCallback(new HttpRequest.ResultCallback<List<Prescription.PrescriptionMedicine>>() {
            @Override
            public void onError(String errorCode, String errorMsg, int id) {
                showError(errorMsg);
            }

            @Override
            public void onSuccess(String actionName, String jsonData, List<Prescription.PrescriptionMedicine> data) {
                resultAdapter.addAll(data);
            }
        });
        searchTask.execute(true);

        // The key is saved as soon as the task starts, whether or not the request later succeeds.
        suggestionAdapter.saveSearchKey(name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_search_medicine;
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.presc_search_prompt);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        backButton = (TextView) findViewById(R.id.search_back);

        resultList = (ListView) findViewById(R.id.history_list);
        resultList.setEmptyView(findViewById(R.id.search_no_result));
        suggestionList = (ListView) findViewById(R.id.suggestion_list);
    }

    @Override
    protected void initData() {
        Intent startData = getIntent();
        medicineList = (List<Prescription.PrescriptionMedicine>) startData.getSerializableExtra("medicineList");
        orgId = startData.getStringExtra("orgId");
        // Without the extra the type defaults to 1, which gives a history limit of 2.
        prescType = startData.getIntExtra("prescType", 1);
        itemLimit = prescTypeLimits[prescType - 1];
        resultAdapter = new MedicineAdapter(this);
        resultList.setAdapter(resultAdapter);
        suggestionAdapter = new HistoryAdapter(this, itemLimit);
        suggestionList.setAdapter(suggestionAdapter);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. An empty key returns true, which consumes the
                // action after the toast; a real search falls through and returns false, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(searchKey)){
                        showToast(R.string.search_key_empty);
                        return true;
                    }
                    searchMedicine(searchKey);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Suggestions reappear when the finger lifts; returning false lets the EditText
                // still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    suggestionList.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(); // 隐藏键盘
                // View type 0 is a saved-key row that reruns that search; any other type is
                // treated as the clear-history row.
                if (suggestionAdapter.getItemViewType(position) == 0) {
                    String name = ((SearchKeyBean) parent.getItemAtPosition(position)).getSearchKey();
                    searchEdit.setText(name);
                    searchMedicine(name);
                } else {
                    suggestionAdapter.clearHistory();
                }
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Prescription.PrescriptionMedicine medicine = (Prescription.PrescriptionMedicine) parent.getItemAtPosition(position);
                // Ids are compared with equals, and the first match shows a toast and keeps this
                // screen open without setting a result.
                if (medicineList != null) {
                    for (int i = 0; i < medicineList.size(); i++) {
                        if(medicine.getMedicineId().equals(medicineList.get(i).getMedicineId())){
                            showToast(R.string.already_select_medicine);
                            return;
                        }
                    }
                }
                // The caller reads the picked medicine from the "medicine" extra.
                intent.putExtra("medicine", medicine);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == clearButton) {
            // Emptying the text fires afterTextChanged, which hides the clear button again.
            searchEdit.setText("");
            showSoftInput(searchEdit);
            suggestionList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each row layout is a single TextView, which is why getView casts convertView straight to
     * TextView and sets the medicine's display name.
     */
    private static class MedicineAdapter extends ArrayAdapter<Prescription.PrescriptionMedicine> {
        private LayoutInflater inflater;

        private MedicineAdapter(Context context) {
            super(context, R.layout.listitem_search_str);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_search_str, parent, false);
                ViewUtils.inject(convertView);
            }
            Prescription.PrescriptionMedicine medicine = getItem(position);
            ((TextView) convertView).setText(medicine.getDisplayName());
            return convertView;
        }
    }
}
