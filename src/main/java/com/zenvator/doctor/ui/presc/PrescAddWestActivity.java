/*
 * Builds a new type-3 prescription, or edits one passed in the "presc" extra, as the doctor's
 * advice text plus a list of medicines, and returns it to the caller in "presc" with RESULT_OK.
 * initData fills adviceInput and medicineAdapter, so it depends on initViews having already
 * created them. Medicines are added through SearchMedicineActivity (request code 1), which sends
 * back one "medicine" extra. A row button opens PrescUsageActivity (request code 0), and
 * editingMedicine remembers which row the returned usage belongs to. Saving goes through
 * checkInput, which copies the advice and the adapter's rows into presc before the result is
 * returned.
 */
package com.zenvator.doctor.ui.presc;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.widget.OnItemButtonClickListener;

import dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import com.zenvator.doctor.R;

import adapter.MedicineListAdapter;

/**
 * 西药处方
 */
public class PrescAddWestActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private TextView titleView;
    private EditText adviceInput;
    private View addMedicineView;
    private ListView medicineListView;
    private MedicineListAdapter medicineAdapter;
    private Button saveButton;
    private View editPanel;

    private Prescription presc;
    /**
     * True only when a prescription arrived in the intent; it selects which toast is shown on
     * save.
     */
    private boolean isEditing;// 是否修改处方
    /**
     * Set by the row-button callback just before PrescUsageActivity starts, and read back when
     * request code 0 returns.
     */
    private Prescription.PrescriptionMedicine editingMedicine;
    private String orgId;

    /**
     * Registered in initListeners: edit mode hides the save button and shows the edit panel, and
     * leaving edit mode does the reverse.
     */
    private listener.ModeChangeListener modeListener = new listener.ModeChangeListener() {
        @Override
        public void onModeChanged(boolean isEditMode) {
            saveButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            editPanel.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: advice is non-empty,
     * at least one medicine, then each medicine has a nonzero quantity. The advice is stored on
     * presc before the medicine checks run, so a failed call can still have updated it. The
     * medicine list is only replaced once every row passes. Example: with three rows where the
     * second has quantity 0, the method returns false and presc keeps its previous list.
     */
    private boolean checkInput() {
        String advice = adviceInput.getText().toString();
        if (TextUtils.isEmpty(advice)) {
            showToast(2131755282);
            return false;
        }
        presc.setDoctorAdvice(advice);

        if (medicineAdapter.getCount() == 0) {
            showToast(2131755043);
            return false;
        }

        List<Prescription.PrescriptionMedicine> medicineList = new ArrayList<Prescription.PrescriptionMedicine>();
        Prescription.PrescriptionMedicine medicine = null;
        for (int i = 0; i < medicineAdapter.getCount(); i++) {
            medicine = medicineAdapter.getItem(i);
            // Only a quantity of exactly zero is rejected here.
            if (medicine.getMedicineNum() == 0) {
                showToast(2131756119);
                return false;
            }
            medicineList.add(medicine);
        }
        presc.setMedicineList(medicineList);

        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");

        // A missing extra means a new prescription. Otherwise the passed prescription is edited in
        // place and its fields are shown.
        presc = (Prescription) intent.getSerializableExtra("presc");
        if (presc == null) {
            presc = new Prescription();
            presc.setPrescType(3);// 西药
        } else {
            isEditing = true;// 修改处方

            adviceInput.setText(presc.getDoctorAdvice());
            medicineAdapter.addAll(presc.getMedicineList());
        }
    }

    @Override
    protected void initListeners() {
        addModeChangeListener(modeListener);

        // Requesting focus on the scroll view pulls focus out of the advice input. A drag also
        // hides the keyboard. Returning false leaves the event to the ScrollView, so scrolling
        // still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scrollView获得焦点
                v.requestFocusFromTouch();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideKeyboard();
                }
                return false;
            }
        });
        titleView.setOnClickListener(this);
        addMedicineView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        adviceInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The adapter's current rows are copied into presc and into the "medicineList" extra.
            // The chosen medicine comes back through onActivityResult with request code 1.
            case 2131297666: {// 跳转药品搜索页
                Intent intent = new Intent(this, SearchMedicineActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("prescType", presc.getPrescType());
                ArrayList<Prescription.PrescriptionMedicine> medicineList = new ArrayList<Prescription.PrescriptionMedicine>();
                for (int i = 0; i < medicineAdapter.getCount(); i++) {
                    medicineList.add(medicineAdapter.getItem(i));
                }
                presc.setMedicineList(medicineList);
                intent.putExtra("medicineList", medicineList);
                startActivityForResult(intent, 1);
                break;
            }
            case 2131296490: {// 保存
                if (checkInput()) {// 校验
                    // Reached only after checkInput has copied the advice and medicines into
                    // presc, so the returned object is complete.
                    showToast(isEditing ? 2131756395 : 2131756133);

                    Intent intent = new Intent();
                    intent.putExtra("presc", presc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case 2131296687: {// 点击医嘱输入框
                // This is the same switch that modeListener makes for edit mode, done directly on
                // tapping the input.
                saveButton.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
                break;
            }
            // 右上角按钮：确认后关闭页面
            case 2131297707: {
                // Only the positive button closes the page. It returns RESULT_OK without a data
                // intent, so unlike save, the caller gets no "presc" extra.
                DialogUtils.showConfirmDialog(PrescAddWestActivity.this, getString(2131756663), getString(2131755800),
                        getString(2131756185), getString(2131756218),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    showToast(2131756560);
                                    setResult(RESULT_OK);
                                    finish();

                                }
                            }
                        });
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled sub-page leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {// 修改用法或添加药品的结果
            switch (requestCode) {
                case 0: {// 修改用法/用量
                    String usage = data.getStringExtra("usage");// 用法
                    // editingMedicine is the object held by the adapter (ArrayAdapter.getItem
                    // returns the stored element), so setting it and then notifying the adapter
                    // redraws that row.
                    editingMedicine.setUsage(usage);// 用法
                    medicineAdapter.notifyDataSetChanged();
                    break;
                }
                case 1: {//添加药品
                    Prescription.PrescriptionMedicine medicine = (Prescription.PrescriptionMedicine) data.getSerializableExtra
                            ("medicine");
                    // Appends to the end of the list; no duplicate check is made here.
                    medicineAdapter.add(medicine);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and finishes without setting a result, so the caller receives
        // RESULT_CANCELED and nothing is saved.
        DialogUtils.showConfirmDialog(PrescAddWestActivity.this, getString(2131756663), getString(2131756168),
                getString(2131756185), getString(2131756218),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        setToolbarTitle(2131756720, true);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Lets the scroll view take focus ahead of its children, which the touch listener relies
        // on to move focus off the advice input.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        titleView = (TextView) findViewById(2131297707);
        titleView.setText(2131755856);
        titleView.setVisibility(View.VISIBLE);
        adviceInput = (EditText) findViewById(2131296687);
        addMedicineView = findViewById(2131297666);
        medicineListView = (ListView) findViewById(2131297130);
        // The row-button callback sends the row's current usage and name to PrescUsageActivity. It
        // passes no "usages" array, so that page shows no suggestion grid.
        medicineAdapter = new MedicineListAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View btnView, int position) {
                editingMedicine = medicineAdapter.getItem(position);

                Intent intent = new Intent(btnView.getContext(), PrescUsageActivity.class);
                intent.putExtra("usageTitle", getString(2131756096));
                intent.putExtra("medicineName", editingMedicine.getMedicineName());
                intent.putExtra("usage", editingMedicine.getUsage());
                intent.putExtra("usageHint", getString(2131756120));
                startActivityForResult(intent, 0);
            }
        });
        medicineListView.setAdapter(medicineAdapter);

        saveButton = (Button) findViewById(2131296490);
        editPanel = findViewById(2131296467);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492973;
    }
}
