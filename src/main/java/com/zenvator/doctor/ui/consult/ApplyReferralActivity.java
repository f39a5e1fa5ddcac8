/*
 * Builds a referral form for a patient from a consultation follow-up record and submits it.
 * initData reads the target doctor and the ConsultFllowUpBean from the extras, then starts two
 * requests: a fee lookup reported to patientHandler and a patient-detail lookup reported to
 * secondHandler. showCost turns a fee reply into the cost label, and showPatientInfo fills the
 * patient header from a detail map. On commit, submitReferral checks the description and the shown
 * cost and turns the cost label back into a number. It then sends a ReferralAddRequest, whose
 * reply also goes to patientHandler. initData writes into views found by initHolder, so initHolder
 * must run first.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ConsultFllowUpBean;
import com.zenvator.doctor.request2.PatientDetailTask;
import com.zenvator.doctor.request2.ReferralAddRequest;
import com.zenvator.doctor.request2.ReferralFeeRequest;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyReferralActivity extends MobileMedicalActivity implements View.OnClickListener {
    private LinearLayout infoLayout;
    private CircleImageView avatarImage;
    private TextView patientNameText;
    private LinearLayout patientTypeLayout;
    private TextView patientTypeLabel;
    private TextView typeIcon;
    private TextView patientTypeText;
    private View line1;
    private View line2;
    private LinearLayout doctorLayout;
    private LinearLayout descriptLayout;
    private LinearLayout costLayout;
    private TextView referralDescriptionLabel;
    private EditText referralDescriptionEdit;
    private TextView referralDoctorLabel;
    private TextView referralDoctorText;
    private TextView referralCostLabel;
    private TextView referralCostText;
    private Button commitButton;

    /**
     * Rebuilt on every showPatientInfo call before the avatar is loaded.
     */
    private DisplayImageOptions avatarOptions;
    private Context context;
    private Bundle extras;
    /**
     * Required extra: its patient id and name are read at once in initData, and its record id is
     * sent with the referral.
     */
    private ConsultFllowUpBean consultFollowUpBean;

    private String patientId;
    /**
     * Whole response map from the last showPatientInfo call; patientMap is its "patientlist"
     * entry.
     */
    private Map patientInfoMap;
    private Map patientMap;
    private Map mapCache = new HashMap();
    private List listCache = new ArrayList();
    private StringBuffer buffer = new StringBuffer();

    /**
     * Taken from the "doctorId" and "doctorName" extras. The id drives the fee lookup and is sent
     * with the referral, and the name is only displayed.
     */
    String doctorId;
    String doctorName;

    @SuppressLint("HandlerLeak")
    Handler patientHandler = new ApplyReferralActivityHandler(ApplyReferralActivity.this);

    @SuppressLint("HandlerLeak")
    Handler secondHandler = new ApplyReferralHandler(ApplyReferralActivity.this);

    @Override
    public void bindListener() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_apply_referral;
    }

    @Override
    public void initData() {
        // The extras must be present and hold a ConsultFllowUpBean under "consultFllowUpBean",
        // since getPatientId and getPatName are called on it right away.
        extras = getIntent().getExtras();
        doctorId = extras.getString("doctorId");
        doctorName = extras.getString("doctorName");
        consultFollowUpBean = (ConsultFllowUpBean) extras.getSerializable("consultFllowUpBean");
        patientId = consultFollowUpBean.getPatientId();
        // The name from the bean shows at once. showPatientInfo later overwrites it with the
        // server's "patName".
        patientNameText.setText(consultFollowUpBean.getPatName());
        referralDoctorText.setText(doctorName);
        // The fee lookup shows the progress dialog before it starts; the patient lookup started
        // next does not show one.
        queryDoctorPrice(doctorId);
        queryPatientInfo();
        ScreenUtils.setTextSize(patientNameText, 36);
        ScreenUtils.setTextSize(patientTypeLabel, 30);
        ScreenUtils.setTextSize(patientTypeText, 30);
        ScreenUtils.setTextSize(referralDescriptionEdit, 32);
        ScreenUtils.setTextSize(referralDoctorLabel, 32);
        ScreenUtils.setTextSize(referralDoctorText, 32);
        ScreenUtils.setTextSize(referralDescriptionLabel, 32);
        ScreenUtils.setTextSize(referralCostLabel, 32);
        ScreenUtils.setTextSize(referralCostText, 32);
        ScreenUtils.setTextSize(commitButton, 32);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_apply_referral_title, true);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        avatarImage = (CircleImageView) findViewById(R.id.imgHealthyRecordsIcon);
        patientNameText = (TextView) findViewById(R.id.tvPatientName);
        patientTypeLayout = (LinearLayout) findViewById(R.id.patientTypeLayout);
        patientTypeLabel = (TextView) findViewById(R.id.tvPatientTypeLable);
        // The label text is set here in code rather than taken from the layout.
        patientTypeLabel.setText(getResources().getString(R.string.title_service_package));
        typeIcon = (TextView) findViewById(R.id.typeIcon);
        patientTypeText = (TextView) findViewById(R.id.tvPatientType);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        doctorLayout = (LinearLayout) findViewById(R.id.layoutZZDoctor);
        descriptLayout = (LinearLayout) findViewById(R.id.layoutDescript);
        costLayout = (LinearLayout) findViewById(R.id.layoutCost);
        referralDescriptionLabel = (TextView) findViewById(R.id.tvReferralDescriptionLabel);
        referralDescriptionEdit = (EditText) findViewById(R.id.etReferralDescription);
        referralDoctorLabel = (TextView) findViewById(R.id.tvReferralDoctorLabel);
        referralDoctorText = (TextView) findViewById(R.id.tvReferralDoctor);
        referralCostLabel = (TextView) findViewById(R.id.tvReferralCostLabel);
        referralCostText = (TextView) findViewById(R.id.tvReferralCost);
        commitButton = (Button) findViewById(R.id.btnReferralCommit);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams infoLayoutParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(200));
        infoLayout.setLayoutParams(infoLayoutParameter);

        LinearLayout.LayoutParams avatarParameter = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(140), ScreenUtils.scaleHeight(140));
        avatarParameter.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30),
                ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30));
        avatarImage.setLayoutParams(avatarParameter);

        LinearLayout.LayoutParams patientNameParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        patientNameParameter.setMargins(0, 0, 0, ScreenUtils.scaleHeight(30));
        patientNameText.setLayoutParams(patientNameParameter);

        LinearLayout.LayoutParams patientTypeLayoutParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(42));
        patientTypeLayout.setLayoutParams(patientTypeLayoutParameter);

        LinearLayout.LayoutParams patientTypeTextParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        patientTypeTextParameter.setMargins(ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(30), 0);
        patientTypeText.setLayoutParams(patientTypeTextParameter);

        // This single params object is set on both referralDoctorLabel and referralCostLabel
        // below. Because the instance is shared, a later change to it affects both labels.
        LinearLayout.LayoutParams patientTypeLableParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        patientTypeLableParameter.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(37),
                ScreenUtils.scaleWidth(20), 0);

        LinearLayout.LayoutParams labelParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParameter.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(37),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(12));
        referralDescriptionLabel.setLayoutParams(labelParameter);

        referralDoctorLabel.setLayoutParams(patientTypeLableParameter);
        referralCostLabel.setLayoutParams(patientTypeLableParameter);

        LinearLayout.LayoutParams doctorLayoutParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        doctorLayoutParameter.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);

        LinearLayout.LayoutParams CostLayoutParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        CostLayoutParameter.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
        doctorLayout.setLayoutParams(doctorLayoutParameter);
        costLayout.setLayoutParams(CostLayoutParameter);

        LinearLayout.LayoutParams inputParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParameter.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
        descriptLayout.setLayoutParams(inputParameter);

        // Shared by referralDoctorText and referralCostText, so both sit 37 scaled units below
        // their row's top.
        LinearLayout.LayoutParams formProfessionParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        formProfessionParameter.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(37), 0, 0);

        LinearLayout.LayoutParams inputEditParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        inputEditParameter.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(37),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(12));
        referralDescriptionEdit.setLayoutParams(inputEditParameter);

        referralDoctorText.setLayoutParams(formProfessionParameter);
        referralCostText.setLayoutParams(formProfessionParameter);

        // Both divider lines use this same instance: 2 scaled units high, full width less a right
        // margin.
        LinearLayout.LayoutParams lineParameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        lineParameter.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        line1.setLayoutParams(lineParameter);
        line2.setLayoutParams(lineParameter);

        LinearLayout.LayoutParams CommitParameter = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(652), ScreenUtils.scaleHeight(90));
        CommitParameter.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(68),
                ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(68));
        commitButton.setLayoutParams(CommitParameter);

    }

    @Override
    public void onClick(View v) {
        if (commitButton == v) {
            submitReferral();
        }
    }

    /**
     * Checks run in order, description first and then cost. The first empty one shows its toast
     * and no request is sent. formatCost never returns an empty string, so an empty cost here
     * means no value from showCost is on screen yet, for example when the fee reply has not
     * arrived or failed to parse.
     */
    private void submitReferral() {
        // Trimmed, so a description made only of spaces counts as empty.
        String description = referralDescriptionEdit.getText().toString().trim();
        String cost = referralCostText.getText().toString().trim();

        if (TextUtils.isEmpty(description)) {
            playShortToast(R.string.apply_referral_description_null_toast);
        } else if (TextUtils.isEmpty(cost)) {
            playShortToast(R.string.apply_referral_money_null_toast);
        } else {
            // Turn the displayed price back into a plain number
            if (cost.contains(context.getResources().getString(R.string.yuan))) {
                // Worked example: a label of "150" followed by the yuan string gives index 3 and
                // cost "150". A label holding the free string becomes "0". Any other text is sent
                // as it stands.
                int index = cost.indexOf(context.getResources().getString(R.string.yuan));
                cost = cost.substring(0, index);
            } else if (cost.contains(context.getResources().getString(R.string.free))) {
                cost = "0";
            }

            ReferralAddRequest request = new ReferralAddRequest(patientHandler, context);
            // Arguments are the patient id, the follow-up record id, the target doctor, the
            // description, the constant "0" and the numeric cost.
            request.setFormFields(consultFollowUpBean.getPatientId(), consultFollowUpBean.getId(),
                    doctorId,
                    description, "0", cost);
            request.startAsync();
            // The dialog appears only after the request has been started.
            playProgressDialog(context);
        }
    }

    /**
     * Expects data to be a Map with a "patientlist" map (headSculpture, id, patName) and a
     * "relation" map (relationType). Fills the avatar, the patient name and the service-package
     * line from them.
     */
    final void showPatientInfo(Object data) {
        patientInfoMap = (Map) data;
        if (patientInfoMap != null) {
            Logger.logInfo("map", patientInfoMap.toString());
        }
        patientMap = (Map) patientInfoMap.get("patientlist");
        // The default patient icon shows when there is no URL, while loading and on failure.
        // Images are cached on disk but not in memory, and decoded as RGB_565.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(
                (String) patientMap.get("headSculpture"),
                (String) patientMap.get("id"), 0);
        // A null or empty URL skips loading, so the avatar view keeps whatever it already shows.
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, avatarImage, avatarOptions);
        }
        patientNameText.setText((CharSequence) patientMap.get("patName"));

        Map relationMap = (Map) patientInfoMap.get("relation");
        String relationType = (String) relationMap.get("relationType");

        // relationType selects a package label and badge: "0" month with vip3, "1" season with
        // vip2, "2" year with vip1, "5" single pay with vip4. Any other value, including null,
        // hides both views and leaves the label text empty.
        String temp = "";
        // Both views are made visible first, so a call with a known type shows them again after an
        // earlier call hid them.
        patientTypeText.setVisibility(View.VISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        if ("0".equals(relationType)) {
            temp = getResources().getString(R.string.month_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(relationType)) {
            temp = getResources().getString(R.string.season_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(relationType)) {
            temp = getResources().getString(R.string.year_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip1);
        } else if ("5".equals(relationType)) {
            temp = context.getResources().getString(R.string.single_pay_service);
            typeIcon.setBackgroundResource(R.drawable.vip4);
        } else {
            patientTypeText.setVisibility(View.GONE);
            typeIcon.setVisibility(View.GONE);
        }

        patientTypeText.setText(temp);
    }

    private void queryDoctorPrice(String doctorId) {
        playProgressDialog(context);
        // handleResponse is given the doctor id before startAsync, and the reply goes to
        // patientHandler.
        ReferralFeeRequest feeRequest = new ReferralFeeRequest(patientHandler, context);
        feeRequest.handleResponse(doctorId);
        feeRequest.startAsync();
    }

    private void queryPatientInfo() {
        // Reported to secondHandler rather than patientHandler, which keeps patient details apart
        // from the fee and submit replies.
        PatientDetailTask patientDetailTask = new PatientDetailTask(secondHandler, context);
        patientDetailTask.setPatientId(patientId);
        patientDetailTask.startAsync();
    }


    /**
     * Reads "zzPrice" from the first object of a JSON array. For example, [{"zzPrice":"150.00"}]
     * shows "150" followed by the yuan string. Malformed JSON, an empty array or a missing key
     * raises JSONException, which is printed and leaves the cost text unchanged.
     */
    final void showCost(String result) {
        try {
            JSONArray array = new JSONArray(result);
            JSONObject json = array.getJSONObject(0);
            String cost = json.getString("zzPrice");
            referralCostText.setText(formatCost(cost));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Whole yuan for a positive price, otherwise "free" (also for "null" or empty)
    private String formatCost(String price) {
        String temp = "";
        // The literal "null" test covers a JSON null, which org.json's getString returns as that
        // text.
        if (!"null".equals(price) && !price.isEmpty()) {
            // Only the digits before the first dot are kept, so fractions are dropped. "150.00"
            // gives "150" plus yuan, while "0.50" gives 0 and therefore free.
            if (price.indexOf(".") > 0) {
                String prefixOfCost = price.substring(0, price.indexOf("."));
                int value = Integer.parseInt(prefixOfCost);
                if (value > 0) {
                    temp = prefixOfCost + context.getResources().getString(R.string.yuan);
                } else {
                    temp = context.getResources().getString(R.string.free);
                }
            } else {
                // A price without a dot is parsed whole. "80" gives "80" plus yuan, and "0" or a
                // negative value gives free.
                int value = Integer.parseInt(price);
                if (value > 0) {
                    temp = price + context.getResources().getString(R.string.yuan);
                } else {
                    temp = context.getResources().getString(R.string.free);
                }
            }
        } else {
            temp = context.getResources().getString(R.string.free);
        }
        return temp;
    }
}
