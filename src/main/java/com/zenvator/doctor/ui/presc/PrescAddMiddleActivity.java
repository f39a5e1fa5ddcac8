/*
 * Edits one prescription of type 2 and returns it to the caller in the "presc" extra. The
 * prescription holds the doctor's advice and a medicine list in which each medicine carries its
 * own usage. Unlike the type 1 screen, it has no submit step, no clash check and no form, count or
 * day fields: save validates and returns at once. A row button in MedicineListAdapter opens the
 * usage editor for that row, and selectedMedicine remembers which medicine the reply belongs to.
 * New medicines arrive from the search screen as request code 1.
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
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.widget.OnItemButtonClickListener;

import listener.ModeChangeListener;
import dialog.DialogUtils;
import adapter.MedicineListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrescAddMiddleActivity extends BaseActivity implements View.OnClickListener {
    private Prescription presc;
    /**
     * True only when a prescription came in through the intent. Its only use is choosing which of
     * two toasts save shows.
     */
    private boolean editing;
    private ScrollView scrollView;
    private TextView titleText;
    private View inputModeView;
    private Button saveButton;
    private EditText doctorAdviceEdit;
    private View searchMedicineView;
    private ListView medicineListView;
    private MedicineListAdapter medicineAdapter;
    private String orgId;
    /**
     * Set when a row's usage button is tapped and read when request 0 returns, so the usage lands
     * on that same medicine object.
     */
    private Prescription.PrescriptionMedicine selectedMedicine;
    /**
     * Hides the save button while the keyboard is up and shows it again when the keyboard closes.
     */
    private ModeChangeListener softKeyboardListener = new ModeChangeListener() {
        @Override
        public void onModeChange(boolean mIsSoftKeyboardShowing) {
            saveButton.setVisibility(mIsSoftKeyboardShowing ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return 2131492973;
    }

    @Override
    protected void initViews() {
        initTitle(2131756390, true);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // The view with id cancelText is kept as titleText, so its clicks reach the cancelText
        // case in onClick.
        titleText = (TextView) findViewById(R.id.cancelText);
        titleText.setText(2131755856);
        titleText.setVisibility(View.VISIBLE);
        doctorAdviceEdit = (EditText) findViewById(R.id.doctorAdviceEdit);
        searchMedicineView = findViewById(R.id.searchMedicineView);
        medicineListView = (ListView) findViewById(R.id.listView);
        // Each row button opens the usage editor filled in with that medicine's name and usage.
        // The edited text comes back as request 0.
        medicineAdapter = new MedicineListAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                selectedMedicine = medicineAdapter.getItem(position);
                Intent intent = new Intent(view.getContext(),
                        PrescUsageActivity.class);
                intent.putExtra("usageTitle", getString(2131756096));
                intent.putExtra("medicineName", selectedMedicine.getMedicineName());
                intent.putExtra("usage", selectedMedicine.getUsage());
                intent.putExtra("usageHint", getString(2131756120));
                startActivityForResult(intent, 0);
            }
        });
        medicineListView.setAdapter(medicineAdapter);
        saveButton = (Button) findViewById(R.id.saveButton);
        inputModeView = findViewById(R.id.inputModeView);
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");
        presc = (Prescription) getIntent().getSerializableExtra("presc");
        // A blank prescription of type 2 is created when none is passed. Otherwise the advice and
        // the medicines are loaded, with the list filled through addAll.
        if (presc == null) {
            presc = new Prescription();
            presc.setPrescType(2);
        } else {
            editing = true;
            doctorAdviceEdit.setText(presc.getDoctorAdvice());
            medicineAdapter.addAll(presc.getMedicineList());
        }
    }

    @Override
    protected void initListeners() {
        registerSoftKeyboardListener(softKeyboardListener);
        // Touching the scroll area takes focus from the advice field, and a drag also hides the
        // keyboard. Returning false still lets the view scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSoftInput();
                    return false;
                }
                return false;
            }
        });
        titleText.setOnClickListener(this);
        searchMedicineView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        doctorAdviceEdit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Anything else leaves the form as it was.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 0: {
                        // selectedMedicine came from getItem, so it is the object the adapter
                        // holds. Setting its usage and calling notifyDataSetChanged is enough to
                        // show the change.
                        String usage = data.getStringExtra("usage");
                        selectedMedicine.setUsage(usage);
                        medicineAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 1: {
                        Prescription.PrescriptionMedicine medicine = (Prescription.PrescriptionMedicine) data
                                .getSerializableExtra("medicine");
                        // The medicine picked in the search screen is appended as a new row.
                        medicineAdapter.add(medicine);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and, on the positive button, finishes without calling
        // setResult.
        DialogUtils.showConfirmDialog(this, getString(2131756663), getString(2131756168),
                getString(2131756185), getString(2131756218),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton: {
                // A valid form is returned at once with the whole presc in the "presc" extra. No
                // preview or server call happens first.
                if (validateForm()) {
                    showToast(editing ? 2131756395 : 2131756133);
                    Intent intent = new Intent();
                    intent.putExtra("presc", presc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            // Tapping the advice field hides save and shows the input mode view before the
            // keyboard listener reports.
            case R.id.doctorAdviceEdit: {
                saveButton.setVisibility(View.GONE);
                inputModeView.setVisibility(View.VISIBLE);
                break;
            }
            // Cancel asks for confirmation, then finishes with RESULT_OK and no data intent, so
            // the caller gets no "presc" extra.
            case R.id.cancelText: {
                DialogUtils.showConfirmDialog(this, getString(2131756663), getString(2131755800),
                        getString(2131756185), getString(2131756218),
                        new DialogInterface.OnClickListener() {
                            @Override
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
            case R.id.searchMedicineView: {
                // The current rows are copied into a Serializable ArrayList, stored on presc and
                // passed to the search screen. The chosen medicine comes back as request 1.
                Intent intent = new Intent(this, SearchMedicineActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("prescType", presc.getPrescType());
                ArrayList<Prescription.PrescriptionMedicine> medicineList = new ArrayList<>();
                for (int i = 0; i < medicineAdapter.getCount(); i++) {
                    medicineList.add(medicineAdapter.getItem(i));
                }
                presc.setMedicineList(medicineList);
                intent.putExtra("medicineList", medicineList);
                startActivityForResult(intent, 1);
                break;
            }
        }
    }

    /**
     * Checks only that the advice is filled in and that the list is non-empty with every amount
     * non-zero, writing each passing value into presc. The first failure shows a toast and returns
     * false.
     */
    private boolean validateForm() {
        String doctorAdvice = doctorAdviceEdit.getText().toString();
        if (TextUtils.isEmpty(doctorAdvice)) {
            showToast(2131755282);
            return false;
        }
        presc.setDoctorAdvice(doctorAdvice);
        if (medicineAdapter.getCount() == 0) {
            showToast(2131755043);
            return false;
        } else {
            List<Prescription.PrescriptionMedicine> medicineList = new ArrayList<>();
            for (int i = 0; i < medicineAdapter.getCount(); i++) {
                Prescription.PrescriptionMedicine item = medicineAdapter.getItem(i);
                if (item.getMedicineNum() == 0) {
                    showToast(2131756119);
                    return false;
                }
                medicineList.add(item);
            }
            presc.setMedicineList(medicineList);
        }
        return true;
    }
}
