/*
 * Shows a patient's detail record, received as a serialized UserBean under the Intent key
 * "userBean", as a form of labelled rows. initHolder looks up each row's label, value view and
 * divider, then calls initLayoutParams to size and pad them through ScreenUtils scaling. initData
 * builds the two option arrays and, when a bean is present, fillForm writes its values into those
 * views. Missing values, meaning null, empty or the literal text "null", show the R.string.wu text
 * instead. fillForm uses the views from initHolder and the context set in getLayoutId, so both
 * must have run before initData reaches it.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.UserBean;
import com.zenvator.doctor.utils.ScreenUtils;

public class PatientDetailMessageActivity extends MobileMedicalActivity {
    private boolean hasChanged = false;

    private Context context;
    private Button menuButton;
    private TextView detailAddressLabel;
    private EditText emailInput;
    private TextView emailLabel;
    private EditText familyHistoryInput;
    private TextView familyHistoryLabel;
    private View emailDivider;
    private TextView provinceLabel;
    private TextView areaLabel;
    private EditText detailAddressInput;
    private View areaDivider;
    /**
     * Display names indexed by code: position 0 for code "0", position 1 for any other non-empty
     * code.
     */
    private String[] marriageOptions;
    private TextView marriageLabel;
    private TextView marriageValue;
    private TextView marriageHistoryLabel;
    private EditText marriageHistoryInput;
    private EditText pastHistoryInput;
    private TextView pastHistoryLabel;
    private EditText personHistoryInput;
    private TextView personHistoryLabel;
    /**
     * Same indexing as marriageOptions: position 0 for code "0", position 1 for any other
     * non-empty code.
     */
    private String[] identityTypeOptions;
    private TextView cardNumberLabel;
    private EditText cardNumberInput;
    private UserBean userBean;
    /**
     * Raw code from UserBean.getIsmarry(); it stays "" when no bean is passed.
     */
    private String maritalStatus = "";// 0:已婚 1:未婚
    private String identityTypeCode = "";// 0:身份证 1:军官证
    private TextView cardTypeLabel;
    private TextView cardTypeValue;
    private TextView heightLabel;
    private EditText heightInput;
    private TextView cmLabel;
    private TextView kgLabel;
    private TextView weightLabel;
    private EditText weightInput;
    private TextView areaValue;
    private TextView cityValue;
    private View cityDivider;
    private TextView cityLabel;
    private TextView provinceValue;
    private View provinceDivider;
    private View weightDivider;
    private View heightDivider;
    private View nativePlaceDivider;
    private TextView nativePlaceLabel;
    private EditText nativePlaceInput;
    private View cardNumberDivider;
    private View cardTypeDivider;
    private View detailAddressDivider;
    private View pastHistoryDivider;
    private View personHistoryDivider;
    private View marriageHistoryDivider;
    private View familyHistoryDivider;
    private View marriageDivider;

    @Override
    public int getLayoutId() {
        // Captures the activity so fillForm and displayValue can read resources; calling them
        // before this assignment would hit a null context.
        context = this;
        return R.layout.activity_patient_detail_message;
    }

    @Override
    public void initData() {
        // Order matters: fillForm maps code "0" to index 0, so the married and identity card
        // strings must stay first.
        marriageOptions = new String[]{
                getResources().getString(R.string.married),//已婚
                getResources().getString(R.string.unmarried)};//未婚
        identityTypeOptions = new String[]{
                getResources().getString(R.string.identity_card),//身份证
                getResources().getString(R.string.officers_card)};//军官证

        // Without a bean fillForm is skipped, so the rows keep whatever text the layout gives
        // them.
        if (getIntent() != null) {
            userBean = (UserBean) getIntent().getSerializableExtra("userBean");
            if (userBean != null) {
                fillForm(userBean);
            }
        }
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getResources().getString(R.string.detail_msg), true);

        menuButton = (Button) findViewById(R.id.btnMenu);
        // GONE removes the button from layout entirely, so it takes no space in the title bar.
        menuButton.setVisibility(View.GONE);
        //marriage
        marriageLabel = (TextView) findViewById(R.id.tv_marriage);
        marriageDivider = findViewById(R.id.v_marriage);
        //native place
        nativePlaceLabel = (TextView) findViewById(R.id.tv_nativePlace);
        nativePlaceInput = (EditText) findViewById(R.id.et_nativePlace);
        nativePlaceDivider = findViewById(R.id.v_nativePlace);
        //Height weight
        heightLabel = (TextView) findViewById(R.id.tv_patientHeight);
        cmLabel = (TextView) findViewById(R.id.tv_cm);
        heightInput = (EditText) findViewById(R.id.et_patientHeight);
        heightDivider = findViewById(R.id.v_patientHeight);

        weightLabel = (TextView) findViewById(R.id.tv_patientWeight);
        kgLabel = (TextView) findViewById(R.id.tv_kg);
        weightInput = (EditText) findViewById(R.id.et_patientWeight);
        weightDivider = findViewById(R.id.v_patientWeight);
        //id card number
        cardTypeLabel = (TextView) findViewById(R.id.tv_cardType);
        cardTypeDivider = findViewById(R.id.v_cardType);
        cardNumberLabel = (TextView) findViewById(R.id.tv_cardNumber);
        cardNumberInput = (EditText) findViewById(R.id.et_cardNumber);
        cardNumberDivider = findViewById(R.id.v_cardNumber);
        //province city area
        provinceLabel = (TextView) findViewById(R.id.tv_province);
        provinceDivider = findViewById(R.id.v_province);
        cityLabel = (TextView) findViewById(R.id.tv_city);
        cityDivider = findViewById(R.id.v_city);
        areaLabel = (TextView) findViewById(R.id.tv_area);
        areaDivider = findViewById(R.id.v_area);
        // detail address
        detailAddressLabel = (TextView) findViewById(R.id.tv_detailAddress);
        detailAddressInput = (EditText) findViewById(R.id.et_detailAddress);
        detailAddressDivider = findViewById(R.id.v_detailAddress);
        // email
        emailInput = (EditText) findViewById(R.id.et_emailAddress);
        emailDivider = findViewById(R.id.v_emailAddress);
        emailLabel = (TextView) findViewById(R.id.tv_emailAddress);
        //marriage history  pastHistory  personHistory familyHistory
        marriageHistoryLabel = (TextView) findViewById(R.id.tv_marriageHistory);
        marriageHistoryInput = (EditText) findViewById(R.id.et_marriageHistory);

        familyHistoryLabel = (TextView) findViewById(R.id.tv_familyHistory);
        familyHistoryInput = (EditText) findViewById(R.id.et_familyHistory);

        pastHistoryLabel = (TextView) findViewById(R.id.tv_pastHistory);
        pastHistoryInput = (EditText) findViewById(R.id.et_pastHistory);

        personHistoryLabel = (TextView) findViewById(R.id.tv_personHistory);
        personHistoryInput = (EditText) findViewById(R.id.et_personHistory);

        familyHistoryDivider = findViewById(R.id.v_familyHistory);
        marriageHistoryDivider = findViewById(R.id.v_marriageHistory);
        personHistoryDivider = findViewById(R.id.v_personHistory);
        pastHistoryDivider = findViewById(R.id.v_pastHistory);

        // The _wu TextViews hold the shown value for the area, city, province, card type and
        // marriage rows; the other rows use EditTexts.
        areaValue = (TextView) findViewById(R.id.tv_area_wu);
        cityValue = (TextView) findViewById(R.id.tv_city_wu);
        provinceValue = (TextView) findViewById(R.id.tv_province_wu);
        cardTypeValue = (TextView) findViewById(R.id.tv_cardType_wu);
        marriageValue = (TextView) findViewById(R.id.tv_marriage_wu);
        // Runs after all lookups because it styles every view assigned above; moving it earlier
        // would dereference null fields.
        initLayoutParams();
    }

    private void fillForm(UserBean userBean) {
        maritalStatus = userBean.getIsmarry();
        // Any non-empty code other than "0" shows the second option: "1" shows unmarried, and so
        // would an unexpected "2".
        if (!isEmptyValue(maritalStatus))
            marriageValue.setText(maritalStatus.equals("0") ? marriageOptions[0] : marriageOptions[1]);
        else marriageValue.setText(context.getResources().getString(R.string.wu));

        identityTypeCode = userBean.getIdentityType();
        // For example "0" shows identity card, while "1" or any other code shows officer's card;
        // null, "" or "null" shows the wu text.
        if (!isEmptyValue(identityTypeCode))
            cardTypeValue.setText(identityTypeCode.equals("0") ? identityTypeOptions[0] : identityTypeOptions[1]);
        else cardTypeValue.setText(context.getResources().getString(R.string.wu));

        // Region values go into plain TextViews; displayValue swaps null, empty or "null" for the
        // wu text.
        provinceValue.setText(displayValue(userBean.getTprovince()));
        cityValue.setText(displayValue(userBean.getTcity()));
        areaValue.setText(displayValue(userBean.getTcountries()));


        // EditTexts receive the fallback as real content, not as a hint, so an empty field shows
        // the wu text as editable text.
        nativePlaceInput.setText(displayValue(userBean.getBirthAddress()));
        heightInput.setText(displayValue(userBean.getHeight()));
        weightInput.setText(displayValue(userBean.getWeight()));
        cardNumberInput.setText(displayValue(userBean.getIdentityCard()));
        detailAddressInput.setText(displayValue(userBean.getAddress()));
        emailInput.setText(displayValue(userBean.getPatEmail()));
        // The marriage history row is filled from getObstericalHistory and the person history row
        // from getPersionHsitory.
        marriageHistoryInput.setText(displayValue(userBean.getObstericalHistory()));
        familyHistoryInput.setText(displayValue(userBean.getFamilyHistory()));
        pastHistoryInput.setText(displayValue(userBean.getPastHistory()));
        personHistoryInput.setText(displayValue(userBean.getPersionHsitory()));

    }

    private String displayValue(String value) {
        // TextUtils.isEmpty covers both null and ""; for example displayValue("null") returns the
        // wu text, while displayValue("170") returns "170" unchanged.
        return TextUtils.isEmpty(value) || "null".equals(value) ? context.getResources().getString(R.string.wu) : value;
    }

    private boolean isEmptyValue(String value) {
        // Same test as displayValue but returning a boolean, used for the coded fields that are
        // mapped to option names rather than shown directly.
        return value == null || "".equals(value) || "null".equals(value);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initLayoutParams() {
        // One params instance is shared by every label styled below, so changing it after these
        // calls would change all labels at once; the explicit width and height override the
        // WRAP_CONTENT given to the constructor.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = ScreenUtils.scaleWidth(180);
        params.height = ScreenUtils.scaleHeight(90);
        params.gravity = Gravity.RIGHT;
        //marriage
        styleLabelWithLayout(marriageLabel, params);
        //native place
        styleLabelWithLayout(nativePlaceLabel, params);
        //Height weight
        styleLabelWithLayout(heightLabel, params);

        styleLabelWithLayout(weightLabel, params);
        //id card number
        styleLabelWithLayout(cardTypeLabel, params);
        styleLabelWithLayout(cardNumberLabel, params);
        //province city area
        styleLabelWithLayout(provinceLabel, params);
        styleLabelWithLayout(cityLabel, params);
        styleLabelWithLayout(areaLabel, params);
        // detail address
        styleLabelWithLayout(detailAddressLabel, params);
        // email
        styleLabelWithLayout(emailLabel, params);
        //marriage history  pastHistory  personHistory familyHistory
        styleLabelWithLayout(marriageHistoryLabel, params);

        styleLabelWithLayout(familyHistoryLabel, params);

        styleLabelWithLayout(pastHistoryLabel, params);

        styleLabelWithLayout(personHistoryLabel, params);

        // Dividers span the row but start after a left margin of 180 scaled units, the same value
        // as the label width, so each line runs under the value column only; this instance is also
        // shared by all dividers.
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParam.height = ScreenUtils.scaleHeight(2);
        dividerParam.leftMargin = ScreenUtils.scaleWidth(180);
        marriageDivider.setLayoutParams(dividerParam);
        nativePlaceDivider.setLayoutParams(dividerParam);
        heightDivider.setLayoutParams(dividerParam);
        weightDivider.setLayoutParams(dividerParam);
        cardTypeDivider.setLayoutParams(dividerParam);
        cardNumberDivider.setLayoutParams(dividerParam);
        provinceDivider.setLayoutParams(dividerParam);
        cityDivider.setLayoutParams(dividerParam);
        areaDivider.setLayoutParams(dividerParam);
        detailAddressDivider.setLayoutParams(dividerParam);
        emailDivider.setLayoutParams(dividerParam);
        pastHistoryDivider.setLayoutParams(dividerParam);
        personHistoryDivider.setLayoutParams(dividerParam);
        marriageHistoryDivider.setLayoutParams(dividerParam);
        familyHistoryDivider.setLayoutParams(dividerParam);

        styleEditText(cardNumberInput);
        styleEditText(nativePlaceInput);

        styleEditText(heightInput);
        styleEditText(weightInput);

        // Reuses heightInput's params from the layout and then hands the same object to
        // weightInput, so both boxes share one width of 120 scaled units.
        ViewGroup.LayoutParams weightParams = heightInput.getLayoutParams();
        weightParams.width = ScreenUtils.scaleWidth(120);
        heightInput.setLayoutParams(weightParams);
        // This runs after styleEditText and replaces its right padding of 20 with 0, so the number
        // sits next to its cm unit label.
        heightInput.setPadding(0, ScreenUtils.scaleHeight(27), 0, ScreenUtils.scaleHeight(27));

        weightInput.setLayoutParams(weightParams);
        weightInput.setPadding(0, ScreenUtils.scaleHeight(27), 0, ScreenUtils.scaleHeight(27));

        // Unit labels use the same size 34 and 27-unit vertical padding as the inputs so their
        // text lines up with the numbers on the row.
        ScreenUtils.setTextSize(cmLabel, 34);
        ScreenUtils.setTextSize(kgLabel, 34);
        cmLabel.setPadding(0, ScreenUtils.scaleHeight(27), 0, ScreenUtils.scaleHeight(27));
        kgLabel.setPadding(0, ScreenUtils.scaleHeight(27), 0, ScreenUtils.scaleHeight(27));

        styleEditText(emailInput);

        styleEditText(detailAddressInput);

        // Value TextViews get the same size and padding as the EditTexts so both kinds of row look
        // alike.
        styleTextView(areaValue);
        styleTextView(provinceValue);
        styleTextView(cityValue);
        styleTextView(marriageValue);
        styleTextView(cardTypeValue);

        styleEditText(marriageHistoryInput);
        styleEditText(familyHistoryInput);
        styleEditText(pastHistoryInput);
        styleEditText(personHistoryInput);
    }

    /**
     * Sets text size 34 through ScreenUtils, vertical padding of 27 and right padding of 20 scaled
     * units; styleTextView applies identical values to non-editable views.
     */
    private void styleEditText(EditText editText) {
        ScreenUtils.setTextSize(editText, 34);
        editText.setPadding(0, ScreenUtils.scaleHeight(27), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(27));
    }

    private void styleTextView(TextView textView) {
        ScreenUtils.setTextSize(textView, 34);
        textView.setPadding(0, ScreenUtils.scaleHeight(27), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(27));
    }

    /**
     * Labels take the shared fixed size, a text size of 32 (smaller than the 34 used for values),
     * horizontal padding of 20 and no vertical padding since the 90-unit height sets the row; text
     * is right aligned and vertically centred against the value column.
     */
    private void styleLabelWithLayout(TextView label, LinearLayout.LayoutParams params) {
        label.setLayoutParams(params);
        ScreenUtils.setTextSize(label, 32);
        label.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }
}
