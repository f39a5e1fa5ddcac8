/*
 * Shows and submits a doctor's professional certification: an ID type and number, a qualification
 * certificate picture and code, and a practice certificate picture and code. getLayoutId sets
 * context and the image options, initHolder reads the "from" extra and binds the views, and
 * initData then loads the bean and status extras for the source page and calls refreshViews, so
 * that order is needed. refreshViews fills the fields and picks the lock state and submit button
 * state from doctorStatus and updateStatus. Clicks open a selection dialog or picture picker for a
 * result, which onActivityResult stores before updateSubmitState re-checks completeness. Submit
 * either unlocks a locked form or sends a CertificationRequest whose reply goes to resultHandler.
 */
package com.zenvator.doctor.ui.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.utils.StringUtils;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.CertificationRequest;
import com.zenvator.doctor.model.OwnPracticeInfoBean;
import com.zenvator.doctor.ui.center.MyProfileActivity;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.IdCardValidator;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * One click listener serves every clickable view; onClick tells them apart by comparing the view
 * reference.
 */
public class ProfessionalCertificationActivity extends MobileMedicalActivity implements
        View.OnClickListener {

    Context context;
    /**
     * Request codes given to startActivityForResult in onClick and matched in onActivityResult;
     * they must stay distinct so each result lands in the right field.
     */
    public final int certTypeRequestCode = 0;
    public final int qualificationRequestCode = 2;
    public final int practiceRequestCode = 3;

    /**
     * Built in getLayoutId and used for every certificate thumbnail, so pic_moren shows for an
     * empty URI, while loading and on failure.
     */
    private DisplayImageOptions options;
    /**
     * Set from the "from" extra in initHolder; it picks the setup branch in initData and decides
     * whether back or skip also opens MyProfileActivity. Comparisons put the literal first, so a
     * missing extra (null) does not throw.
     */
    String sourcePage = "";
    OwnPracticeInfoBean practiceInfo;
    /**
     * Status strings from intent extras that refreshViews maps to the lock state and submit
     * button; they stay "" on the CenterFragment path.
     */
    String doctorStatus = "", updateStatus = "";
    /**
     * True while the form is shown locked with the apply_edit button; the next submit press
     * unlocks the fields instead of sending, then clears it.
     */
    private Boolean editPending = false;
    private Boolean pendingFlag = false;

    /**
     * Loaded in initData from certificate_type_array and handed to the selection dialog as its
     * list.
     */
    private String[] certificateTypes;
    private Button menuButton;

    private LinearLayout certTypeLayout;
    private TextView certTypeLabel;    // 证件类型标签
    private TextView certTypeText;    // 证件类型

    private LinearLayout certCodeLayout;
    private TextView certCodeLabel;    // 证件号码标签
    private EditText certCodeInput;    // 证件号码

    private RelativeLayout qualificationPicLayout; // 资格证书图片布局
    private TextView qualificationPicLabel;         // 资格证书图片标签
    private ImageView qualificationPicView;        // 资格证书图片
    private ImageView qualificationPicArrow;       // 资格证书图片箭头

    private LinearLayout qualificationCodeLayout;
    private TextView qualificationCodeLabel;
    private EditText qualificationCodeInput;

    private RelativeLayout practicePicLayout;// 执业证书图片布局
    private TextView practicePicLabel;       // 执业证书图片标签
    private ImageView practicePicView;      // 执业证书图片
    private ImageView practicePicArrow;    // 执业证书图片箭头

    private LinearLayout practiceCodeLayout;
    private TextView practiceCodeLabel;
    private EditText practiceCodeInput;

    private TextView remindText;
    private Button submitButton;

    /**
     * Id of the chosen certificate type, from the bean or the dialog; "0" makes submit validate
     * the number as an ID card. "-1" is not empty, so updateSubmitState relies on the empty type
     * label to block submit when nothing is chosen.
     */
    private String certTypeId = "-1";
    /**
     * Either a full http URL or a relative path that buildImageUrl prefixes; an empty value counts
     * as no picture and blocks submit.
     */
    private String practicePicUrl = "";
    private String qualificationPicUrl = "";

    /**
     * Registered in initData and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    public BroadcastReceiver statusReceiver = new ProfileStatusReceiver(this);

    /**
     * Toggles every input at once: enabled gives black text, visible arrows and clickable rows;
     * disabled gives grey #aaaaaa text, hides the arrows and makes the rows ignore clicks.
     */
    private void setFieldsEnabled(Boolean enabled) {
        if (enabled) {
            certTypeText.setTextColor(getResources().getColor(
                    R.color.color_black));
            // The right arrow shows the type row opens a chooser; the disabled branch removes it
            // with all zero drawables.
            certTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.list_arrow_right, 0);
            certTypeLayout.setEnabled(true);

            certCodeInput.setTextColor(getResources().getColor(
                    R.color.color_black));

            certCodeInput.setEnabled(true);

            qualificationPicLayout.setEnabled(true);
            qualificationPicArrow.setVisibility(View.VISIBLE);
            qualificationCodeInput.setTextColor(getResources().getColor(
                    R.color.color_black));
            qualificationCodeInput.setEnabled(true);
            practicePicLayout.setEnabled(true);
            practicePicArrow.setVisibility(View.VISIBLE);
            practiceCodeInput.setTextColor(getResources().getColor(
                    R.color.color_black));
            practiceCodeInput.setEnabled(true);
        } else {

            certTypeText.setTextColor(Color.parseColor("#aaaaaa"));
            certTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            certTypeLayout.setEnabled(false);

            certCodeInput.setTextColor(Color.parseColor("#aaaaaa"));
            certCodeInput.setEnabled(false);
            qualificationPicLayout.setEnabled(false);
            qualificationPicArrow.setVisibility(View.INVISIBLE);
            qualificationCodeInput.setTextColor(Color.parseColor("#aaaaaa"));
            qualificationCodeInput.setEnabled(false);
            practicePicLayout.setEnabled(false);
            // The qualification arrow goes INVISIBLE and keeps its space, but this one goes GONE
            // and frees it.
            practicePicArrow.setVisibility(View.GONE);
            practiceCodeInput.setTextColor(Color.parseColor("#aaaaaa"));
            practiceCodeInput.setEnabled(false);
        }
    }

    /**
     * Opens the full-size viewer with the picture URL in "loadimageurl". Type 0 uses the doctor
     * image base, any other type the practice base; for example "a.jpg" with type 1 becomes
     * DOCTORPRACTICE_IMAGE_HTTPURL + "a.jpg".
     */
    private void showLargerImage(String imagePath, int type) {
        Intent intent = new Intent();
        intent.setClass(context, LoadLargerViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "UpdatePersonalInfoActivity");

        // Any value starting with "http", https included, is passed on unchanged.
        if (imagePath.startsWith("http")) {
            bundle.putString("loadimageurl", imagePath);

        } else {
            if (type == 0) {
                imagePath = MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL
                        + imagePath;

            } else {
                imagePath = MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL
                        + imagePath;
            }
            bundle.putString("loadimageurl", imagePath);

        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Writes "" whenever StringUtils.IsEmpty reports the value empty, otherwise the value itself.
     */
    private void setTextOrEmpty(String strText, TextView strContainer) {
        if (StringUtils.IsEmpty(strText)) {
            strContainer.setText("");
        } else {
            strContainer.setText(strText);
        }
    }

    /**
     * Same prefix rule as showLargerImage: values starting with "http" are kept, else type 0 gets
     * DOCTOR_IMAGE_HTTPURL and any other type gets DOCTORPRACTICE_IMAGE_HTTPURL in front.
     */
    private String buildImageUrl(String url, int type) {
        String newUrl = url;
        if (!newUrl.startsWith("http")) {
            if (type == 0) {
                newUrl = MobileMedicalApplication.getInstance().DOCTOR_IMAGE_HTTPURL
                        + newUrl;
            } else {
                newUrl = MobileMedicalApplication.getInstance().DOCTORPRACTICE_IMAGE_HTTPURL
                        + newUrl;
            }
        }
        return newUrl;
    }

    // 更新View
    final void refreshViews() {

        // Fields are filled only when a bean was passed; the status branch below always runs and
        // decides whether the form is editable and what the button says.
        if (practiceInfo != null) {

            // 证书类型
            certTypeId = practiceInfo.getCerType();
            // The stored id is turned into its display label through OptionLabels before it is
            // shown.
            setTextOrEmpty(OptionLabels.idTypeLabel(certTypeId, context), certTypeText);
            // 证件号码
            setTextOrEmpty(practiceInfo.getCerCode(), certCodeInput);
            // Puts the cursor after the loaded number so typing continues at its end.
            if (!ScreenUtils.isEmpty((CharSequence) practiceInfo.getCerCode()))
                certCodeInput.setSelection(practiceInfo.getCerCode().length());

            // The literal text "null" is treated like an empty value and shows the default picture
            // instead of loading.
            qualificationPicUrl = practiceInfo.getQualificationCertificate().trim();
            if ("null".equals(qualificationPicUrl) || TextUtils.isEmpty(qualificationPicUrl))
                qualificationPicView.setImageResource(R.drawable.pic_moren);
            else
                ImageLoader.getInstance().displayImage(
                        buildImageUrl(qualificationPicUrl, 0),
                        qualificationPicView, options);


            setTextOrEmpty(practiceInfo.getQualificationCode(), qualificationCodeInput);

            // 执业证书URL
            practicePicUrl = practiceInfo.getPracticeCertificate().trim();
            if ("null".equals(practicePicUrl) || TextUtils.isEmpty(practicePicUrl))
                practicePicView.setImageResource(R.drawable.pic_moren);
            else {
                ImageLoader.getInstance().displayImage(
                        buildImageUrl(practicePicUrl, 1), practicePicView,
                        options);

            }

            setTextOrEmpty(practiceInfo.getPracticeCode(), practiceCodeInput);
        }


        // Statuses "8" and "10" lock everything and show the auditing label on a disabled gray
        // button.
        if ("8".equals(doctorStatus) || "10".equals(doctorStatus)) {

            setFieldsEnabled(false);
            submitButton
                    .setBackgroundResource(R.drawable.common_gray_btn_bg);
            submitButton.setText(R.string.auditing);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);

        } else if ("4".equals(doctorStatus)) {

            // For status "4", an updateStatus of "1" is handled the same way as auditing; any
            // other updateStatus offers apply_edit.
            if (!TextUtils.isEmpty(updateStatus)
                    && updateStatus.equals("1")) {
                setFieldsEnabled(false);
                submitButton
                        .setBackgroundResource(R.drawable.common_gray_btn_bg);
                submitButton.setText(R.string.auditing);

                submitButton.setClickable(false);
                submitButton.setEnabled(false);

            } else {

                // Makes the next submit press unlock the fields rather than send.
                editPending = true;
                setFieldsEnabled(false);
                submitButton
                        .setBackgroundResource(R.drawable.login_login_selector);
                submitButton.setText(R.string.apply_edit);
                submitButton.setClickable(true);
                submitButton.setEnabled(true);

            }


        } else if ("2".equals(doctorStatus) || "7".equals(doctorStatus)) {

            setFieldsEnabled(false);
            submitButton
                    .setBackgroundResource(R.drawable.login_login_selector);
            submitButton.setText(R.string.apply_edit);
            submitButton.setClickable(true);
            submitButton.setEnabled(true);

            editPending = true;

        } else if ("3".equals(doctorStatus)) {

            // Status "3" leaves the fields editable and lets updateSubmitState enable the button
            // only when every value is present.
            setFieldsEnabled(true);
            submitButton
                    .setBackgroundResource(R.drawable.login_login_selector);
            submitButton.setText(R.string.commint_audit);

            updateSubmitState();

        } else {

            // Any other status, null included, leaves the fields editable but the button disabled
            // until a later updateSubmitState call enables it.
            setFieldsEnabled(true);
            submitButton
                    .setBackgroundResource(R.drawable.common_gray_btn_bg);
            submitButton.setText(R.string.commint_audit);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }


    }

    /**
     * Enables submit only when the type label, type id, three codes and both picture paths are all
     * non-empty after trimming the text fields; for example, every code filled but practicePicUrl
     * "" keeps it gray and disabled. It changes look and enabled state only, never the button
     * text.
     */
    final void updateSubmitState() {
        if (TextUtils.isEmpty(certTypeText.getText().toString().trim()) || TextUtils.isEmpty(certTypeId)
                || TextUtils.isEmpty(certCodeInput.getText().toString().trim())
                || TextUtils.isEmpty(qualificationCodeInput.getText().toString().trim())
                || TextUtils.isEmpty(practiceCodeInput.getText().toString().trim())
                || TextUtils.isEmpty(practicePicUrl)
                || TextUtils.isEmpty(qualificationPicUrl)) {
            submitButton
                    .setBackgroundResource(R.drawable.common_gray_btn_bg);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        } else {
            submitButton
                    .setBackgroundResource(R.drawable.login_login_selector);
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
        }

    }

    /**
     * Listens for the profile status change action; the receiver is released in onDestroy.
     */
    private void registerStatusReceiver() {

        // 定义IntentFilter
        final IntentFilter myIntentFilter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action
        myIntentFilter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(statusReceiver, myIntentFilter);

    }

    /**
     * Sizes go through ScreenUtils so they scale with the screen: 32 for labels and inputs, 26 for
     * the reminder, 38 for the button.
     */
    public void adjustTextSizes() {

        ScreenUtils.setTextSize(certTypeLabel, 32);
        ScreenUtils.setTextSize(certTypeText, 32);
        ScreenUtils.setTextSize(certCodeLabel, 32);
        ScreenUtils.setTextSize(certCodeInput, 32);
        ScreenUtils.setTextSize(qualificationPicLabel, 32);
        ScreenUtils.setTextSize(qualificationCodeLabel, 32);
        ScreenUtils.setTextSize(qualificationCodeInput, 32);
        ScreenUtils.setTextSize(practicePicLabel, 32);
        ScreenUtils.setTextSize(practiceCodeLabel, 32);
        ScreenUtils.setTextSize(practiceCodeInput, 32);
        ScreenUtils.setTextSize(remindText, 26);

        ScreenUtils.setTextSize(submitButton, 38);

    }

    @Override
    public void bindListener() {
        menuButton.setOnClickListener(this);
        qualificationPicView.setOnClickListener(this);
        practicePicView.setOnClickListener(this);
        certTypeLayout.setOnClickListener(this);
        qualificationPicLayout.setOnClickListener(this);
        practicePicLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        certCodeInput
                .addTextChangedListener(new ProfessionalCertificationEmojiWatcher(
                        this, certCodeInput));

        qualificationCodeInput
                .addTextChangedListener(new ProfessionalCertificationEmojiWatcher(
                        this, qualificationCodeInput));

        practiceCodeInput
                .addTextChangedListener(new ProfessionalCertificationEmojiWatcher(
                        this, practiceCodeInput));

    }

    /**
     * Besides returning the layout, sets context and options, which initData, refreshViews and the
     * image loads use later.
     */
    @Override
    public int getLayoutId() {

        context = this;
        // Caches on disk only, not in memory, and decodes as RGB_565, which takes two bytes per
        // pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_moren)
                .showImageOnLoading(R.drawable.pic_moren)
                .showImageOnFail(R.drawable.pic_moren).cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        return R.layout.activity_professional_certification;
    }

    @Override
    public void initData() {

        // The receiver is registered before the per-page setup, whatever the source page.
        registerStatusReceiver();
        certificateTypes = context.getResources().getStringArray(
                R.array.certificate_type_array);
        // Opened from StairCompleteDoctorInfoActivity: the menu button becomes a visible skip, and
        // submit starts disabled before refreshViews may enable it by status.
        if ("StairCompleteDoctorInfoActivity".equals(sourcePage)) {
            setSubPageTitle(R.string.professional_certification_title, false);

            practiceInfo = (OwnPracticeInfoBean) getIntent()
                    .getSerializableExtra("practiceBean");
            doctorStatus = getIntent().getStringExtra("doctorStatus");
            updateStatus = getIntent().getStringExtra("updateStatus");

            menuButton = (Button) findViewById(R.id.btnMenu);

            menuButton.setText(context.getString(R.string.skip));
            menuButton.setVisibility(View.VISIBLE);

            submitButton.setClickable(false);
            submitButton.setEnabled(false);

            refreshViews();

        } else if ("CenterFragment".equals(sourcePage)) {

            // From CenterFragment no bean or status extras are read and refreshViews is not
            // called, so the fields stay as laid out and submit stays disabled.
            setSubPageTitle(R.string.professional_certification_title, true);

            menuButton = (Button) findViewById(R.id.btnMenu);
            menuButton.setVisibility(View.GONE);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);

        } else if ("MyProfileActivity".equals(sourcePage)) {

            // From MyProfileActivity: bean and statuses come from the extras as in the first
            // branch, but no skip button is shown.
            setSubPageTitle(R.string.professional_certification_title, true);

            practiceInfo = (OwnPracticeInfoBean) getIntent()
                    .getSerializableExtra("practiceBean");
            doctorStatus = getIntent().getStringExtra("doctorStatus");
            updateStatus = getIntent().getStringExtra("updateStatus");

            menuButton = (Button) findViewById(R.id.btnMenu);
            menuButton.setVisibility(View.GONE);

            refreshViews();

        }

    }

    @Override
    public void initHolder() {
        // Read first because initData branches on it.
        sourcePage = getIntent().getStringExtra("from");

        // Every view must be bound here before initLayoutParams below and before initData use
        // them.
        certTypeLayout = (LinearLayout) findViewById(R.id.layout_certype);
        certTypeLabel = (TextView) findViewById(R.id.tv_certype_label);
        certTypeText = (TextView) findViewById(R.id.tv_certype);
        certCodeLayout = (LinearLayout) findViewById(R.id.layout_cercode);
        certCodeLabel = (TextView) findViewById(R.id.tv_cercode_label);
        certCodeInput = (EditText) findViewById(R.id.et_cercode);
        qualificationPicLayout = (RelativeLayout) findViewById(R.id.layout_qualification_certificate);
        qualificationPicLabel = (TextView) findViewById(R.id.tv_qualification_certificate_label);
        qualificationPicView = (ImageView) findViewById(R.id.iv_qualification_certificate);
        qualificationPicArrow = (ImageView) findViewById(R.id.iv_qualification_certificate_arrow);
        qualificationCodeLayout = (LinearLayout) findViewById(R.id.layout_qualification_code);
        qualificationCodeLabel = (TextView) findViewById(R.id.tv_qualification_code_label);
        qualificationCodeInput = (EditText) findViewById(R.id.et_qualification_code);
        practicePicLayout = (RelativeLayout) findViewById(R.id.layout_practice_certificate);
        practicePicLabel = (TextView) findViewById(R.id.tv_practice_certificate_label);
        practicePicView = (ImageView) findViewById(R.id.iv_practice_certificate);
        practicePicArrow = (ImageView) findViewById(R.id.iv_practice_certificate_arrow);
        practiceCodeLayout = (LinearLayout) findViewById(R.id.layout_practice_code);
        practiceCodeLabel = (TextView) findViewById(R.id.tv_practice_code_label);
        practiceCodeInput = (EditText) findViewById(R.id.et_practice_code);

        remindText = (TextView) findViewById(R.id.tv_professional_certification_remind_content);
        submitButton = (Button) findViewById(R.id.btn_commint_audit);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // One LayoutParams object is shared by all six rows: full width, scaled height 100, and
        // scaled horizontal padding of 20 set on each row.
        LinearLayout.LayoutParams generalLLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
        certTypeLayout.setLayoutParams(generalLLParams);
        certTypeLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);
        certCodeLayout.setLayoutParams(generalLLParams);
        certCodeLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);

        qualificationPicLayout.setLayoutParams(generalLLParams);
        qualificationPicLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);
        qualificationCodeLayout.setLayoutParams(generalLLParams);
        qualificationCodeLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);
        practicePicLayout.setLayoutParams(generalLLParams);
        practicePicLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);
        practiceCodeLayout.setLayoutParams(generalLLParams);
        practiceCodeLayout.setPadding(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);

        // The submit button gets its own params: scaled height 80, side margins 30 and top margin
        // 50.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(80));
        buttonParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils
                        .scaleHeight(50), ScreenUtils.scaleWidth(30),
                0);
        submitButton.setLayoutParams(buttonParams);

        // Thumbnails are resized in place on the params inflated from the layout, to scaled 80 by
        // 60.
        qualificationPicView.getLayoutParams().width = ScreenUtils
                .scaleWidth(80);
        qualificationPicView.getLayoutParams().height = ScreenUtils
                .scaleHeight(60);

        practicePicView.getLayoutParams().width = ScreenUtils
                .scaleWidth(80);
        practicePicView.getLayoutParams().height = ScreenUtils
                .scaleHeight(60);

        adjustTextSizes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled chooser leaves every field as it was. With
        // RESULT_OK the data intent is read without a null check.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == certTypeRequestCode) {
                    // The type dialog returns a display "name" and an "id"; both are stored so the
                    // label and the value sent stay in step.
                    Bundle bundle = data.getExtras();
                    String certTypeName = bundle.getString("name");
                    certTypeText.setText(certTypeName);
                    certTypeId = bundle.getString("id");
                    updateSubmitState();
                } else if (qualificationRequestCode == requestCode) {

                    Bundle picBundle = data.getExtras();
                    // The picker returns the uploaded path under "data"; an empty or missing path
                    // skips display and, through updateSubmitState, keeps submit disabled.
                    qualificationPicUrl = picBundle.getString("data");

                    if (!TextUtils.isEmpty(qualificationPicUrl))
                        ImageLoader.getInstance().displayImage(
                                buildImageUrl(qualificationPicUrl, 0),
                                qualificationPicView, options);

                    updateSubmitState();

                } else if (practiceRequestCode == requestCode) {

                    Bundle picBundle = data.getExtras();
                    // Same handling as the qualification picture, but with the practice base URL
                    // through type 1.
                    practicePicUrl = picBundle.getString("data");

                    if (!TextUtils.isEmpty(practicePicUrl))
                        ImageLoader.getInstance().displayImage(
                                buildImageUrl(practicePicUrl, 1),
                                practicePicView, options);

                    updateSubmitState();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Receives the CertificationRequest reply, since that request is built with this handler in
     * onClick.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new ProfessionalCertificationHandler(this);

    // 返回中心页面
    @Override
    public void onBackPressed() {
        // Arriving from StairCompleteDoctorInfoActivity, back also opens MyProfileActivity before
        // the default finish.
        if ("StairCompleteDoctorInfoActivity".equals(sourcePage)) {
            startActivity(new Intent(context, MyProfileActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // 跳转到证件类型选择列表页面
        if (v == certTypeLayout) {
            // Opens the string-array chooser with the current id as "old_data_id", so the dialog
            // knows the present choice.
            Intent intentCerType = new Intent(context,
                    MySelectDialogActivity.class);
            Bundle dataC = new Bundle();
            dataC.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
            dataC.putString("old_data_id", certTypeId);
            dataC.putString("title",
                    context.getString(R.string.personal_info_certificate_type_hint));
            dataC.putStringArray("data", certificateTypes);
            intentCerType.putExtras(dataC);
            startActivityForResult(intentCerType, certTypeRequestCode);
        } else if (v == qualificationPicLayout) {
            // The "from" flag tells the shared picture page which certificate is being uploaded;
            // the result comes back under qualificationRequestCode.
            Intent selectQual = new Intent(context, SelectPictureActivity.class);
            Bundle dataQual = new Bundle();
            dataQual.putString("from",
                    SelectPictureActivity.uploadQualificationsFlag);

            selectQual.putExtras(dataQual);

            startActivityForResult(selectQual, qualificationRequestCode);

        } else if (v == practicePicLayout) {
            Intent selectPractice = new Intent(context,
                    SelectPictureActivity.class);

            Bundle dataPractice = new Bundle();
            dataPractice.putString("from",
                    SelectPictureActivity.uploadPracticeFlag);

            selectPractice.putExtras(dataPractice);

            startActivityForResult(selectPractice, practiceRequestCode);
        } else if (v == qualificationPicView) {
            // Tapping a thumbnail opens the large view only when a path is stored.
            if (!TextUtils.isEmpty(qualificationPicUrl))
                showLargerImage(qualificationPicUrl, 0);
        } else if (v == practicePicView) {
            if (!TextUtils.isEmpty(practicePicUrl))
                showLargerImage(practicePicUrl, 1);
        } else if (v == menuButton) {
            // Skip mirrors back: from StairCompleteDoctorInfoActivity it opens MyProfileActivity,
            // then it finishes in every case.
            if ("StairCompleteDoctorInfoActivity".equals(sourcePage)) {
                startActivity(new Intent(context, MyProfileActivity.class));
            }
            finish();
        } else if (v == submitButton) {

            // Two-stage submit: on a locked form the first press unlocks it, relabels the button
            // sure_commit and re-checks completeness; only a later press sends.
            if (editPending) {
                playLongToast(R.string.please_edit_content_toast);
                setFieldsEnabled(true);

                submitButton.setText(R.string.sure_commit);
                editPending = false;

                updateSubmitState();

            } else {
                // Only type id "0" has its number checked by IdCardValidator; an invalid number
                // stops here with a toast, and other types are sent unchecked.
                if ("0".equals(certTypeId) && !IdCardValidator.isValidIdCard(certCodeInput.getText().toString().trim())) {
                    playShortToast(R.string.cardnumber_format_error_toast);
                    return;
                }
                // Sends trimmed codes with the stored picture paths; the request runs
                // asynchronously and the progress dialog is shown right after it starts.
                CertificationRequest certificationRequest = new CertificationRequest(
                        resultHandler, context);
                certificationRequest.setParams(certTypeId,
                        certCodeInput.getText().toString().trim(),
                        qualificationPicUrl,
                        qualificationCodeInput.getText().toString().trim(),
                        practicePicUrl,
                        practiceCodeInput.getText().toString().trim());
                certificationRequest.startAsync();
                playProgressDialog(context);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerStatusReceiver in initData.
        if (statusReceiver != null)
            unregisterReceiver(statusReceiver);
        super.onDestroy();
    }
}
