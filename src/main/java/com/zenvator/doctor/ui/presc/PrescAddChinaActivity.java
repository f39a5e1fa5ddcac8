/*
 * Edits one prescription of type 1, either new or passed in through the "presc" extra, and returns
 * it to the caller in the "presc" extra of a RESULT_OK intent. validateForm copies the form fields
 * into the shared presc object, and MedicineAdapter holds the chosen medicines plus a map of which
 * names clash with which. Saving needs a successful submit first: submitPresc sends presc through
 * PrescSubmitDialog and, on success, keeps a clone in originalPresc and opens LoadUrlActivity with
 * the returned HTML. The save button then returns the result only while presc still equals that
 * clone. Usage text and new medicines come back from other screens as request codes 0 and 1.
 */
package com.zenvator.doctor.ui.presc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.NumberDecimalView;
import com.zenvator.widget.NumberView;

import util.ViewUtils;
import listener.ModeChangeListener;
import dialog.ActionSheetDialog;
import dialog.DialogUtils;
import request.PrescSubmitDialog;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PrescAddChinaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * presc is the working copy that every form step writes into. originalPresc stays null until a
     * submit succeeds, and Objects.equals(null, presc) is false, so saving is refused until then.
     */
    private Prescription presc, originalPresc;
    /**
     * True only when a prescription came in through the intent. It makes the submit button visible
     * in initData and picks which of two toasts returnResult shows.
     */
    private boolean editing;
    private ScrollView scrollView;
    private TextView cancelText;
    private View bottomBarView;
    private Button submitButton, saveButton;
    private EditText doctorAdviceEdit;
    private View searchMedicineView, medicineListContainer, medicineFormView;
    private ListView medicineListView;
    private MedicineAdapter medicineAdapter;
    private TextView medicineFormText;
    private EditText prescNumEdit;
    private NumberView dayTimesView;
    private View usageView;
    private TextView usageText;
    private String orgId;
    /**
     * Labels for the medicine form picker. presc.getMedicineForm() is an index into this array,
     * and validateForm treats index 0 as no form chosen.
     */
    private String[] medicineForms;
    /**
     * Used only to set the ids on the submit dialog.
     */
    private String uid, bizId;
    /**
     * While the soft keyboard is up, the save and submit buttons are hidden and the bottom bar
     * takes their place. When the keyboard closes, the buttons come back and the bar goes.
     */
    private ModeChangeListener softKeyboardListener = new ModeChangeListener() {
        @Override
        public void onModeChange(boolean mIsSoftKeyboardShowing) {
            saveButton.setVisibility(mIsSoftKeyboardShowing ? View.GONE : View.VISIBLE);
            submitButton.setVisibility(mIsSoftKeyboardShowing ? View.GONE : View.VISIBLE);
            bottomBarView.setVisibility(mIsSoftKeyboardShowing ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return 2131492972;
    }

    @Override
    protected void initViews() {
        initTitle(2131756203, true);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The scroll view is allowed to take focus before its children so the touch handler below
        // can pull focus away from the edit fields.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        cancelText = (TextView) findViewById(R.id.cancelText);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(2131755856);
        doctorAdviceEdit = (EditText) findViewById(R.id.doctorAdviceEdit);
        searchMedicineView = findViewById(R.id.searchMedicineView);
        medicineListContainer = findViewById(R.id.medicineListContainer);
        medicineFormView = findViewById(R.id.medicineFormView);
        medicineFormText = (TextView) findViewById(R.id.medicineFormText);
        prescNumEdit = (EditText) findViewById(R.id.prescNumEdit);
        dayTimesView = (NumberView) findViewById(R.id.dayTimesView);
        usageView = findViewById(R.id.usageView);
        usageText = (TextView) findViewById(R.id.usageText);
        medicineListView = (ListView) findViewById(R.id.listView);
        medicineAdapter = new MedicineAdapter(this);
        medicineListView.setAdapter(medicineAdapter);
        submitButton = (Button) findViewById(R.id.submitButton);
        saveButton = (Button) findViewById(R.id.saveButton);
        bottomBarView = findViewById(R.id.bottomBarView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        medicineForms = getResources().getStringArray(2130903064);
        orgId = intent.getStringExtra("orgId");
        uid = intent.getStringExtra("uid");
        bizId = intent.getStringExtra("bizId");
        presc = (Prescription) intent.getSerializableExtra("presc");
        // With no incoming prescription, a blank one of type 1 is created and the form stays
        // empty. Otherwise every field is filled from the prescription.
        if (presc == null) {
            presc = new Prescription();
            presc.setPrescType(1);
        } else {
            editing = true;
            submitButton.setVisibility(View.VISIBLE);
            doctorAdviceEdit.setText(presc.getDoctorAdvice());
            // addAll sends each medicine through MedicineAdapter.add, so clashes among the
            // preloaded medicines are worked out the same way as for medicines added later.
            medicineAdapter.addAll(presc.getMedicineList());
            medicineListContainer.setVisibility(medicineAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            // The stored form value indexes medicineForms directly, so it must be a valid index
            // into that array.
            medicineFormText.setText(medicineForms[presc.getMedicineForm()]);
            prescNumEdit.setText(String.valueOf(presc.getPrescNum()));
            // Day times are stored as a string. A value that does not parse falls back to 0.
            dayTimesView.setNumber(FormatUtils.parseInt(presc.getDayTimes(),0));
            usageText.setText(presc.getUsage());
        }
    }

    @Override
    protected void initListeners() {
        registerSoftKeyboardListener(softKeyboardListener);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area moves focus off any edit field, and a drag also closes
                // the keyboard. Both paths return false, so the scroll view still handles the
                // event and scrolls.
                v.requestFocusFromTouch();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSoftInput();
                    return false;
                }
                return false;
            }
        });
        // Removing a row can empty the list, so the container is hidden again once the count
        // reaches 0.
        medicineAdapter.setOnItemRemoveListener(new MedicineAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemoved() {
                medicineListContainer.setVisibility(medicineAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Every click goes to onClick, which branches on the view id.
        cancelText.setOnClickListener(this);
        searchMedicineView.setOnClickListener(this);
        medicineFormView.setOnClickListener(this);
        usageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        prescNumEdit.setOnClickListener(this);
        doctorAdviceEdit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies that carry a data intent are used. Any other reply leaves the
        // form unchanged.
        switch (resultCode) {
            case RESULT_OK: {
                if (data == null) {
                    return;
                }
                switch (requestCode) {
                    // Request 0 is the usage editor started from usageView. The returned text is
                    // shown and stored in presc straight away.
                    case 0: {
                        String usage = data.getStringExtra("usage");
                        usageText.setText(usage);
                        presc.setUsage(usage);
                        break;
                    }
                    // Request 1 is the medicine search. The returned medicine goes through add so
                    // its clashes are recorded, and the list container appears once it holds an
                    // item.
                    case 1: {
                        Prescription.PrescriptionMedicine medicine = (Prescription.PrescriptionMedicine) data
                                .getSerializableExtra("medicine");
                        medicineAdapter.add(medicine);
                        medicineListContainer.setVisibility(medicineAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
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
                // validateForm runs first because it writes the current form values into presc.
                // The equality test then compares those fresh values with the clone taken at the
                // last successful submit.
                if (validateForm()) {
                    // 只有与最近一次提交预览的处方一致时才允许保存
                    if (Objects.equals(originalPresc, presc)) {
                        // Clashing medicines, or an amount over its limit, do not block saving.
                        // They only add a confirmation step before returnResult.
                        if (medicineAdapter.hasConflicts()) {
                            DialogUtils.showConfirmDialog(this, getString(2131756663), getString(2131755791),
                                    getString(2131756185), getString(2131756218),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                returnResult();
                                            }
                                        }
                                    });
                        } else {
                            returnResult();
                        }
                    } else {
                        showToast(2131755798);
                    }
                }
                break;
            }
            case R.id.submitButton: {
                if (validateForm()) {
                    submitPresc();
                }
                break;
            }
            // Tapping either edit field switches to the keyboard layout at once, the same state
            // the keyboard listener sets, without waiting for that listener to report.
            case R.id.doctorAdviceEdit: {
                saveButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                bottomBarView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.prescNumEdit: {
                saveButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                bottomBarView.setVisibility(View.VISIBLE);
                break;
            }
            // Cancel asks for confirmation, then finishes with RESULT_OK but no data intent, so
            // the caller receives no "presc" extra.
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
                // The current rows are copied into an ArrayList, which is Serializable and can go
                // into the intent, and the same list is stored on presc before the search screen
                // opens. The chosen medicine comes back as request 1.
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
            case R.id.medicineFormView: {
                // The picked position becomes the form index. Choosing the form that is already
                // set returns early and changes nothing.
                ActionSheetDialog dialog = new ActionSheetDialog(this, getString(2131755190));
                dialog.setItems(medicineForms);
                dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, String value) {
                        if (presc.getMedicineForm() == position) {
                            return;
                        }
                        medicineFormText.setText(value);
                        presc.setMedicineForm(position);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.usageView: {
                // Passes the current usage text and the list of preset usages. The edited usage
                // comes back as request 0.
                Intent intent = new Intent(this, PrescUsageActivity.class);
                intent.putExtra("usageTitle", getString(2131755803));
                intent.putExtra("usage", usageText.getText().toString());
                intent.putExtra("usageHint", getString(2131755186));
                intent.putExtra("usages", getResources().getStringArray(2130903065));
                startActivityForResult(intent, 0);
                break;
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first problem with a toast and false.
     * Each value that passes is written into presc along the way, so a failed call can still leave
     * earlier fields updated.
     */
    private boolean validateForm() {
        String doctorAdvice = doctorAdviceEdit.getText().toString();
        if (TextUtils.isEmpty(doctorAdvice)) {
            showToast(2131755282);
            return false;
        }
        presc.setDoctorAdvice(doctorAdvice);
        // Every medicine needs a non-zero amount. The rows are collected into a fresh list, so
        // presc ends up with the adapter's current rows in their current order.
        if (medicineAdapter.getCount() == 0) {
            showToast(2131755043);
            return false;
        } else {
            List<Prescription.PrescriptionMedicine> medicineList = new ArrayList<>();
            for (int i = 0; i < medicineAdapter.getCount(); i++) {
                Prescription.PrescriptionMedicine item = medicineAdapter.getItem(i);
                if (item.getMedicineNum() == 0) {
                    showToast(2131755185);
                    return false;
                }
                medicineList.add(item);
            }
            presc.setMedicineList(medicineList);
        }
        // Form index 0 counts as not chosen.
        if (presc.getMedicineForm() == 0) {
            showToast(2131755190);
            return false;
        }
        String prescNum = prescNumEdit.getText().toString();
        if (TextUtils.isEmpty(prescNum)) {
            showToast(2131755796);
            return false;
        } else {
            // Text that does not parse gives 0, so both "abc" and "0" fall into the error branch,
            // while "3" stores 3.
            int num = FormatUtils.parseInt(prescNum, 0);
            if (num > 0) {
                presc.setPrescNum(num);
            } else {
                showToast(2131755797);
                return false;
            }
        }
        // A day count of 0 is refused. Any other value is stored on presc as a string, so 3
        // becomes "3".
        int dayNum = dayTimesView.getNumber();
        if (dayNum == 0) {
            showToast(2131755794);
            return false;
        } else {
            presc.setDayTimes(String.valueOf(dayNum));
        }
        return true;
    }

    private void returnResult() {
        // Shows one of two toasts depending on editing, then hands the whole presc back and closes
        // the screen.
        showToast(editing ? 2131756395 : 2131756133);
        Intent intent = new Intent();
        intent.putExtra("presc", presc);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void submitPresc() {
        PrescSubmitDialog dialog = new PrescSubmitDialog(this);
        dialog.setIds(bizId, uid);
        dialog.setPresc(presc);
        // On failure only the server message is shown. On success presc is cloned into
        // originalPresc, which is what lets the save button pass its equality test, and the
        // returned data is opened as HTML.
        dialog.setCallback(new HttpRequest.ResultCallback<String>() {
            @Override
            public void onFailure(String code, String msg, int status) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, String data) {
                // A clone is needed rather than presc itself. If both fields pointed at one
                // object, Objects.equals would return true after any later edit and the save check
                // would never fail.
                originalPresc = presc.clone();
                Intent intent = new Intent(PrescAddChinaActivity.this, LoadUrlActivity.class);
                intent.putExtra("htmlData", data);
                startActivity(intent);
            }
        });
        dialog.send(true);
    }

    /**
     * Holds the medicine rows and keeps conflictMap in step with them. The add, addAll, remove and
     * clear overrides update the map and notify the remove listener where needed.
     */
    static class MedicineAdapter extends ArrayAdapter<Prescription.PrescriptionMedicine> {
        private LayoutInflater inflater;
        // 药品名 -> 与其相冲突的药品名
        private HashMap<String, List<String>> conflictMap = new HashMap<>();
        private OnItemRemoveListener removeListener;
        String[] specDescs;

        private MedicineAdapter(Context context) {
            super(context, 2131493110);
            inflater = LayoutInflater.from(context);
            // Preset special instructions for the row picker. The last entry is used to clear the
            // instruction.
            specDescs = getContext().getResources().getStringArray(2130903067);
        }

        private void setOnItemRemoveListener(OnItemRemoveListener listener) {
            this.removeListener = listener;
        }

        @Override
        public void clear() {
            super.clear();
            conflictMap.clear();
            if (removeListener != null) {
                removeListener.onItemRemoved();
            }
        }

        @Override
        public void add(Prescription.PrescriptionMedicine object) {
            // The new item is added before the scan. Whenever a row's name appears in the new
            // medicine's conflicts, that name is recorded for the new medicine and the new name is
            // appended to the row's entry, so the clash shows on both rows. Example: with rows A
            // and C, adding B whose conflicts are ["A"] appends B to map[A] and sets map[B] to
            // [A], leaving C untouched.
            super.add(object);
            List<String> conflictingNames = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                String name = getItem(i).getMedicineName();
                if (object.getConflicts() != null) {
                    for (String conflict : object.getConflicts()) {
                        if (conflict.equals(name)) {
                            conflictingNames.add(name);
                            conflictMap.get(name).add(object.getMedicineName());
                        }
                    }
                }
            }
            // Replaces any earlier entry under the same name with the list built here.
            conflictMap.put(object.getMedicineName(), conflictingNames);
        }

        @Override
        public void addAll(Prescription.PrescriptionMedicine... items) {
            for (Prescription.PrescriptionMedicine presc : items) {
                add(presc);
            }
        }

        @Override
        public void addAll(Collection<? extends Prescription.PrescriptionMedicine> collection) {
            for (Prescription.PrescriptionMedicine presc : collection) {
                add(presc);
            }
        }

        @Override
        public void remove(final Prescription.PrescriptionMedicine item) {
            // When no remaining item shares its name, drops the removed name's own entry and removes
            // that name from every remaining item's conflict list. Remaining items then stop
            // showing a conflict caused only by it.
            super.remove(item);
            boolean nameLeft = false;
            for (int i = 0; i < getCount(); i++) {
                if (TextUtils.equals(getItem(i).getMedicineName(), item.getMedicineName())) {
                    nameLeft = true;
                }
            }
            if (!nameLeft) {
                conflictMap.remove(item.getMedicineName());
                for (int i = 0; i < getCount(); i++) {
                    conflictMap.get(getItem(i).getMedicineName()).remove(item.getMedicineName());
                }
            }
            // The listener lets the activity hide the list container when the last row goes.
            if (removeListener != null) {
                removeListener.onItemRemoved();
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(2131493110, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.nameText);
                holder.limitWarningText = (TextView) view.findViewById(R.id.limitWarningText);
                holder.conflictText = (TextView) view.findViewById(R.id.conflictText);
                holder.poisonText = (TextView) view.findViewById(R.id.poisonText);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
                holder.numberView = (NumberDecimalView) view.findViewById(R.id.numberView);
                holder.unitText = (TextView) view.findViewById(R.id.unitText);
                holder.specDescContainer = view.findViewById(R.id.spec_desc_container);
                holder.specDescText = (TextView) view.findViewById(R.id.spec_desc_text);
                view.setTag(holder);
                ViewUtils.adjustSize(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final Prescription.PrescriptionMedicine medicine = getItem(position);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(medicine);
                }
            });
            // Changing the amount writes straight into the medicine object and updates the limit
            // warning in place, without redrawing the list.
            holder.numberView.setOnNumberDecimalChangeListener(new NumberDecimalView.OnNumberDecimalChangeListener() {
                @Override
                public void onNumberDecimalChange(float x) {
                    medicine.setMedicineNum(x);
                    holder.limitWarningText.setVisibility(medicine.getMedicineLimit() > 0 && x > medicine.getMedicineLimit() ? View.VISIBLE : View.GONE);
                }
            });
            holder.specDescContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSheetDialog dialog = new ActionSheetDialog(getContext(),
                            getContext().getString(2131755913));
                    dialog.setItems(specDescs);
                    dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, String value) {
                            // 最后一项表示清除特殊说明
                            medicine.setSpeciaDesc(position == specDescs.length - 1 ? "" : value);
                            // Redraws the list so the row shows the new instruction text.
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            String medicineName = medicine.getMedicineName();
            // Rows are numbered from 1. For example, position 0 with specification "10g" shows
            // "1、Name（10g）", and an empty specification drops the brackets.
            holder.nameText.setText((position + 1) + "、" + medicineName
                    + (TextUtils.isEmpty(medicine.getSpecification()) ? "" : "（"+ medicine.getSpecification()+"）"));
            // A limit of 0 or less means no limit. Otherwise the warning shows once the amount
            // goes over it.
            holder.limitWarningText.setVisibility(medicine.getMedicineLimit() > 0 && medicine.getMedicineNum() > medicine.getMedicineLimit() ? View.VISIBLE : View.GONE);
            // The clash label shows whenever this name's map entry lists at least one clashing
            // name.
            holder.conflictText.setVisibility(conflictMap.get(medicineName).isEmpty() ? View.GONE : View.VISIBLE);
            holder.poisonText.setVisibility(medicine.isPosison() ? View.VISIBLE : View.GONE);
            holder.numberView.setNumberDecimal(medicine.getMedicineNum());
            holder.unitText.setText(medicine.getUnit());
            holder.specDescText.setText(medicine.getSpeciaDesc());
            return view;
        }

        /**
         * Stops at the first row that either clashes with another or goes over a positive limit.
         * For example, a row with limit 10 and amount 12 makes the result true even with no
         * clashes, while an amount of exactly 10 does not.
         */
        private boolean hasConflicts() {
            boolean hasConflicts = false;
            for (int i = 0; i < getCount(); i++) {
                Prescription.PrescriptionMedicine medicine = getItem(i);
                if (!conflictMap.get(medicine.getMedicineName()).isEmpty()
                        || (medicine.getMedicineLimit() > 0 && medicine.getMedicineNum() > medicine.getMedicineLimit())) {
                    hasConflicts = true;
                    break;
                }
            }
            return hasConflicts;
        }

        /**
         * Called after remove and after clear, but not after add.
         */
        public interface OnItemRemoveListener {
            void onItemRemoved();
        }

        /**
         * Caches the row's views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView nameText, limitWarningText, conflictText, poisonText, unitText;
            ImageView deleteIcon;
            NumberDecimalView numberView;
            View specDescContainer;
            TextView specDescText;
        }
    }
}
