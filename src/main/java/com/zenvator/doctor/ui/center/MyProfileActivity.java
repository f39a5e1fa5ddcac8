/*
 * Shows and edits the signed-in doctor's own profile. initData starts an asynchronous
 * DoctorBaseInfoRequest that reports to dataHandler, and bindDoctorInfo takes a result map, fills
 * the name, avatar, rating bars, hospital, titles, specialities and introduction, and caches
 * identity fields in UserPreferencesSource. The doctor status string is passed to
 * updateQualificationStatus, which decides whether the title, speciality and institution rows are
 * enabled and which qualification badge is shown. Taps on rows open editor screens. Their results
 * return to onActivityResult under request codes 2 to 6, which patch one view, send a title update
 * through titleUpdateHandler, or reload the whole profile. context is assigned in getLayoutId and
 * the views in initHolder, so both must run before initData and before any binding.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvator.doctor.model.OwnInfoBean;
import com.zenvator.doctor.model.OwnPracticeInfoBean;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.model.TitleBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.account.DoctorBaseUpdateRequest;
import com.zenvator.doctor.request.DoctorBaseInfoRequest;
import com.zenvator.doctor.ui.register.AddSpecialityActivity;
import com.zenvator.doctor.ui.register.ProfessionalCertificationActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的资料信息
 */
public class MyProfileActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * updateQualificationStatus toggles only myPositionLayout, goodAtDiseaseLayout and
     * institutionLayout (with their arrows); eduLayout and personIntroductionLayout stay clickable
     * whatever the status is.
     */
    private LinearLayout myPositionLayout, eduLayout, goodAtDiseaseLayout, personIntroductionLayout;

    private RelativeLayout qualificationLayout, qrCodeLayout, institutionLayout;


    private LinearLayout headerLayout;
    private RelativeLayout simpleInfoLayout;

    /**
     * Avatar loading options built in initData: the default doctor icon for an empty URI or a
     * failed load, memory and disk caching, and RGB_565 bitmaps, which use 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions displayOptions;

    private LinearLayout assessLayout;
    /**
     * The three *NumView widths are set in bindDoctorInfo as proportional bars drawn over the
     * 70-unit-wide *BgLayout backgrounds.
     */
    private TextView goodNumView, normalNumView, badNumView, goodLabelView, normalLabelView, badLabelView;
    private LinearLayout goodLayout, normalLayout, badLayout, goodBgLayout, normalBgLayout, badBgLayout;
    private TextView auditView;
    /**
     * Assigned in getLayoutId and null before that, so every method that reads it depends on
     * getLayoutId having run first.
     */
    Context context;
    /**
     * Choice list handed to MySelectDialogActivity for the teaching title; the index the user
     * picks is one more than the stored title code (see onActivityResult).
     */
    private String[] positionNames;


    private CircleImageView avatarView;
    private TextView nameView;

    private TextView hospitalView, locationView;

    private TextView positionView;
    private View positionArrowView;
    private TextView positionLabelView;

    private TextView positionEduLabelView, positionEduView;

    private TextView qualificationLabelView, qualificationStatusView;

    private TextView qrCodeLabelView;
    private ImageView qrCodeImageView;

    private TextView institutionLabelView;
    private LinearLayout institutionContentLayout;
    private View institutionArrowView;

    private TextView goodAtDiseaseLabelView, goodAtDiseaseView;
    private View goodAtDiseaseArrowView;

    private TextView personIntroductionLabelView, personIntroductionView;

    /**
     * Created in initData; bindDoctorInfo writes the avatar, id, name and status through it, so
     * binding before initData would hit null.
     */
    private UserPreferencesSource doctorStore = null;

    /**
     * Empty beans and list until bindDoctorInfo replaces them, so a tap before loading finishes
     * hands these empty values to the editor screens.
     */
    private OwnInfoBean doctorInfo = new OwnInfoBean();
    private OwnPracticeInfoBean practiceInfo = new OwnPracticeInfoBean();
    private List experts = new ArrayList();

    /**
     * Stays "-2" until loaded or picked; onClick turns it into old_data_id "-1" (parseInt gives
     * -2, plus 1 is -1), the same value sent for an empty or "null" title.
     */
    private String teacherTitle = "-2";
    private String avatarUrl = "";
    private String roomId = "";
    private Boolean enabledFlag = false;
    /**
     * Set from doctorInfo in bindDoctorInfo, and also read inside updateQualificationStatus and
     * forwarded to the qualification screen.
     */
    String doctorStatus = "";

    /**
     * Taken from the result map; it picks the badge in the "4" status branch and is passed on to
     * ProfessionalCertificationActivity.
     */
    private String updateStatus = "";

    /**
     * Maps a status string to the row enabled states, arrow visibility and badge. "0", "1", "3"
     * and "8" disable the rows and hide the arrows. "2", "4", "9" and "10" enable them. Badge text
     * and colour differ per branch. Any other value, null included, changes nothing but the
     * padding.
     */
    private void updateQualificationStatus(String status) {
        if ("0".equals(status)) {
            auditView.setVisibility(View.GONE);
            goodAtDiseaseLayout.setEnabled(false);
            institutionLayout.setEnabled(false);
            myPositionLayout.setEnabled(false);

            goodAtDiseaseArrowView.setVisibility(View.GONE);
            institutionArrowView.setVisibility(View.GONE);
            positionArrowView.setVisibility(View.GONE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_1);
        } else if ("2".equals(status) || "7".equals(doctorStatus)) {
            goodAtDiseaseLayout.setEnabled(true);
            institutionLayout.setEnabled(true);
            myPositionLayout.setEnabled(true);

            goodAtDiseaseArrowView.setVisibility(View.VISIBLE);
            institutionArrowView.setVisibility(View.VISIBLE);
            positionArrowView.setVisibility(View.VISIBLE);

            auditView.setVisibility(View.GONE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_blue_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_3);
        } else if ("1".equals(status) || "3".equals(status)) {
            goodAtDiseaseLayout.setEnabled(false);
            institutionLayout.setEnabled(false);
            myPositionLayout.setEnabled(false);

            goodAtDiseaseArrowView.setVisibility(View.GONE);
            institutionArrowView.setVisibility(View.GONE);
            positionArrowView.setVisibility(View.GONE);

            auditView.setVisibility(View.GONE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_1);
        } else if ("8".equals(status)) {
            goodAtDiseaseLayout.setEnabled(false);
            institutionLayout.setEnabled(false);
            myPositionLayout.setEnabled(false);

            goodAtDiseaseArrowView.setVisibility(View.GONE);
            institutionArrowView.setVisibility(View.GONE);
            positionArrowView.setVisibility(View.GONE);

            auditView.setVisibility(View.GONE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_2);
        } else if ("9".equals(status)) {
            auditView.setVisibility(View.GONE);
            goodAtDiseaseLayout.setEnabled(true);
            institutionLayout.setEnabled(true);
            myPositionLayout.setEnabled(true);

            goodAtDiseaseArrowView.setVisibility(View.VISIBLE);
            institutionArrowView.setVisibility(View.VISIBLE);
            positionArrowView.setVisibility(View.VISIBLE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_1);
        } else if ("10".equals(status)) {
            auditView.setVisibility(View.GONE);
            goodAtDiseaseLayout.setEnabled(true);
            institutionLayout.setEnabled(true);
            myPositionLayout.setEnabled(true);

            goodAtDiseaseArrowView.setVisibility(View.VISIBLE);
            institutionArrowView.setVisibility(View.VISIBLE);
            positionArrowView.setVisibility(View.VISIBLE);

            qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
            qualificationStatusView.setText(R.string.qualification_status_2);
        } else if ("4".equals(status)) {
            goodAtDiseaseLayout.setEnabled(true);
            institutionLayout.setEnabled(true);
            myPositionLayout.setEnabled(true);

            goodAtDiseaseArrowView.setVisibility(View.VISIBLE);
            institutionArrowView.setVisibility(View.VISIBLE);
            positionArrowView.setVisibility(View.VISIBLE);

            auditView.setVisibility(View.GONE);

            // Only an updateStatus of exactly "1" gives the red status_2 badge; an empty value or
            // any other value gives the blue status_3 badge.
            if (TextUtils.isEmpty(updateStatus) || !updateStatus.equals("1")) {
                qualificationStatusView.setBackgroundResource(R.drawable.icon_blue_ellipse_bg);
                qualificationStatusView.setText(R.string.qualification_status_3);
            } else {
                qualificationStatusView.setBackgroundResource(R.drawable.icon_red_ellipse_bg);
                qualificationStatusView.setText(R.string.qualification_status_2);
            }
        }
        // Runs after whichever branch was taken, so the badge always gets 15 scaled units of
        // horizontal padding after its background resource has been set.
        qualificationStatusView.setPadding(ScreenUtils.scaleWidth(15), 0, ScreenUtils.scaleWidth(15), 0);
    }

    /**
     * Shows the R.string.wu text when the value is empty per StringUtils.IsEmpty; setTextOrEmpty
     * is the variant that leaves the view blank instead.
     */
    private void setTextOrPlaceholder(String source, TextView view) {
        if (StringUtils.IsEmpty(source)) {
            view.setText(context.getResources().getString(R.string.wu));
        } else {
            view.setText(source);
        }
    }

    /**
     * Passed to DoctorBaseInfoRequest in loadDoctorInfo, so each full profile load reports through
     * this handler.
     */
    Handler dataHandler = new Handler(new MyProfileDataCallback(this));

    /**
     * Receives the outcome of the DoctorBaseUpdateRequest sent after a teaching title is picked in
     * onActivityResult.
     */
    private Handler titleUpdateHandler = new Handler(new MyProfileResultCallback(this));

    /**
     * Expects keys "updateStatus", "experts", "doctor" and "practiceBean"; doctorStore and the
     * view fields must already be set, because the map is written straight into them.
     */
    void bindDoctorInfo(Map resultMap) {
        // toString is called directly on the value, so the map must contain "updateStatus".
        updateStatus = resultMap.get("updateStatus").toString();
        experts = (List) resultMap.get("experts");
        doctorInfo = (OwnInfoBean) resultMap.get("doctor");
        practiceInfo = (OwnPracticeInfoBean) resultMap.get("practiceBean");

        roomId = doctorInfo.getRoomId();
        doctorStatus = doctorInfo.getStatus();
        setTextOrPlaceholder(doctorInfo.getDoctorName(), nameView);
        avatarUrl = doctorInfo.getAvatar();
        // The avatar is saved under the doctor's id, together with the id, name and status, so
        // other screens can read them without reloading.
        doctorStore.saveAvatar(doctorInfo.getDoctorId(), avatarUrl);
        doctorStore.saveDoctorId(doctorInfo.getDoctorId());
        doctorStore.saveDoctorName(doctorInfo.getDoctorName());
        doctorStore.saveDoctorStatus(doctorStatus);
        // Skips loading when the avatar is empty or the literal string "null"; the view then keeps
        // its current image.
        if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
            String avatarUrlUpdate = MobileMedicalApplication.getInstance().getAvatarUrl(avatarUrl, "", 1);
            ImageLoader.getInstance().displayImage(avatarUrlUpdate, avatarView, displayOptions);
        }

        // The badge and row states are set from the fresh status before the check below may close
        // the screen.
        updateQualificationStatus(doctorStatus);

        if ("1".equals(doctorStatus) || "3".equals(doctorStatus)) {
            // finish only asks for the activity to close; the rest of this method still runs and
            // fills the views.
            finish();
        }

        // Null, empty and "null" ratings count as 0; a non-numeric string makes Float.valueOf
        // throw NumberFormatException.
        Float fgood = parseFloatOrZero(doctorInfo.getPositive());
        Float fnromal = parseFloatOrZero(doctorInfo.getModerate());
        Float fbad = parseFloatOrZero(doctorInfo.getNegative());
        teacherTitle = doctorInfo.getTeacherTitle();
        // When all three ratings are 0 the bar widths are left as they were, which avoids three
        // zero-width bars.
        if (fgood + fnromal + fbad != 0) {
            // Each bar is rating × 70 design units wide, matching the 70-unit background: a
            // positive value of 0.5 gives scaleWidth(35), half the bar; a value of 1 fills it.
            LinearLayout.LayoutParams goodNumLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (fgood * 70)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            goodNumView.setLayoutParams(goodNumLayoutParams);

            LinearLayout.LayoutParams normalNumLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (fnromal * 70)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            normalNumView.setLayoutParams(normalNumLayoutParams);

            LinearLayout.LayoutParams badNumLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (fbad * 70)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            badNumView.setLayoutParams(badNumLayoutParams);
        }

        setTextOrPlaceholder(doctorInfo.getHospitalName(), hospitalView);
        setTextOrPlaceholder(doctorInfo.getRoomName(), locationView);
        // Titles, introduction and specialities use setTextOrEmpty, so missing values show as
        // blank rather than the placeholder used for name, hospital and room.
        setTextOrEmpty(doctorInfo.getDoctorTitleName(), positionView);

        setTextOrEmpty(doctorInfo.getTeacherTitleName(), positionEduView);
        setTextOrEmpty(doctorInfo.getDoctorDescription(), personIntroductionView);
        setTextOrEmpty(doctorInfo.getDoctorExports(), goodAtDiseaseView);

    }

    /**
     * "".equals and "null".equals both return false for null, so a null input reaches the null
     * test and yields 0.
     */
    private Float parseFloatOrZero(String string) {
        if ("".equals(string) || "null".equals(string) || string == null) {
            return Float.valueOf(0);
        } else {
            return Float.valueOf(string);
        }
    }

    /**
     * Shows a progress dialog and then fires the request; the result arrives later on dataHandler,
     * so callers must not expect fresh fields on return.
     */
    final void loadDoctorInfo() {
        playProgressDialog(context);
        DoctorBaseInfoRequest request = new DoctorBaseInfoRequest(context, dataHandler);
        request.startAsync();
    }

    private void setTextOrEmpty(String source, TextView view) {
        if (StringUtils.IsEmpty(source)) {
            view.setText("");
        } else {
            view.setText(source);
        }
    }

    /**
     * Listens for the profile status change action; the matching unregister is in onDestroy, so
     * registering twice without destroying would pair badly with that single unregister.
     */
    private void registerStatusReceiver() {
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(statusReceiver, statusFilter);
    }

    /**
     * Sizes go through ScreenUtils.setTextSize: 36 for the name, 24 for the rating labels, audit
     * view and badge, and 32 for every row label and value.
     */
    public void adjustTextSizes() {
        ScreenUtils.setTextSize(nameView, 36);

        ScreenUtils.setTextSize(goodLabelView, 24);
        ScreenUtils.setTextSize(normalLabelView, 24);
        ScreenUtils.setTextSize(badLabelView, 24);
        ScreenUtils.setTextSize(auditView, 24);
        ScreenUtils.setTextSize(qualificationStatusView, 24);

        ScreenUtils.setTextSize(hospitalView, 32);

        ScreenUtils.setTextSize(locationView, 32);
        ScreenUtils.setTextSize(positionView, 32);
        ScreenUtils.setTextSize(positionLabelView, 32);
        ScreenUtils.setTextSize(positionEduLabelView, 32);
        ScreenUtils.setTextSize(positionEduView, 32);

        ScreenUtils.setTextSize(goodAtDiseaseLabelView, 32);
        ScreenUtils.setTextSize(goodAtDiseaseView, 32);

        ScreenUtils.setTextSize(personIntroductionLabelView, 32);
        ScreenUtils.setTextSize(personIntroductionView, 32);

        ScreenUtils.setTextSize(qualificationLabelView, 32);
        ScreenUtils.setTextSize(qrCodeLabelView, 32);

        ScreenUtils.setTextSize(institutionLabelView, 32);
    }

    @Override
    public void bindListener() {
        simpleInfoLayout.setOnClickListener(this);
        eduLayout.setOnClickListener(this);
        personIntroductionLayout.setOnClickListener(this);
        goodAtDiseaseLayout.setOnClickListener(this);
        qualificationLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        institutionLayout.setOnClickListener(this);
        myPositionLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // Assigning context here makes getLayoutId a required first step before initData, which
        // reads context.
        context = this;
        return R.layout.activity_my_profile;
    }

    @Override
    public void initData() {
        // Loads resources and preferences, then registers the receiver before starting the load.
        positionNames = context.getResources().getStringArray(R.array.doc_position_two_item);

        doctorStore = new UserPreferencesSource(context);

        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false).build();
        registerStatusReceiver();
        loadDoctorInfo();
    }

    @Override
    public void initHolder() {
        // Looks up every view first, because initLayoutParams and adjustTextSizes use these fields
        // immediately.
        setSubPageTitle(R.string.activity_doctorinfo_my_title, true);

        assessLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_assess);
        goodLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_good);
        normalLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_normal);
        badLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_bad);

        goodLabelView = (TextView) findViewById(R.id.tv_doctor_info_good_lable);
        normalLabelView = (TextView) findViewById(R.id.tv_doctor_info_normal_lable);
        badLabelView = (TextView) findViewById(R.id.tv_doctor_info_bad_lable);

        goodBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_good_bg);
        normalBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_normal_bg);
        badBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_bad_bg);

        goodNumView = (TextView) findViewById(R.id.tv_doctor_info_good_num);
        normalNumView = (TextView) findViewById(R.id.tv_doctor_info_normal_num);
        badNumView = (TextView) findViewById(R.id.tv_doctor_info_bad_num);

        eduLayout = (LinearLayout) findViewById(R.id.layoutDoctorInfoMyPositionEdu);
        myPositionLayout = (LinearLayout) findViewById(R.id.layoutDoctorInfoMyPosition);
        goodAtDiseaseLayout = (LinearLayout) findViewById(R.id.layoutDoctorInfoGoodAtDisease);

        headerLayout = (LinearLayout) findViewById(R.id.layout_doctor_info_header);
        simpleInfoLayout = (RelativeLayout) findViewById(R.id.layout_doctor_simple_info);
        personIntroductionLayout = (LinearLayout) findViewById(R.id.layoutPersonIntroduction);
        qualificationLayout = (RelativeLayout) findViewById(R.id.layoutPracticingQualification);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.layoutMyQRCode);
        institutionLayout = (RelativeLayout) findViewById(R.id.layoutPracticingInstitution);

        avatarView = (CircleImageView) findViewById(R.id.iv_doctor_info_header);
        nameView = (TextView) findViewById(R.id.tv_doctor_info_name);

        hospitalView = (TextView) findViewById(R.id.tvDoctorInfoMyHospital);
        locationView = (TextView) findViewById(R.id.tvDoctorInfoMyLocation);

        positionArrowView = findViewById(R.id.vDoctorInfoMyPositionRight);
        positionView = (TextView) findViewById(R.id.tvDoctorInfoMyPosition);
        positionLabelView = (TextView) findViewById(R.id.tvDoctorInfoMyPositionLabel);

        positionEduLabelView = (TextView) findViewById(R.id.tvDoctorInfoMyPositionEduLabel);
        positionEduView = (TextView) findViewById(R.id.tvDoctorInfoMyPositionEdu);

        qualificationLabelView = (TextView) findViewById(R.id.tvPracticingQualificationLabel);
        qualificationStatusView = (TextView) findViewById(R.id.tvPracticingQualificationStatus);

        qrCodeLabelView = (TextView) findViewById(R.id.tvMyQRCodeLabel);
        qrCodeImageView = (ImageView) findViewById(R.id.ivMyQRCode);

        institutionLabelView = (TextView) findViewById(R.id.tvPracticingInstitutionLabel);
        institutionContentLayout = (LinearLayout) findViewById(R.id.layoutPracticingInstitutionContent);
        institutionArrowView = findViewById(R.id.vPracticingInstitutionContentRight);

        goodAtDiseaseView = (TextView) findViewById(R.id.tvDoctorInfoGoodAtDisease);
        goodAtDiseaseLabelView = (TextView) findViewById(R.id.tvDoctorInfoGoodAtDiseaseLabel);
        goodAtDiseaseArrowView = findViewById(R.id.vDoctorInfoGoodAtDiseaseRight);

        personIntroductionLabelView = (TextView) findViewById(R.id.tvDoctorInfoPersonIntroductionLabel);
        personIntroductionView = (TextView) findViewById(R.id.tvDoctorInfoPersonIntroduction);

        auditView = (TextView) findViewById(R.id.tv_doctor_info_audit);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the name and rating header to the right of the avatar, 40 scaled units away.
        headerParams.setMargins(ScreenUtils.scaleWidth(40), 0, 0, 0);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_doctor_info_header);
        headerLayout.setLayoutParams(headerParams);

        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils.scaleHeight(50);
        findViewById(R.id.layout_doctor_info_name).setLayoutParams(layoutParams);
        nameView.getPaint().setFakeBoldText(true);

        // Both sides use scaleWidth(120), so the circular avatar stays square whatever the
        // screen's height scale is.
        RelativeLayout.LayoutParams headerParams2 = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(120),
                ScreenUtils.scaleWidth(120));
        headerParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        headerParams2.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(34), 0, 0);
        avatarView.setLayoutParams(headerParams2);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtils.scaleHeight(20), 0, ScreenUtils.scaleHeight(44));
        assessLayout.setLayoutParams(layoutParams);

        // One params instance is shared by the three rating groups, so a later change to it would
        // move all three at once.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ScreenUtils.scaleWidth(15), 0);
        goodLayout.setLayoutParams(layoutParams);
        normalLayout.setLayoutParams(layoutParams);
        badLayout.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ScreenUtils.scaleWidth(10), 0);
        //TextView
        goodLabelView.setLayoutParams(layoutParams);
        normalLabelView.setLayoutParams(layoutParams);
        badLabelView.setLayoutParams(layoutParams);


        // These backgrounds are 70 units wide, the same factor bindDoctorInfo multiplies each
        // rating by.
        layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(70), ScreenUtils.scaleHeight(18));
        goodBgLayout.setLayoutParams(layoutParams);
        normalBgLayout.setLayoutParams(layoutParams);
        badBgLayout.setLayoutParams(layoutParams);

        // The five list rows and the QR row share one 100-unit-high params instance.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(100));
        eduLayout.setLayoutParams(layoutParams);
        myPositionLayout.setLayoutParams(layoutParams);
        goodAtDiseaseLayout.setLayoutParams(layoutParams);
        personIntroductionLayout.setLayoutParams(layoutParams);
        qualificationLayout.setLayoutParams(layoutParams);

        qrCodeLayout.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(200));
        // The institution row gets twice the normal row height, 200 scaled units.
        institutionLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(50), 0);
        qualificationLabelView.setLayoutParams(rllayoutParams);


        // The badge has a fixed height of 40, sits left of the arrow, and gets its horizontal
        // padding from updateQualificationStatus.
        rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(40));
        rllayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_arrow_right);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.rightMargin = ScreenUtils.scaleWidth(20);
        qualificationStatusView.setLayoutParams(rllayoutParams);

        rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(50), 0);
        qrCodeLabelView.setLayoutParams(rllayoutParams);

        rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(50), 0);
        institutionLabelView.setLayoutParams(rllayoutParams);


        rllayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(50), ScreenUtils.scaleHeight(50));
        rllayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_arrow_right_my_qr_code);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.rightMargin = ScreenUtils.scaleWidth(20);
        qrCodeImageView.setLayoutParams(rllayoutParams);

        rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tvPracticingInstitutionLabel);
        rllayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.vPracticingInstitutionContentRight);
        rllayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rllayoutParams.rightMargin = ScreenUtils.scaleWidth(20);
        // The institution content fills the space between its label and its arrow.
        institutionContentLayout.setLayoutParams(rllayoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(50), 0);
        goodAtDiseaseLabelView.setLayoutParams(layoutParams);
        personIntroductionLabelView.setLayoutParams(layoutParams);
        positionLabelView.setLayoutParams(layoutParams);
        positionEduLabelView.setLayoutParams(layoutParams);


        layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(100),
                ScreenUtils.scaleHeight(42));
        layoutParams.leftMargin = ScreenUtils.scaleWidth(20);
        auditView.setLayoutParams(layoutParams);

        // Text sizes are applied last, after all the views have their final params.
        adjustTextSizes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (6 == requestCode) { //职类
                Bundle b = data.getExtras();
                String title = b.getString("name");
                positionEduView.setText(title);
                String tmpTitlecode = b.getString("id");

                // 选择项下标比职称编码大1
                if ("0".equals(tmpTitlecode)) {
                    teacherTitle = "-1";
                } else if ("1".equals(tmpTitlecode)) {
                    teacherTitle = "0";
                } else if ("2".equals(tmpTitlecode)) {
                    teacherTitle = "1";
                } else if ("3".equals(tmpTitlecode)) {
                    teacherTitle = "2";
                } else if ("4".equals(tmpTitlecode)) {
                    teacherTitle = "3";
                }
                // The new title is saved to the server right away; the reply goes to
                // titleUpdateHandler.
                DoctorBaseUpdateRequest request = new DoctorBaseUpdateRequest(titleUpdateHandler, context);
                request.setTeacherTitle(teacherTitle);
                request.startAsync();
            } else if (4 == requestCode) { //选择擅长
                Bundle b = data.getExtras();
                experts.clear();
                // The returned selection replaces experts, so the next tap on the speciality row
                // sends it back to AddSpecialityActivity.
                experts = (List) b.getSerializable("select_speciality");
                StringBuffer sb = new StringBuffer();
                if (experts.size() != 0 && experts != null) {
                    // Joins the icd names, each followed by a space: two entries "A" and "B" show
                    // as "A B ".
                    for (int i = 0, len = experts.size(); i < len; i++) {
                        SpecialityBean sb1 = (SpecialityBean) experts.get(i);
                        sb.append(sb1.getIcdName() + " ");
                    }
                    goodAtDiseaseView.setText(sb.toString());
                } else {
                    goodAtDiseaseView.setText("");
                }
            } else if (3 == requestCode) { //个人介绍
                // The text is also stored in the bean, so reopening the editor shows the edited
                // introduction without a reload.
                doctorInfo.setDoctorDescription(data.getStringExtra("content"));
                setTextOrPlaceholder(data.getStringExtra("content"), personIntroductionView);
            } else if (5 == requestCode) { //资质编辑完成后重新加载
                // Qualification edits (code 5) and basic-info edits (code 2) both reload the whole
                // profile, since either can change several fields and the status.
                loadDoctorInfo();
            } else if (2 == requestCode) {//编辑基本信息后重新加载
                loadDoctorInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == eduLayout) { //医生-临床专业评职称
            Intent intent = new Intent(context, MySelectDialogActivity.class);
            Bundle b = new Bundle();
            b.putInt("type", MySelectDialogActivity.TYPE_STRING_ARRAY);
            if (TextUtils.isEmpty(teacherTitle) || "null".equals(teacherTitle)) {
                b.putString("old_data_id", "-1");
            } else {
                // Passes the preselected index, which is the title code plus 1: teacherTitle "0"
                // preselects item "1".
                b.putString("old_data_id", String.valueOf(Integer.parseInt(teacherTitle) + 1));
            }
            b.putString("title", context.getString(R.string.personal_info_edu_clinic_professional_hint));
            b.putStringArray("data", positionNames);
            intent.putExtras(b);
            startActivityForResult(intent, 6);
        } else if (v == simpleInfoLayout) { //个人头像信息
            Intent intent = new Intent(context, BasicInfoActivity.class);
            // The doctor bean goes to BasicInfoActivity; request code 2 makes its return trigger a
            // reload.
            intent.putExtra("doctor", doctorInfo);
            startActivityForResult(intent, 2);
        } else if (v == goodAtDiseaseLayout) { //医生擅长
            Intent intent = new Intent(context, AddSpecialityActivity.class);
            Bundle b = new Bundle();
            b.putString("from", "MyProfileActivity");
            // experts goes in as Serializable together with roomId and a "from" marker naming this
            // screen.
            b.putSerializable("select_speciality", (Serializable) experts);
            b.putString("roomId", roomId);
            intent.putExtras(b);
            startActivityForResult(intent, 4);
        } else if (v == qualificationLayout) { //执业资质
            Intent intent = new Intent(context, ProfessionalCertificationActivity.class);
            intent.putExtra("from", "MyProfileActivity");
            // The practice bean is sent along with both status strings, so the qualification
            // screen sees the same state the badge was built from.
            intent.putExtra("practiceBean", practiceInfo);
            intent.putExtra("doctorStatus", doctorStatus);
            intent.putExtra("updateStatus", updateStatus);
            startActivityForResult(intent, 5);
        } else if (v == personIntroductionLayout) { //个人简介
            Intent intent = new Intent(context, CommonEditInfoActivity.class);
            intent.putExtra("type", "doctorDescription");
            intent.putExtra("name", personIntroductionLabelView.getText().toString());
            intent.putExtra("content", doctorInfo.getDoctorDescription());
            startActivityForResult(intent, 3);
        } else if (v == qrCodeLayout) { //二维码
            Intent intent = new Intent();
            intent.setClass(context, DoctorInfoMyScanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("doctorInfo", doctorInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (v == myPositionLayout) {//职称
            Intent intent = new Intent();
            intent.setClass(context, MyPositionActivity.class);
            TitleBean title = new TitleBean();
            // The title id and name are copied from the loaded bean into a TitleBean for
            // MyPositionActivity.
            title.setTitleId(doctorInfo.getDoctorTitle());
            title.setTitleName(doctorInfo.getDoctorTitleName());
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else if (v == institutionLayout) {// 执业医疗机构
            Intent intent = new Intent();
            intent.setClass(context, PrainStitutionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("doctorInfo", doctorInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * Built with this activity at construction time, registered in initData and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver statusReceiver = new ProfileStatusReceiver2(this);

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in initData.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        super.onDestroy();
    }
}
