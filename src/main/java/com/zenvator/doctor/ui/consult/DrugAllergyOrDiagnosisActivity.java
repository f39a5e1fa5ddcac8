/*
 * Shows one multi-line text field, used for either drug allergies or past diagnoses depending on
 * the "from" extra. initData sets the title and hint for the chosen mode and pre-fills the field
 * from the "content" extra. It writes into contentEdit, so initHolder must run first. No listeners
 * are bound, and a click does nothing here.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class DrugAllergyOrDiagnosisActivity extends MobileMedicalActivity implements View.OnClickListener {

    private Context context;

    private String from;

    /**
     * Intent extra key that initData reads for the starting text.
     */
    public static String EXTRA_CONTENT = "content";

    /**
     * Expected values of the "from" extra. Any other value, or none, sets no title and leaves the
     * layout's own hint.
     */
    public static String FROM_DRUG_ALLERGY = "drug_allergy";

    public static String FROM_DIAGNOSIS = "diagnosis";

    private EditText contentEdit;

    private boolean dataLoaded = false;

    private String content;

    private Intent intent;


    @Override
    public void bindListener() {
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_drug_allergy_or_diagnosis;
    }

    @Override
    public void initData() {
        intent = getIntent();
        from = intent.getStringExtra("from");
        // Written as constant.equals(from), so a null "from" falls through both branches without
        // an exception.
        if (FROM_DRUG_ALLERGY.equals(from)) {
            setSubPageTitle(getResources().getString(R.string.drug_allergy), true);
            contentEdit.setHint(getResources().getString(R.string.allergy_hint));
        } else if (FROM_DIAGNOSIS.equals(from)) {
            setSubPageTitle(getResources().getString(R.string.past_diagnosis), true);
            contentEdit.setHint(getResources().getString(R.string.past_diagnosis_hint));
        }
        content = intent.getStringExtra(EXTRA_CONTENT);
        // A null or empty extra leaves the field as laid out, showing its hint.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
    }

    @Override
    public void initHolder() {
        contentEdit = (EditText) findViewById(R.id.et_drug_allergy_content);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = ScreenUtils.scaleHeight(40);
        contentEdit.setLayoutParams(contentParams);
        // The minimum height keeps the box tall even when empty, and the padding keeps text off
        // its edges.
        contentEdit.setMinHeight(ScreenUtils.scaleHeight(303));
        contentEdit.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(25),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(25));
        ScreenUtils.setTextSize(contentEdit, 32);
    }

    @Override
    public void onClick(View v) {

    }

}
