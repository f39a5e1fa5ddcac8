/*
 * Shows the details of one prescription. It first draws the copy passed in "presc", then fetches
 * the full record by its id and redraws. Type 1 uses its own row layout, 1dp dividers, a
 * background, and an extra block with form, quantity, daily times and usage. Every other type uses
 * a second layout, 30dp dividers and a transparent background. When "show_button" is true a button
 * bar appears. For type 1 the send button submits the prescription with bizId and patientId, and
 * confirm refuses to return until a send has succeeded. Confirm hands the current presc back to
 * the caller.
 */
package com.zenvator.doctor.ui.presc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.utils.FormatUtils;

import http.HttpRequest;

import util.ViewUtils;

import request.PrescSubmitDialog;
import request.PrescriptionDetailRequest;

/**
 * 处方详情
 */
public class PrescInfoActivity extends BaseActivity {

    private TextView adviceText;
    private ListView medicineListView;

    private View prescTypeRow;
    private TextView formText;
    private TextView quantityText;
    private View dayTimesRow;
    private TextView dayTimesText;
    private TextView usageText;

    private LinearLayout buttonBar;
    private Button sendButton;
    private Button confirmButton;
    private MedicineAdapter medicineAdapter;
    private Prescription presc;
    /**
     * Indexed by the prescription's medicine form in bindData, so each form value must be a valid
     * index into this array.
     */
    private String[] formNames;

    private String patientId;
    private String bizId;

    /**
     * Starts true and is cleared only when a send succeeds. Confirm consults it only for type 1.
     */
    private boolean pendingSend = true;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        presc = (Prescription) intent.getSerializableExtra("presc");
        boolean showButton = intent.getBooleanExtra("show_button", false);
        patientId = intent.getStringExtra("patientId");
        bizId = intent.getStringExtra("bizId");

        if (showButton) {
            buttonBar.setVisibility(View.VISIBLE);
            // The send button is made visible only for type 1. For other types it keeps whatever
            // visibility the layout gives it.
            if (1 == presc.getPrescType()) {
                sendButton.setVisibility(View.VISIBLE);// 中药才显示发送
            }
        } else {
            buttonBar.setVisibility(View.GONE);
        }

        // The row layout is fixed when the adapter is built, so the adapter is created for the
        // type of the intent copy and rebuilt in onSuccess if the fetched type differs.
        medicineAdapter = new MedicineAdapter(this, presc.getPrescType());
        medicineListView.setAdapter(medicineAdapter);
        medicineListView.setDividerHeight(ViewUtils.dpToPx(this, presc.getPrescType() == 1 ? 1 : 30));
        medicineListView.setBackgroundResource(presc.getPrescType() == 1 ? 2131100074 : android.R
                .color.transparent);
        bindData();

        PrescriptionDetailRequest request = new PrescriptionDetailRequest(this);
        request.setPrescId(presc.getPrescId());
        // On failure only a message is shown, and the intent copy stays on screen.
        request.setCallback(new HttpRequest.ResultCallback<Prescription>() {
            @Override
            public void onFailure(String failCode, String failMessage, int requestCode) {
                showMessage(failMessage);
            }

            @Override
            public void onSuccess(String successCode, String successMessage, Prescription result) {
                // Setting a new adapter drops rows recycled from the old layout, whose ViewHolder
                // fields would belong to the other type. Example: intent copy type 3, fetched type
                // 1, so the list switches to the type-1 layout with 1dp dividers.
                if (presc.getPrescType() != result.getPrescType()) {
                    // 变更ListView显示样式
                    medicineAdapter = new MedicineAdapter(PrescInfoActivity.this, result.getPrescType());
                    medicineListView.setAdapter(medicineAdapter);
                    medicineListView.setDividerHeight(ViewUtils.dpToPx(PrescInfoActivity.this, result.getPrescType() == 1 ?
                            1 : 30));
                    medicineListView.setBackgroundResource(result.getPrescType() == 1 ? 2131100074 :
                            android.R.color.transparent);
                }
                // From here on, confirm returns and send submits the fetched copy rather than the
                // one from the intent.
                presc = result;

                // 绑定详情数据
                bindData();
            }
        });
        request.execute(true);
    }

    /**
     * Clearing before addAll lets this run twice, once for the intent copy and once after the
     * fetch, without duplicating rows. For types other than 1, only the advice and the list are
     * shown.
     */
    private void bindData() {
        adviceText.setText(presc.getDoctorAdvice());

        medicineAdapter.clear();
        medicineAdapter.addAll(presc.getMedicineList());

        if (presc.getPrescType() == 1) {// 中药
            prescTypeRow.setVisibility(View.VISIBLE);
            formText.setText(formNames[presc.getMedicineForm()]);
            quantityText.setText(String.valueOf(presc.getPrescNum()));

            // The daily-times row is hidden when the value is empty, but its text is still set.
            dayTimesRow.setVisibility(TextUtils.isEmpty(presc.getDayTimes()) ? View.GONE : View.VISIBLE);
            dayTimesText.setText(presc.getDayTimes());
            usageText.setText(presc.getUsage());
        } else {
            prescTypeRow.setVisibility(View.GONE);
        }
    }

    /**
     * On success the prescription counts as sent, and the returned string is opened as HTML in
     * LoadUrlActivity. This activity stays open, so the user can come back and confirm.
     */
    private void sendPrescription() {
        PrescSubmitDialog helper = new PrescSubmitDialog(this);
        helper.setParams(bizId, patientId);
        helper.setPrescription(presc);

        helper.setCallback(new HttpRequest.ResultCallback<String>() {
            @Override
            public void onFailure(String failCode, String failMessage, int requestCode) {
                showMessage(failMessage);
            }

            @Override
            public void onSuccess(String successCode, String successMessage, String result) {
                pendingSend = false;
                Intent intent = new Intent(PrescInfoActivity.this, LoadUrlActivity.class);
                intent.putExtra("htmlData", result);
                startActivity(intent);
            }
        });
        helper.execute(true);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击“确定”按钮时，判断处方是否发送
                if (1 == presc.getPrescType() && pendingSend) {
                    showToast(2131755799);
                } else {
                    // The prescription is returned in "presc" with RESULT_OK, which
                    // PrescListActivity passes on to its own caller.
                    Intent intent = new Intent();
                    intent.putExtra("presc", presc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        // Reads presc, so it relies on initData having already run. The listener is set only for a
        // type-1 intent copy, which is the only case where initData shows the button.
        if (1 == presc.getPrescType()) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendPrescription();
                }
            });
        }

    }

    @Override
    protected void initViews() {
        setToolbarTitle(2131756273, true);

        adviceText = (TextView) findViewById(2131297677);
        medicineListView = (ListView) findViewById(2131297130);

        prescTypeRow = findViewById(2131296952);
        formText = (TextView) findViewById(2131297685);
        quantityText = (TextView) findViewById(2131297700);
        dayTimesRow = findViewById(2131296954);
        dayTimesText = (TextView) findViewById(2131297674);
        usageText = (TextView) findViewById(2131297721);

        buttonBar = (LinearLayout) findViewById(2131296975);
        sendButton = (Button) findViewById(2131296506);
        confirmButton = (Button) findViewById(2131296515);

        formNames = getResources().getStringArray(2130903064);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492974;
    }

    /**
     * The layout passed to the superclass matches the one getView inflates. Rows are built only in
     * the overridden getView, always from the layout chosen by prescType.
     */
    private static class MedicineAdapter extends ArrayAdapter<Prescription.PrescriptionMedicine> {

        private LayoutInflater inflater;
        private int prescType;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // For a new row, the holder caches its text views in the tag, so recycled rows
                // skip findViewById. ViewUtils.adaptView runs once per inflated row.
                convertView = inflater.inflate((prescType == 1 ? 2131493112 : 2131493113), parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(2131297687);
                holder.quantityText = (TextView) convertView.findViewById(2131297688);
                holder.specialDescText = (TextView) convertView.findViewById(2131297710);
                holder.usageText = (TextView) convertView.findViewById(2131297721);
                convertView.setTag(holder);

                ViewUtils.adaptView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Prescription.PrescriptionMedicine medicine = getItem(position);
            if (prescType == 1) {// 中药
                // The label is the 1-based position, the name, and the specification in full-width
                // brackets if present. Example: position 0, name "A", specification "B" gives
                // "1、A（B）"; with no specification it gives "1、A".
                StringBuilder nameAndSpecification = new StringBuilder(position + 1 + "、" + medicine.getMedicineName() +
                        (TextUtils.isEmpty(medicine.getSpecification()) ? "" : ("（" + medicine.getSpecification() + "）")));
                int conflictNum = medicine.getConflictsNum();
                // One asterisk per conflict after a space. Example: two conflicts turn "1、A" into
                // "1、A **".
                if (conflictNum > 0) {
                    nameAndSpecification.append(' ');
                    for (int i = 0; i < conflictNum; i++)
                        nameAndSpecification.append('*');
                }
                holder.nameText.setText(nameAndSpecification.toString());
                String specialDesc = medicine.getSpeciaDesc();
                if (TextUtils.isEmpty(specialDesc)) {
                    holder.specialDescText.setVisibility(View.GONE);
                } else {
                    holder.specialDescText.setVisibility(View.VISIBLE);
                    holder.specialDescText.setText("（" + specialDesc + "）");
                }
                // Type 1 formats the quantity with FormatUtils.formatNumber, followed by the unit.
                holder.quantityText.setText("x" + FormatUtils.formatNumber(medicine.getMedicineNum()) + medicine.getUnit());
            } else {// 西药
                holder.nameText.setText(position + 1 + "、" + medicine.getMedicineName() + (TextUtils.isEmpty
                        (medicine.getSpecification()) ? "" : ("（" + medicine.getSpecification() + "）")));
                holder.usageText.setText(medicine.getUsage());
                // Other types cast the quantity to int, which drops any fractional part before the
                // unit is appended.
                holder.quantityText.setText("x" + (int) medicine.getMedicineNum() + medicine.getUnit());
            }

            return convertView;
        }

        private MedicineAdapter(Context context, int prescType) {
            super(context, prescType == 1 ? 2131493112 : 2131493113);
            inflater = LayoutInflater.from(context);
            this.prescType = prescType;
        }

        private class ViewHolder {
            TextView nameText;
            TextView quantityText;
            TextView specialDescText;
            TextView usageText;
        }
    }
}
