/*
 * Shows one doctor's profile and lets the user add the doctor as a friend, message them, send a
 * recommendation request or open related screens. initHolder finds the views and sizes them
 * through initLayoutParams. initData reads the doctor from the launch intent, paints it at once
 * through fillDoctorViews, then starts requests whose replies reach the Handler fields, each built
 * around this activity. updateDoctorInfo repaints from a fuller DoctorBean and then sends a
 * contact request that depends on the isFriend flag it has just set. A broadcast receiver
 * registered in initData is removed in onDestroy.
 */
package com.zenvator.doctor.ui.contacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.model.PriceBean;
import com.zenvator.doctor.request2.RecommendedDoctorRequest;
import com.zenvator.doctor.request.ConsultationTimeTask;
import com.zenvator.doctor.request.DepartTimeTask;
import com.zenvator.doctor.request.DoctorInfoRequest;
import com.zenvator.doctor.request.SaveContactRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ScheduleHeaderAdapter;
import com.zenvator.doctor.ui.center.PrainStitutionsActivity;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so bindListener registers this one object on each
 * tappable view and onClick tells the views apart by comparing references against the fields.
 */
public class DoctorInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

    private LinearLayout headerLayout;

    private LinearLayout iconLayout;

    private CircleImageView doctorIcon;

    private LinearLayout nameTitleLayout;

    private TextView doctorNameText;

    private TextView channelServiceText;

    private LinearLayout recommendTitleLayout;

    private TextView recommendDoctorButton;

    private LinearLayout addDoctorTitleLayout;

    /**
     * Its text, enabled state and the isFriend flag are kept in step by setAddFriendButton. While
     * disabled it no longer passes taps to onClick.
     */
    TextView addFriendButton;

    private TextView doctorTitleText;

    private TextView positionText;

    private TextView locationText;

    private LinearLayout evaluationLayout;

    private LinearLayout goodEvaluationLayout;

    private TextView goodLabel;

    private LinearLayout goodBgLayout;

    /**
     * fillDoctorViews replaces its layout params with a width equal to this rating's share of 70
     * scaled units, the same 70 units given to goodBgLayout, so a rating holding every vote fills
     * its background exactly.
     */
    private TextView goodRatingBar;

    private LinearLayout normalEvaluationLayout;

    private TextView normalLabel;

    private LinearLayout normalBgLayout;

    private TextView normalRatingBar;

    private LinearLayout badEvaluationLayout;

    private TextView badLabel;

    private LinearLayout badBgLayout;

    private TextView badRatingBar;

    /**
     * initData gives both arrows explicit bounds; the expand controls attach them with
     * setCompoundDrawables, which draws using the drawable's current bounds.
     */
    private Drawable arrowUpDrawable;

    private Drawable arrowDownDrawable;

    private LinearLayout introLayout;

    private TextView introExpandLabel;

    private TextView introExpandControl;

    /**
     * Starts false to match introExpandLayout being set GONE in initData; onClick flips it and
     * updates the arrow, label text and visibility in the same branch.
     */
    private boolean introExpanded = false;

    private LinearLayout introExpandLayout;

    private TextView introExpandText;

    private LinearLayout scheduleLayout;

    private TextView scheduleLabel;

    private GridView scheduleGrid;

    /**
     * A fresh adapter is assigned on each showScheduleGrid call rather than refilled, so the grid
     * always shows the most recent map passed in.
     */
    private ScheduleHeaderAdapter scheduleAdapter;

    private LinearLayout consultScheduleLayout;

    private TextView consultScheduleLabel;

    private GridView consultScheduleGrid;

    private RelativeLayout practicingInstitutionLayout;

    private TextView practicingInstitutionLabel;

    private LinearLayout practicingInstitutionContentLayout;

    private TextView myHospitalText;

    private TextView myLocationText;

    private LinearLayout serviceControlLayout;

    private LinearLayout serviceTitleLayout;

    private TextView serviceTitleLabel;

    private TextView serviceExpandText;

    private TextView serviceIntroText;

    /**
     * Starts false to match serviceInfoLayout being set GONE in initData; the serviceControlLayout
     * branch of onClick flips it together with the arrow, label and visibility.
     */
    private boolean serviceExpanded = false;

    private LinearLayout serviceInfoLayout;

    private LinearLayout singleConsultLayout;

    private LinearLayout singleLeaveMsgLayout;

    private LinearLayout singleOrderLayout;

    private LinearLayout singleHzLayout;

    private LinearLayout singleZzLayout;

    private TextView singleServiceLabel;

    private LinearLayout serviceConsultLayout;

    private LinearLayout serviceTransferLayout;

    private LinearLayout serviceOtherConsultLayout;

    private LinearLayout serviceSelfOrderLayout;

    private LinearLayout serviceParentOrderLayout;

    private LinearLayout serviceLeaveMsgLayout;

    private TextView serviceConsultIcon;

    private TextView serviceTransferIcon;

    private TextView serviceOtherConsultIcon;

    private TextView serviceSelfOrderIcon;

    private TextView serviceParentOrderIcon;

    private TextView serviceLeaveMsgIcon;

    private TextView serviceConsultLabel;

    private TextView serviceTransferLabel;

    private TextView serviceOtherConsultLabel;

    private TextView serviceSelfOrderLabel;

    private TextView serviceParentOrderLabel;

    private TextView serviceLeaveMsgLabel;

    private TextView serviceConsultIntro;

    private TextView serviceTransferIntro;

    private TextView serviceOtherConsultIntro;

    private TextView serviceSelfOrderIntro;

    private TextView serviceParentOrderIntro;

    private TextView serviceLeaveMsgIntro;

    private View dividerLine1;

    private View dividerLine2;

    private View dividerLine3;

    private View dividerLine4;

    private View dividerLine5;

    private View dividerLine6;

    private View singleConsultArrow;

    private TextView singleConsultText;

    private TextView singleConsultPrice;

    private TextView singleConsultInfo;

    private TextView singleConsultIcon;

    private TextView singleLeaveMsgText;

    private View singleLeaveMsgArrow;

    private TextView singleLeaveMsgPrice;

    private TextView singleLeaveMsgInfo;

    private TextView singleLeaveMsgIcon;

    private TextView singleOrderText;

    private View singleOrderArrow;

    private TextView singleOrderPrice;

    private TextView singleOrderInfo;

    private TextView singleOrderIcon;

    private TextView singleHzText;

    private View singleHzArrow;

    private TextView singleHzPrice;

    private TextView singleHzInfo;

    private TextView singleHzIcon;

    private TextView singleZzText;

    private View singleZzArrow;

    private TextView singleZzPrice;

    private TextView singleZzInfo;

    private TextView singleZzIcon;

    private LinearLayout singleConsultContent;

    private LinearLayout singleLeaveMsgContent;

    private LinearLayout singleOrderContent;

    private LinearLayout singleHzContent;

    private LinearLayout singleZzContent;

    /**
     * These five flags are written only by fillDoctorViews from the PriceBean statuses. A status
     * other than "", "0", "0.0" or "1", null included, leaves a flag as it was, so it stays false
     * until a known status arrives.
     */
    private boolean consultEnabled = false;

    private boolean leaveMsgEnabled = false;

    private boolean orderEnabled = false;

    private boolean hzEnabled = false;

    private boolean zzEnabled = false;

    private LinearLayout bottomLayout;

    /**
     * A tap here opens MessageActivity when isFriend is set and otherwise shows the add-friend
     * dialog.
     */
    private LinearLayout sendMessageLayout;

    private TextView sendMessageIcon;

    private TextView sendMessageText;

    /**
     * Sizes views from design units through ScreenUtils.scaleWidth and scaleHeight, so every field
     * it touches must already be assigned; initHolder calls it as its final step. Several sibling
     * views share one LayoutParams object, and setLayoutParams keeps that reference, so changing a
     * shared object later resizes every view holding it. For that reason fillDoctorViews gives the
     * rating bars new instances instead of editing these.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void initLayoutParams() {
        // 4 标题
        LinearLayout.LayoutParams singleServiceLabelParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(86));
        singleServiceLabel.setLayoutParams(singleServiceLabelParams);
        singleServiceLabel.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(18),
                ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(26));

        // One 100-unit-high row object shared by all five single-service layouts; the zero margins
        // equal the defaults.
        LinearLayout.LayoutParams singleServiceParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(100));
        singleServiceParams.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(0),
                ScreenUtils.scaleHeight(0));
        singleConsultLayout.setLayoutParams(singleServiceParams);
        singleLeaveMsgLayout.setLayoutParams(singleServiceParams);
        singleOrderLayout.setLayoutParams(singleServiceParams);
        singleHzLayout.setLayoutParams(singleServiceParams);
        singleZzLayout.setLayoutParams(singleServiceParams);

        // One 60 by 60 unit box with a 20-unit left margin, shared by the five single-service
        // icons.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(60),
                ScreenUtils.scaleHeight(60));
        iconParams.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        singleConsultIcon.setLayoutParams(iconParams);
        singleLeaveMsgIcon.setLayoutParams(iconParams);
        singleOrderIcon.setLayoutParams(iconParams);
        singleHzIcon.setLayoutParams(iconParams);
        singleZzIcon.setLayoutParams(iconParams);

        // Width 1 with weight 1 lets each content column take whatever width the icon, price and
        // arrow leave in its row, so long service text squeezes the content column and not the
        // price.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(1),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1;
        singleConsultContent.setLayoutParams(contentParams);
        singleLeaveMsgContent.setLayoutParams(contentParams);
        singleOrderContent.setLayoutParams(contentParams);
        singleHzContent.setLayoutParams(contentParams);
        singleZzContent.setLayoutParams(contentParams);

        // The title and info texts of all five rows share this one object, so they get the same
        // 20-unit left indent.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        singleConsultText.setLayoutParams(textParams);
        singleLeaveMsgText.setLayoutParams(textParams);
        singleOrderText.setLayoutParams(textParams);
        singleHzText.setLayoutParams(textParams);
        singleZzText.setLayoutParams(textParams);
        singleConsultInfo.setLayoutParams(textParams);
        singleLeaveMsgInfo.setLayoutParams(textParams);
        singleOrderInfo.setLayoutParams(textParams);
        singleHzInfo.setLayoutParams(textParams);
        singleZzInfo.setLayoutParams(textParams);

        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        singleConsultPrice.setLayoutParams(priceParams);
        singleLeaveMsgPrice.setLayoutParams(priceParams);
        singleOrderPrice.setLayoutParams(priceParams);
        singleHzPrice.setLayoutParams(priceParams);
        singleZzPrice.setLayoutParams(priceParams);

        // Both sides are scaled by width so the arrow keeps its 16 to 26 proportion on screens of
        // any aspect ratio.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(16),
                ScreenUtils.scaleWidth(26));
        arrowParams.setMargins(ScreenUtils.scaleWidth(15), 0, ScreenUtils.scaleWidth(20), 0);
        singleConsultArrow.setLayoutParams(arrowParams);
        singleLeaveMsgArrow.setLayoutParams(arrowParams);
        singleOrderArrow.setLayoutParams(arrowParams);
        singleHzArrow.setLayoutParams(arrowParams);
        singleZzArrow.setLayoutParams(arrowParams);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(320));
        headerLayout.setLayoutParams(headerParams);

        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayout.setLayoutParams(iconLayoutParams);

        // Both sides use scaleHeight, so the round avatar stays square at 160 scaled units
        // regardless of screen width.
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(160),
                ScreenUtils.scaleHeight(160));
        iconParam.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(70), ScreenUtils.scaleWidth(40),
                ScreenUtils.scaleHeight(30));
        doctorIcon.setLayoutParams(iconParam);

        LinearLayout.LayoutParams nameTitleParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        nameTitleParams.setMargins(0, ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(5));
        nameTitleLayout.setLayoutParams(nameTitleParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
        doctorNameText.setLayoutParams(nameParams);

        LinearLayout.LayoutParams channelParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleWidth(42));
        channelParams.gravity = Gravity.CENTER;
        channelServiceText.setLayoutParams(channelParams);
        // Nothing in this class sets channelServiceText visible again after this.
        channelServiceText.setVisibility(View.GONE);

        LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleWidth(50));
        recommendParams.setMargins(0, ScreenUtils.scaleHeight(5), ScreenUtils.scaleHeight(0),
                ScreenUtils.scaleHeight(5));
        recommendTitleLayout.setLayoutParams(recommendParams);

        // Shares recommendParams with recommendTitleLayout, so both title rows get the same
        // 50-unit height and 5-unit top and bottom margins.
        addDoctorTitleLayout.setLayoutParams(recommendParams);

        LinearLayout.LayoutParams positionParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets each of these texts take the spare width in its LinearLayout row.
        positionParams.weight = 1;
        doctorTitleText.setLayoutParams(positionParams);
        positionText.setLayoutParams(positionParams);

        LinearLayout.LayoutParams recommendButtonParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(160), ScreenUtils.scaleWidth(50));
        recommendButtonParams.setMargins(0, ScreenUtils.scaleHeight(0), ScreenUtils.scaleHeight(30), 0);
        recommendButtonParams.gravity = Gravity.CENTER;
        recommendDoctorButton.setLayoutParams(recommendButtonParams);
        // The recommend and add-friend buttons share one fixed 160 by 50 unit box centred in its
        // row.
        addFriendButton.setLayoutParams(recommendButtonParams);

        LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        locationParams.setMargins(0, ScreenUtils.scaleHeight(5), ScreenUtils.scaleHeight(20),
                ScreenUtils.scaleHeight(5));
        locationText.setLayoutParams(locationParams);

        // 2 医生评价
        LinearLayout.LayoutParams evaluationParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        evaluationParams.setMargins(0, ScreenUtils.scaleHeight(10), ScreenUtils.scaleWidth(30), 0);
        evaluationLayout.setLayoutParams(evaluationParams);

        LinearLayout.LayoutParams evaluationDetailParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        evaluationDetailParams.setMargins(0, 0, ScreenUtils.scaleWidth(15), 0);
        goodEvaluationLayout.setLayoutParams(evaluationDetailParams);
        normalEvaluationLayout.setLayoutParams(evaluationDetailParams);
        badEvaluationLayout.setLayoutParams(evaluationDetailParams);

        LinearLayout.LayoutParams evaluationLabelParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        evaluationLabelParams.setMargins(0, 0, ScreenUtils.scaleWidth(10), 0);
        goodLabel.setLayoutParams(evaluationLabelParams);
        normalLabel.setLayoutParams(evaluationLabelParams);
        badLabel.setLayoutParams(evaluationLabelParams);

        // The 70-unit width here matches the 70 used as the full length of each rating bar in
        // fillDoctorViews.
        LinearLayout.LayoutParams evaluationBgParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(70),
                ScreenUtils.scaleHeight(18));
        goodBgLayout.setLayoutParams(evaluationBgParams);
        normalBgLayout.setLayoutParams(evaluationBgParams);
        badBgLayout.setLayoutParams(evaluationBgParams);

        // 3 执业机构
        LinearLayout.LayoutParams practicingInstitutionParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(180));
        practicingInstitutionLayout.setLayoutParams(practicingInstitutionParams);
        RelativeLayout.LayoutParams practicingInstitutionLabelParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        practicingInstitutionLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        practicingInstitutionLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        practicingInstitutionLabelParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(50), 0);
        practicingInstitutionLabel.setLayoutParams(practicingInstitutionLabelParams);
        RelativeLayout.LayoutParams practicingInstitutionContentParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules place the content between the label and the arrow view, so both ids must
        // belong to siblings inside practicingInstitutionLayout; the label view found in
        // initHolder carries the first id.
        practicingInstitutionContentParams.addRule(RelativeLayout.RIGHT_OF, R.id.tvPracticingInstitutionLabel);
        practicingInstitutionContentParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_arrow_right_practicing_institution);
        practicingInstitutionContentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        practicingInstitutionContentParams.rightMargin = ScreenUtils.scaleWidth(20);
        practicingInstitutionContentLayout.setLayoutParams(practicingInstitutionContentParams);

        // 5 个人简介
        LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        introLayout.setLayoutParams(introParams);
        introLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(20));

        LinearLayout.LayoutParams intriExpandParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        intriExpandParams.gravity = Gravity.CENTER_VERTICAL;
        introExpandControl.setLayoutParams(intriExpandParams);
        introExpandControl.setGravity(Gravity.RIGHT);

        LinearLayout.LayoutParams introExpandParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        introExpandParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        introExpandText.setLayoutParams(introExpandParams);

        // 6 排班日程
        // 坐诊日历start
        LinearLayout.LayoutParams scheduleLayoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(142));
        scheduleLayout.setLayoutParams(scheduleLayoutParams);
        // The seat schedule and the consultation schedule share one 142-unit-high container
        // object.
        consultScheduleLayout.setLayoutParams(scheduleLayoutParams);

        LinearLayout.LayoutParams scheduleLabelParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(84));
        scheduleLabel.setLayoutParams(scheduleLabelParams);
        scheduleLabel.setPadding(ScreenUtils.scaleWidth(18), ScreenUtils.scaleHeight(16), ScreenUtils.scaleWidth(0),
                ScreenUtils.scaleHeight(26));
        consultScheduleLabel.setLayoutParams(scheduleLabelParams);
        consultScheduleLabel.setPadding(ScreenUtils.scaleWidth(18), ScreenUtils.scaleHeight(16),
                ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(26));

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        scheduleGrid.setLayoutParams(gridParams);
        // Both grids get the same 101-unit columns and spacing so the two tables line up; the
        // column count is not set here.
        scheduleGrid.setColumnWidth(ScreenUtils.scaleWidth(101));
        scheduleGrid.setHorizontalSpacing(ScreenUtils.scaleWidth(3));
        scheduleGrid.setVerticalSpacing(ScreenUtils.scaleHeight(2));

        consultScheduleGrid.setLayoutParams(gridParams);
        consultScheduleGrid.setColumnWidth(ScreenUtils.scaleWidth(101));
        consultScheduleGrid.setHorizontalSpacing(ScreenUtils.scaleWidth(3));
        consultScheduleGrid.setVerticalSpacing(ScreenUtils.scaleHeight(2));
        // 会诊日历结束

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(680),
                ScreenUtils.scaleHeight(108));
        bottomParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(40), ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(100));
        sendMessageLayout.setLayoutParams(bottomParams);

        LinearLayout.LayoutParams sendMessageParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(60),
                ScreenUtils.scaleHeight(60));
        sendMessageParams.setMargins(ScreenUtils.scaleWidth(200), ScreenUtils.scaleHeight(25),
                ScreenUtils.scaleWidth(60), ScreenUtils.scaleHeight(25));
        sendMessageIcon.setLayoutParams(sendMessageParams);

        // 7 服务
        LinearLayout.LayoutParams serviceControlParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceTitleLayout.setLayoutParams(serviceControlParams);
        serviceTitleLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(20));

        LinearLayout.LayoutParams serviceExpandParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceExpandParams.gravity = Gravity.CENTER_VERTICAL;
        serviceExpandText.setLayoutParams(serviceExpandParams);
        serviceExpandText.setGravity(Gravity.RIGHT);

        LinearLayout.LayoutParams serviceIntroParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceIntroParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        serviceIntroText.setLayoutParams(serviceIntroParams);

        LinearLayout.LayoutParams serviceIntroDetailParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceIntroDetailParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        serviceConsultIntro.setLayoutParams(serviceIntroDetailParams);
        serviceTransferIntro.setLayoutParams(serviceIntroDetailParams);
        serviceOtherConsultIntro.setLayoutParams(serviceIntroDetailParams);
        serviceSelfOrderIntro.setLayoutParams(serviceIntroDetailParams);
        serviceParentOrderIntro.setLayoutParams(serviceIntroDetailParams);
        serviceLeaveMsgIntro.setLayoutParams(serviceIntroDetailParams);

        LinearLayout.LayoutParams serviceDetailParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        // Shared by the six service detail rows: 90 units high, 20 units in from the left and 10
        // from the right.
        serviceDetailParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(10), 0);
        serviceConsultLayout.setLayoutParams(serviceDetailParams);
        serviceTransferLayout.setLayoutParams(serviceDetailParams);
        serviceOtherConsultLayout.setLayoutParams(serviceDetailParams);
        serviceSelfOrderLayout.setLayoutParams(serviceDetailParams);
        serviceParentOrderLayout.setLayoutParams(serviceDetailParams);
        serviceLeaveMsgLayout.setLayoutParams(serviceDetailParams);

        LinearLayout.LayoutParams serviceIconParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(60),
                ScreenUtils.scaleHeight(60));
        serviceConsultIcon.setLayoutParams(serviceIconParams);
        serviceTransferIcon.setLayoutParams(serviceIconParams);
        serviceOtherConsultIcon.setLayoutParams(serviceIconParams);
        serviceSelfOrderIcon.setLayoutParams(serviceIconParams);
        serviceParentOrderIcon.setLayoutParams(serviceIconParams);
        serviceLeaveMsgIcon.setLayoutParams(serviceIconParams);
        // 隐藏图标
        serviceConsultIcon.setVisibility(View.GONE);
        serviceTransferIcon.setVisibility(View.GONE);
        serviceOtherConsultIcon.setVisibility(View.GONE);
        serviceSelfOrderIcon.setVisibility(View.GONE);
        serviceParentOrderIcon.setVisibility(View.GONE);
        serviceLeaveMsgIcon.setVisibility(View.GONE);

        LinearLayout.LayoutParams serviceNameParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceNameParams.setMargins(ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(20), 0);
        serviceConsultLabel.setLayoutParams(serviceNameParams);
        serviceTransferLabel.setLayoutParams(serviceNameParams);
        serviceOtherConsultLabel.setLayoutParams(serviceNameParams);
        serviceSelfOrderLabel.setLayoutParams(serviceNameParams);
        serviceParentOrderLabel.setLayoutParams(serviceNameParams);
        serviceLeaveMsgLabel.setLayoutParams(serviceNameParams);

        LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        LinearLayout.LayoutParams dividerShortLineParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // dividerLine4 and dividerLine5 take this variant indented 15 units on the left; the other
        // four dividers span the full width.
        dividerShortLineParams.setMargins(ScreenUtils.scaleWidth(15), 0, 0, 0);
        dividerLine1.setLayoutParams(dividerLineParams);
        dividerLine2.setLayoutParams(dividerLineParams);
        dividerLine3.setLayoutParams(dividerLineParams);
        dividerLine4.setLayoutParams(dividerShortLineParams);
        dividerLine5.setLayoutParams(dividerShortLineParams);
        dividerLine6.setLayoutParams(dividerLineParams);

    }

    /**
     * Opens CollectDoctorVipInfoActivity with the current doctorId under "doctorId" and the bean
     * as a Serializable under "doctor_bean", the same key initData reads.
     */
    final void openVipInfoActivity() {
        Intent i = new Intent(context, CollectDoctorVipInfoActivity.class);
        Bundle extra = new Bundle();
        extra.putString("doctorId", doctorId);
        extra.putSerializable("doctor_bean", doctorBean);
        i.putExtras(extra);

        startActivity(i);
    }

    /**
     * Maps null, "" and the literal text "null" to "", and returns any other value unchanged; for
     * example "null" becomes "" while " " stays " ". Testing null last is harmless because
     * "".equals(null) and "null".equals(null) return false rather than throwing.
     */
    private String nullToEmpty(String value) {
        if ("".equals(value) || "null".equals(value) || value == null) {
            value = "";
        }

        return value;
    }

    /**
     * Repaints with resetSchedule true, which also caches the picture name, may show the recommend
     * button and sets isFriend from doctorBean. loadFriendshipStatus has to run after that,
     * because it reads isFriend to choose the request type.
     */
    void updateDoctorInfo(DoctorBean data) {
        fillDoctorViews(data, true);
        loadFriendshipStatus();
    }

    /**
     * Copies one DoctorBean onto the views. initData calls it with false to show the intent's data
     * before any reply; updateDoctorInfo calls it with true. Only the true pass writes the avatar
     * cache entry, shows the recommend button and sets the friend state, so the first pass never
     * marks the doctor as a friend.
     */
    private void fillDoctorViews(DoctorBean data, boolean resetSchedule) {
        // The default image is set first so that a doctor without a picture does not keep an
        // earlier avatar.
        doctorIcon.setImageResource(R.drawable.icon_default_doctor);
        headPicture = data.getHeadSculpture();
        if (resetSchedule) {
            // Stores the picture name in user preferences under the doctor's id from data.
            userManager.saveString(data.getId(), headPicture);
        }
        // ImageLoader is asked only for a non-empty name; avatarDisplayOptions already shows the
        // default icon while loading and on failure.
        if (!(headPicture == null || headPicture.equals(""))) {
            ImageLoader.getInstance().displayImage(MobileMedicalApplication.getInstance().getAvatarUrl(headPicture, "", 1), doctorIcon, avatarDisplayOptions);
        }

        doctorNameText.setText(nullToEmpty(data.getDocName()));

        // Falls back to wu_title when the title equals the wu string or is empty. A null title
        // passes both tests and reaches setText unchanged.
        if (!context.getResources().getString(R.string.wu).equals(data.getDocTitle()) && !"".equals(data.getDocTitle())) {
            doctorTitleText.setText(data.getDocTitle());
        } else {
            doctorTitleText.setText(context.getResources().getString(R.string.wu_title));
        }

        positionText.setText(nullToEmpty(data.getDocRoomName()));
        locationText.setText(nullToEmpty(data.getDocHospital()));

        // The practicing-institution row repeats the room name and hospital that the header shows.
        myLocationText.setText(nullToEmpty(data.getDocRoomName()));
        myHospitalText.setText(nullToEmpty(data.getDocHospital()));

        // Four cases: both fields empty shows the wu string; only exports present gives exports;
        // only description gives description; both give description, a newline, then exports.
        // TextUtils.isEmpty treats null as empty, but the literal "null" counts as text here, and
        // nullToEmpty then turns it into "".
        if (TextUtils.isEmpty(data.getDocDescription())) {
            if (TextUtils.isEmpty(data.getDocExports())) {
                introExpandText.setText(context.getResources().getString(R.string.wu));
            } else {
                introExpandText.setText(nullToEmpty(data.getDocExports()));
            }
        } else {
            if (TextUtils.isEmpty(data.getDocExports())) {
                introExpandText.setText(nullToEmpty(data.getDocDescription()));
            } else {
                introExpandText.setText(nullToEmpty(data.getDocDescription()) + "\n" + nullToEmpty(data.getDocExports()));
            }
        }

        // 服务
        priceBean = data.getPricebean();
        // With no PriceBean, all five rows keep their previous text and flags.
        if (null != priceBean) {
            String szStatus = priceBean.getSzStatus();
            String szPrice = priceBean.getSzPrice();

            // Every service follows this rule. Status "", "0" or "0.0" disables it and shows
            // noServiceText. Status "1" enables it and shows freeText when the price is exactly
            // "0" or "0.0", otherwise "¥", the price and the time_unit string, so "30" gives "¥30"
            // followed by that suffix. Any other status, null included, changes nothing.
            if ("".equals(szStatus) || "0".equals(szStatus) || "0.0".equals(szStatus)) {
                consultEnabled = false;
                singleConsultPrice.setText(noServiceText);
            } else if ("1".equals(szStatus)) {
                consultEnabled = true;
                if ("0.0".equals(szPrice) || "0".equals(szPrice)) {
                    singleConsultPrice.setText(freeText);
                } else {
                    singleConsultPrice.setText("¥" + szPrice + context.getResources().getString(R.string.time_unit));
                }

            }

            // The same rule applied to the ly status and price, written to the leave-message row.
            String lyStatus = priceBean.getLyStatus();
            String lyPrice = priceBean.getLyPrice();
            if ("".equals(lyStatus) || "0".equals(lyStatus) || "0.0".equals(lyStatus)) {
                leaveMsgEnabled = false;
                singleLeaveMsgPrice.setText(noServiceText);
            } else if ("1".equals(lyStatus)) {
                leaveMsgEnabled = true;
                if ("0.0".equals(lyPrice) || "0".equals(lyPrice)) {
                    singleLeaveMsgPrice.setText(freeText);
                } else {
                    singleLeaveMsgPrice.setText("¥" + lyPrice + context.getResources().getString(R.string.time_unit));
                }

            }

            // The mz status and price feed the order row through locals named yd, under the same
            // rule.
            String ydStatus = priceBean.getMzStatus();
            String ydPrice = priceBean.getMzPrice();
            if ("".equals(ydStatus) || "0".equals(ydStatus) || "0.0".equals(ydStatus)) {
                orderEnabled = false;
                singleOrderPrice.setText(noServiceText);
            } else if ("1".equals(ydStatus)) {
                orderEnabled = true;
                if ("0.0".equals(ydPrice) || "0".equals(ydPrice)) {
                    singleOrderPrice.setText(freeText);
                } else {
                    singleOrderPrice.setText("¥" + ydPrice + context.getResources().getString(R.string.time_unit));
                }

            }

            // The same rule for the zz status and price and the zz row.
            String zzStatus = priceBean.getZzStatus();
            String zzPrice = priceBean.getZzPrice();
            if ("".equals(zzStatus) || "0".equals(zzStatus) || "0.0".equals(zzStatus)) {
                zzEnabled = false;
                singleZzPrice.setText(noServiceText);
            } else if ("1".equals(zzStatus)) {
                zzEnabled = true;
                if ("0.0".equals(zzPrice) || "0".equals(zzPrice)) {
                    singleZzPrice.setText(freeText);
                } else {
                    singleZzPrice.setText("¥" + zzPrice + context.getResources().getString(R.string.time_unit));
                }

            }

            // The same rule for the hz status and price and the hz row.
            String hzStatus = priceBean.getHzStatus();
            String hzPrice = priceBean.getHzPrice();
            if ("".equals(hzStatus) || "0".equals(hzStatus) || "0.0".equals(hzStatus)) {
                hzEnabled = false;
                singleHzPrice.setText(noServiceText);
            } else if ("1".equals(hzStatus)) {
                hzEnabled = true;
                if ("0.0".equals(hzPrice) || "0".equals(hzPrice)) {
                    singleHzPrice.setText(freeText);
                } else {
                    singleHzPrice.setText("¥" + hzPrice + context.getResources().getString(R.string.time_unit));
                }

            }

        }

        // Stays hidden on the first pass even when needRecommend is set, and appears only once
        // updateDoctorInfo runs.
        if (needRecommend && resetSchedule) {
            recommendDoctorButton.setVisibility(View.VISIBLE);
        }

        if (null != doctorBean && resetSchedule) {
            // Reads friendId from doctorBean, the intent's bean, not from data; null, "" and
            // "null" all mean not a friend. The button is shown either way unless the own-profile
            // check below hides it.
            if (doctorBean.getFriendId() != null && !doctorBean.getFriendId().equals("") && !doctorBean.getFriendId().equals("null")) {
                setAddFriendButton(true);
            } else {
                setAddFriendButton(false);
            }
            addFriendButton.setVisibility(View.VISIBLE);
        }

        userCode = data.getUserCode();

        // 初始化医生评价
        int good = parseIntOrZero(data.getGoodPraise());
        int normal = parseIntOrZero(data.getNormalPraise());
        int bad = parseIntOrZero(data.getBadPraise());
        // Each bar gets its share of 70 units, truncated to int before scaling. For example, good
        // 3, normal 1 and bad 0 give 52, 17 and 0, so truncation can leave the total a little
        // under 70. When the total is zero the bars keep their previous size.
        if (good + normal + bad != 0) {
            goodRatingBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) ((Float.valueOf(good)) / Float.valueOf((good + normal + bad)) * 70f)), ScreenUtils
                    .scaleHeight(18)));
            normalRatingBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) ((Float.valueOf(normal)) / Float.valueOf((good + normal + bad)) * 70f)), ScreenUtils
                    .scaleHeight(18)));
            badRatingBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) ((Float.valueOf(bad)) / Float.valueOf((good + normal + bad)) * 70f)), ScreenUtils
                    .scaleHeight(18)));
        }

        // This local doctorId hides the field of the same name and is read from doctorBean, not
        // from data. When it equals the value from getUid, the more button, the send-message
        // bar and the add-friend button are hidden, overriding any visibility set above.
        String doctorId = doctorBean.getId();
        UserPreferencesSource preferencesSource = new UserPreferencesSource(context);
        String uid = preferencesSource.getUid();

        if (doctorId != null && doctorId.equals(uid)) {
            moreButton.setVisibility(View.GONE);
            sendMessageLayout.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.GONE);
        }

    }

    /**
     * Treats null, "" and "null" as 0; any other text goes to Integer.valueOf, so "12" gives 12
     * while "2.5" or "abc" throws NumberFormatException, which nothing in this class catches.
     */
    private int parseIntOrZero(String value) {
        if ("".equals(value) || "null".equals(value) || value == null) {
            return 0;
        }
        return Integer.valueOf(value);
    }

    // 显示坐诊日历
    void showScheduleGrid(Map d_schedule) {
        // Builds a new adapter on each call and sets it on the grid, so repeated calls replace the
        // table rather than add to it.
        scheduleAdapter = new ScheduleHeaderAdapter(context);
        List<String> scheduList = new ArrayList<String>();

        // 组建表表头，显示星期一，星期二，星期三，星期四，星期五，星期六，星期日
        List<String> dayOfWeeks = buildScheduleItems(d_schedule);

        scheduleAdapter.setItems(dayOfWeeks);
        scheduleGrid.setAdapter(scheduleAdapter);
        scheduleAdapter.notifyDataSetChanged();
    }

    private String freeText;

    private String noServiceText;

    /**
     * The one action added to friendReceiver's filter; only broadcasts carrying this action string
     * reach NewFriendReceiver2.
     */
    private static final String ACTION_SEND = "zenvator_has_new_friend_doctor";

    /**
     * Called first in initData and undone in onDestroy through unregisterFriendReceiver. The two
     * must stay paired, because unregisterReceiver throws IllegalArgumentException for a receiver
     * that was never registered.
     */
    private void registerFriendReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEND);
        context.registerReceiver(friendReceiver, intentFilter);
    }

    // 显示会诊日历
    void showConsultScheduleGrid(Map d_schedule) {
        // Mirrors showScheduleGrid for the consultation grid and keeps its own adapter field, so
        // refreshing one table does not disturb the other.
        consultScheduleAdapter = new ScheduleHeaderAdapter(context);
        // 组建表表头，显示星期一，星期二，星期三，星期四，星期五，星期六，星期日
        List<String> dayOfWeeks = buildScheduleItems(d_schedule);

        consultScheduleAdapter.setItems(dayOfWeeks);
        consultScheduleGrid.setAdapter(consultScheduleAdapter);
        consultScheduleAdapter.notifyDataSetChanged();
    }

    // 组建表
    private List<String> buildScheduleItems(Map d_schedule) {
        // Produces 28 cells in row order: the seven weekday headers, then seven mornings, seven
        // afternoons and seven nights, each running Monday to Sunday, so a grid seven cells wide
        // reads as four rows. A missing key adds null, and a value that is not a String throws
        // ClassCastException at its cast.
        List<String> dayOfWeeks = new ArrayList<String>();
        dayOfWeeks.clear();

        dayOfWeeks.add(getResources().getString(R.string.one));
        dayOfWeeks.add(getResources().getString(R.string.two));
        dayOfWeeks.add(getResources().getString(R.string.three));
        dayOfWeeks.add(getResources().getString(R.string.four));
        dayOfWeeks.add(getResources().getString(R.string.five));
        dayOfWeeks.add(getResources().getString(R.string.six));
        dayOfWeeks.add(getResources().getString(R.string.seven));
        // 上午
        dayOfWeeks.add((String) d_schedule.get("mondayMorning"));
        dayOfWeeks.add((String) d_schedule.get("tuesdayMorning"));
        dayOfWeeks.add((String) d_schedule.get("wednesdayMorning"));
        dayOfWeeks.add((String) d_schedule.get("thursdayMorning"));
        dayOfWeeks.add((String) d_schedule.get("fridayMorning"));
        dayOfWeeks.add((String) d_schedule.get("saturdayMorning"));
        dayOfWeeks.add((String) d_schedule.get("sundayMorning"));
        // 下午
        dayOfWeeks.add((String) d_schedule.get("mondayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("tuesdayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("wednesdayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("thursdayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("fridayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("saturdayAfternoon"));
        dayOfWeeks.add((String) d_schedule.get("sundayAfternoon"));
        // 晚上
        dayOfWeeks.add((String) d_schedule.get("mondayNight"));
        dayOfWeeks.add((String) d_schedule.get("tuesdayNight"));
        dayOfWeeks.add((String) d_schedule.get("wednesdayNight"));
        dayOfWeeks.add((String) d_schedule.get("thursdayNight"));
        dayOfWeeks.add((String) d_schedule.get("fridayNight"));
        dayOfWeeks.add((String) d_schedule.get("saturdayNight"));
        dayOfWeeks.add((String) d_schedule.get("sundayNight"));
        return dayOfWeeks;
    }

    /**
     * friendReceiver is assigned during construction, so this test passes whenever the method
     * runs.
     */
    private void unregisterFriendReceiver() {
        if (null != friendReceiver) {
            context.unregisterReceiver(friendReceiver);
        }
    }

    /**
     * Set in initData from the intent, or built there from separate extras, so it is non-null
     * afterwards; fillDoctorViews reads its friendId and id.
     */
    DoctorBean doctorBean;

    String doctorName;

    /**
     * Copied from doctorBean in initData; it keys the detail, schedule, consultation, contact and
     * recommendation requests and the extras passed to other screens.
     */
    String doctorId;

    /**
     * Turned by CallsUtils into the numbers that build the MessageActivity arguments, and also
     * passed as the "imid" extra.
     */
    String doctorImid;

    private String userCode;

    private PriceBean priceBean;

    /**
     * Receives the SaveContactRequest reply started in loadFriendshipStatus. Like the other
     * handler fields, it is built with this activity during construction, before initHolder has
     * found any views.
     */
    Handler priceHandler = new DoctorInfoTextHandler(this);

    /**
     * Target for the DepartTimeTask reply started in loadDoctorDetails.
     */
    @SuppressLint("HandlerLeak")
    private Handler scheduleHandler = new DoctorMapHandler(this);

    /**
     * Passed to each DoctorInfoPopupWindow created when moreButton is tapped.
     */
    Handler popupHandler = new ShortcutHandler(this);

    /**
     * Built once in initData and used for each avatar load: the default icon for an empty URI,
     * while loading and on failure, disk cache on, memory cache off, exact scaling and RGB_565
     * bitmaps.
     */
    private DisplayImageOptions avatarDisplayOptions;

    /**
     * Target for the RecommendedDoctorRequest reply started from the recommend button.
     */
    @SuppressLint("HandlerLeak")
    private Handler consultHandler = new RecommendResultHandler(this);

    /**
     * 朋友广播
     */
    public BroadcastReceiver friendReceiver = new NewFriendReceiver2(this);

    private ScheduleHeaderAdapter consultScheduleAdapter;

    private List cachedList = new ArrayList();

    /**
     * Starts three requests keyed by doctorId, each with its own handler, and calls
     * playProgressDialog after each start. An id that is null, empty or "0" starts nothing and
     * shows a failure toast instead.
     */
    private void loadDoctorDetails() {
        // 根据doctorUid显示 医生详情
        if (null != doctorId && !TextUtils.isEmpty(doctorId) && !"0".equals(doctorId)) {
            DoctorInfoRequest request = new DoctorInfoRequest(context, detailHandler);
            request.handleResponse(doctorId);
            request.execute();
            playProgressDialog(context);
            // 查询坐诊日历和会诊日历
            DepartTimeTask task = new DepartTimeTask(context, scheduleHandler);
            task.handleResponse(doctorId);
            task.execute();
            playProgressDialog(context);

            // This task reports to evaluationHandler, not to scheduleHandler.
            ConsultationTimeTask consultationTimeTask = new ConsultationTimeTask(context, evaluationHandler);
            consultationTimeTask.handleResponse(doctorId);
            consultationTimeTask.execute();
            playProgressDialog(context);
        } else {
            playShortToast(R.string.get_doctor_detail_info_failure_toast);
        }
    }

    /**
     * Sends type "0" when isFriend is set and "-1" otherwise, with -1 as the third argument, and
     * routes the reply to priceHandler. It reads isFriend as last written, so it relies on
     * fillDoctorViews having run with resetSchedule true just before.
     */
    private void loadFriendshipStatus() {
        // 调用关注医生接口
        String type;
        if (isFriend) {
            type = "0";
        } else {
            type = "-1";
        }
        playProgressDialog(context);

        SaveContactRequest doctorFollow = new SaveContactRequest(priceHandler, context);
        doctorFollow.setParams(doctorId, type, -1);
        doctorFollow.execute();
    }

    /**
     * Target for the ConsultationTimeTask reply started in loadDoctorDetails.
     */
    @SuppressLint("HandlerLeak")
    private Handler evaluationHandler = new ServiceMessageHandler(this);

    /**
     * Besides naming the layout, it stores context; the other methods here read context, so they
     * depend on this having run before them.
     */
    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_doctor_info;
    }

    /**
     * Builds a map holding all 21 keys that buildScheduleItems reads, each set to "0", so passing
     * it to either grid method fills every slot cell with "0" and leaves no cell null.
     */
    final Map buildEmptySchedule() {
        Map d_schedule = new HashMap();
        d_schedule.put("mondayMorning", "0");
        d_schedule.put("mondayAfternoon", "0");
        d_schedule.put("mondayNight", "0");

        d_schedule.put("tuesdayMorning", "0");
        d_schedule.put("tuesdayAfternoon", "0");
        d_schedule.put("tuesdayNight", "0");

        d_schedule.put("wednesdayMorning", "0");
        d_schedule.put("wednesdayAfternoon", "0");
        d_schedule.put("wednesdayNight", "0");

        d_schedule.put("thursdayMorning", "0");
        d_schedule.put("thursdayAfternoon", "0");
        d_schedule.put("thursdayNight", "0");

        d_schedule.put("fridayMorning", "0");
        d_schedule.put("fridayAfternoon", "0");
        d_schedule.put("fridayNight", "0");

        d_schedule.put("saturdayMorning", "0");
        d_schedule.put("saturdayAfternoon", "0");
        d_schedule.put("saturdayNight", "0");

        d_schedule.put("sundayMorning", "0");
        d_schedule.put("sundayAfternoon", "0");
        d_schedule.put("sundayNight", "0");

        return d_schedule;
    }

    /**
     * Written only through setAddFriendButton; it chooses the send-message path in onClick, blocks
     * a repeat add-friend request and sets the contact request type.
     */
    private boolean isFriend = false;

    /**
     * Read from the "needRecommend" extra and forced true when the "from" extra is "dy"; any other
     * "from" value leaves it as read.
     */
    private boolean needRecommend = false;

    /**
     * Order matters here. The receiver and preferences come first; the bean, noServiceText and
     * freeText must be set before fillDoctorViews uses them; and fillDoctorViews runs before
     * loadDoctorDetails so the intent's data is on screen while the requests are pending. It
     * assumes the launch intent carries extras, since a null from getExtras would throw at the
     * first read.
     */
    @Override
    public void initData() {
        registerFriendReceiver();
        userManager = new UserPreferencesSource(context);
        avatarDisplayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnLoading(R.drawable.icon_default_doctor).showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        intentExtras = getIntent().getExtras();

        doctorBean = (DoctorBean) intentExtras.getSerializable("doctor_bean");
        fromSource = intentExtras.getString("from");
        needRecommend = intentExtras.getBoolean("needRecommend", false);
        // Without a serialized bean, one is assembled from the "name", "uid", "imid" and "imgUrl"
        // extras; any extra that is absent leaves its field null.
        if (doctorBean == null) {
            doctorBean = new DoctorBean();
            doctorBean.setDocName(intentExtras.getString("name"));
            doctorBean.setId(intentExtras.getString("uid"));
            doctorBean.setImid(intentExtras.getString("imid"));
            doctorBean.setHeadSculpture(intentExtras.getString("imgUrl"));
        }
        doctorName = doctorBean.getDocName();
        doctorId = doctorBean.getId();
        doctorImid = doctorBean.getImid();

        Logger.logInfo("DoctorInfo", "zw doctorName = " + doctorName);
        Logger.logInfo("DoctorInfo", "zw doctorUid = " + doctorId);
        Logger.logInfo("DoctorInfo", "zw doctorImid = " + doctorImid);

        if (fromSource != null) {
            if (fromSource.equals("dy")) {
                needRecommend = true;
            }
        }

        // Loaded here because fillDoctorViews, called further down, writes them into the price
        // rows.
        noServiceText = getResources().getString(R.string.no_such_service);
        freeText = getResources().getString(R.string.free);
        // 上下箭头
        arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_to_up);
        arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_to_down);
        // Set bounds of drawable
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setText("");

        ScreenUtils.adjustTextSize(moreButton, 32);
        ScreenUtils.adjustTextSize(doctorNameText, 38);
        ScreenUtils.adjustTextSize(channelServiceText, 24);
        ScreenUtils.adjustTextSize(doctorTitleText, 32);
        ScreenUtils.adjustTextSize(recommendDoctorButton, 32);
        ScreenUtils.adjustTextSize(addFriendButton, 32);
        ScreenUtils.adjustTextSize(positionText, 32);
        ScreenUtils.adjustTextSize(locationText, 32);
        ScreenUtils.adjustTextSize(goodLabel, 24);
        ScreenUtils.adjustTextSize(normalLabel, 24);
        ScreenUtils.adjustTextSize(badLabel, 24);
        ScreenUtils.adjustTextSize(practicingInstitutionLabel, 34);
        ScreenUtils.adjustTextSize(myHospitalText, 32);
        ScreenUtils.adjustTextSize(myLocationText, 32);
        ScreenUtils.adjustTextSize(introExpandLabel, 34);
        ScreenUtils.adjustTextSize(introExpandControl, 28);
        ScreenUtils.adjustTextSize(introExpandText, 28);
        ScreenUtils.adjustTextSize(scheduleLabel, 34);
        ScreenUtils.adjustTextSize(consultScheduleLabel, 34);
        ScreenUtils.adjustTextSize(singleServiceLabel, 34);
        ScreenUtils.adjustTextSize(singleConsultPrice, 30);
        ScreenUtils.adjustTextSize(singleLeaveMsgPrice, 30);
        ScreenUtils.adjustTextSize(singleOrderPrice, 30);
        ScreenUtils.adjustTextSize(singleHzPrice, 30);
        ScreenUtils.adjustTextSize(singleZzPrice, 30);
        ScreenUtils.adjustTextSize(singleConsultText, 32);
        ScreenUtils.adjustTextSize(singleLeaveMsgText, 32);
        ScreenUtils.adjustTextSize(singleOrderText, 32);
        ScreenUtils.adjustTextSize(singleHzText, 32);
        ScreenUtils.adjustTextSize(singleZzText, 32);
        ScreenUtils.adjustTextSize(singleConsultInfo, 28);
        ScreenUtils.adjustTextSize(singleLeaveMsgInfo, 28);
        ScreenUtils.adjustTextSize(singleOrderInfo, 28);
        ScreenUtils.adjustTextSize(singleHzInfo, 28);
        ScreenUtils.adjustTextSize(singleZzInfo, 28);
        ScreenUtils.adjustTextSize(sendMessageText, 40);

        ScreenUtils.adjustTextSize(serviceTitleLabel, 34);
        ScreenUtils.adjustTextSize(serviceExpandText, 28);
        ScreenUtils.adjustTextSize(serviceIntroText, 28);
        ScreenUtils.adjustTextSize(serviceConsultLabel, 32);
        ScreenUtils.adjustTextSize(serviceTransferLabel, 32);
        ScreenUtils.adjustTextSize(serviceOtherConsultLabel, 32);
        ScreenUtils.adjustTextSize(serviceSelfOrderLabel, 32);
        ScreenUtils.adjustTextSize(serviceParentOrderLabel, 32);
        ScreenUtils.adjustTextSize(serviceLeaveMsgLabel, 32);
        ScreenUtils.adjustTextSize(serviceConsultIntro, 28);
        ScreenUtils.adjustTextSize(serviceTransferIntro, 28);
        ScreenUtils.adjustTextSize(serviceOtherConsultIntro, 28);
        ScreenUtils.adjustTextSize(serviceSelfOrderIntro, 28);
        ScreenUtils.adjustTextSize(serviceParentOrderIntro, 28);
        ScreenUtils.adjustTextSize(serviceLeaveMsgIntro, 28);

        // Both buttons start hidden; only the second fillDoctorViews pass can show them again.
        recommendDoctorButton.setVisibility(View.GONE);
        addFriendButton.setVisibility(View.GONE);

        // The intro and service sections start collapsed, matching introExpanded and
        // serviceExpanded being false.
        introExpandLayout.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.VISIBLE);
        serviceInfoLayout.setVisibility(View.GONE);

        // First pass with resetSchedule false: shows what the intent supplied without touching the
        // cache, the recommend button or the friend state.
        fillDoctorViews(doctorBean, false);

        loadDoctorDetails();

    }

    /**
     * Set by fillDoctorViews; while it is empty, tapping the avatar does nothing.
     */
    String headPicture = "";

    /**
     * Created in initData; used for the avatar cache write and for reading the audit status on an
     * add-friend tap.
     */
    UserPreferencesSource userManager = null;

    /**
     * Re-read from userManager on each add-friend tap, so a status changed elsewhere takes effect
     * on the next tap.
     */
    String auditStatus = "";

    /**
     * Assigned in getLayoutId and used for resources, requests, dialogs and starting activities.
     */
    Context context;

    private Bundle intentExtras;

    private String fromSource;

    /**
     * Target for the DoctorInfoRequest reply started in loadDoctorDetails.
     */
    private Handler detailHandler = new DoctorDetailHandler(this);

    // 绑定控件到变量
    @Override
    public void initHolder() {
        // title 医生详情
        setSubPageTitle(context.getResources().getString(R.string.doctor_detail_info), true);

        // Each lookup is cast to the field's declared type, so a layout id naming a different
        // widget type throws ClassCastException here.
        headerLayout = (LinearLayout) findViewById(R.id.layout_doctor_title);
        iconLayout = (LinearLayout) findViewById(R.id.layout_doctor_icon);
        doctorIcon = (CircleImageView) findViewById(R.id.img_doctor_icon);
        nameTitleLayout = (LinearLayout) findViewById(R.id.layout_doctor_name_title);
        doctorNameText = (TextView) findViewById(R.id.tv_doctor_name);
        channelServiceText = (TextView) findViewById(R.id.tv_doctor_channel_service_from);
        recommendTitleLayout = (LinearLayout) findViewById(R.id.layout_recommend_doctor_title);
        recommendDoctorButton = (TextView) findViewById(R.id.tv_recommend_doctor);

        doctorTitleText = (TextView) findViewById(R.id.tv_doctor_title);
        addDoctorTitleLayout = (LinearLayout) findViewById(R.id.layout_add_doctor_title);
        addFriendButton = (TextView) findViewById(R.id.tv_add_doctor);

        positionText = (TextView) findViewById(R.id.tv_doctor_position);
        locationText = (TextView) findViewById(R.id.tv_doctor_location);

        // The popup opened from moreButton is anchored to titleBarLayout.
        moreButton = (Button) findViewById(R.id.btnMore);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);

        // 2评价
        evaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_evaluation);
        goodEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_good_evaluation);
        normalEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_normal_evaluation);
        badEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_bad_evaluation);
        goodLabel = (TextView) findViewById(R.id.tv_doctor_good_lable);
        normalLabel = (TextView) findViewById(R.id.tv_doctor_normal_lable);
        badLabel = (TextView) findViewById(R.id.tv_doctor_bad_lable);
        goodBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_good_bg);
        normalBgLayout = (LinearLayout) findViewById(R.id.tv_doctor_normal_bg);
        badBgLayout = (LinearLayout) findViewById(R.id.tv_doctor_bad_bg);
        goodRatingBar = (TextView) findViewById(R.id.tv_doctor_good_bar);
        normalRatingBar = (TextView) findViewById(R.id.tv_doctor_normal_bar);
        badRatingBar = (TextView) findViewById(R.id.tv_doctor_bad_bar);

        // 3 执业机构
        practicingInstitutionLayout = (RelativeLayout) findViewById(R.id.layoutPracticingInstitution);
        practicingInstitutionLabel = (TextView) findViewById(R.id.tvPracticingInstitutionLabel);
        practicingInstitutionContentLayout = (LinearLayout) findViewById(R.id.layoutPracticingInstitutionContent);
        myHospitalText = (TextView) findViewById(R.id.tvDoctorInfoMyHospital);
        myLocationText = (TextView) findViewById(R.id.tvDoctorInfoMyLocation);

        // 5 个人介绍
        introLayout = (LinearLayout) findViewById(R.id.layout_doctor_intro);
        introExpandLabel = (TextView) findViewById(R.id.tv_doctor_intro_expand_label);
        introExpandControl = (TextView) findViewById(R.id.tv_doctor_intro_expand_control);
        introExpandText = (TextView) findViewById(R.id.tv_doctor_intro_expand);
        introExpandLayout = (LinearLayout) findViewById(R.id.layout_doctor_intro_expand);

        // 6 日历
        scheduleLabel = (TextView) findViewById(R.id.tv_doctor_schedule_lable);
        scheduleLayout = (LinearLayout) findViewById(R.id.layout_doctor_shedule);
        scheduleGrid = (GridView) findViewById(R.id.gv_doctor_shedule);

        consultScheduleLabel = (TextView) findViewById(R.id.tv_doctor_schedule_consult_lable);
        consultScheduleLayout = (LinearLayout) findViewById(R.id.layout_doctor_consult_shedule);
        consultScheduleGrid = (GridView) findViewById(R.id.gv_doctor_consult_shedule);

        // 发消息
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        sendMessageLayout = (LinearLayout) findViewById(R.id.layout_send_message);
        sendMessageIcon = (TextView) findViewById(R.id.tv_send_message_icon);
        sendMessageText = (TextView) findViewById(R.id.tv_send_message);

        // 7 服务
        serviceControlLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_control);
        serviceTitleLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_title);
        serviceTitleLabel = (TextView) findViewById(R.id.tv_doctor_service_title_label);
        serviceExpandText = (TextView) findViewById(R.id.tv_doctor_service_expand);
        serviceIntroText = (TextView) findViewById(R.id.tv_doctor_service_intro);
        serviceInfoLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_info);

        // 7 服务
        serviceConsultLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_consult);
        serviceConsultIcon = (TextView) findViewById(R.id.tv_doctor_service_consult_icon);
        serviceConsultLabel = (TextView) findViewById(R.id.tv_doctor_service_consult_label);
        serviceConsultIntro = (TextView) findViewById(R.id.tv_doctor_service_consult_intro);

        serviceTransferLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_teansfer);
        serviceTransferIcon = (TextView) findViewById(R.id.tv_doctor_service_teansfer_icon);
        serviceTransferLabel = (TextView) findViewById(R.id.tv_doctor_service_teansfer_label);
        serviceTransferIntro = (TextView) findViewById(R.id.tv_doctor_service_teansfer_intro);

        serviceOtherConsultLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_other_consult);
        serviceOtherConsultIcon = (TextView) findViewById(R.id.tv_doctor_service_other_consult_icon);
        serviceOtherConsultLabel = (TextView) findViewById(R.id.tv_doctor_service_other_consult_label);
        serviceOtherConsultIntro = (TextView) findViewById(R.id.tv_doctor_service_other_consult_intro);

        serviceSelfOrderLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_self_order);
        serviceSelfOrderIcon = (TextView) findViewById(R.id.tv_doctor_service_self_order_icon);
        serviceSelfOrderLabel = (TextView) findViewById(R.id.tv_doctor_service_self_order_label);
        serviceSelfOrderIntro = (TextView) findViewById(R.id.tv_doctor_service_self_order_intro);

        serviceParentOrderLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_parent_order);
        serviceParentOrderIcon = (TextView) findViewById(R.id.tv_doctor_service_parent_order_icon);
        serviceParentOrderLabel = (TextView) findViewById(R.id.tv_doctor_service_parent_order_label);
        serviceParentOrderIntro = (TextView) findViewById(R.id.tv_doctor_service_parent_order_intro);

        serviceLeaveMsgLayout = (LinearLayout) findViewById(R.id.layout_doctor_service_leave_msg);
        serviceLeaveMsgIcon = (TextView) findViewById(R.id.tv_doctor_service_leave_msg_icon);
        serviceLeaveMsgLabel = (TextView) findViewById(R.id.tv_doctor_service_leave_msg_label);
        serviceLeaveMsgIntro = (TextView) findViewById(R.id.tv_doctor_service_leave_msg_intro);

        // 服务--enable状态栏
        dividerLine1 = findViewById(R.id.line1);
        dividerLine2 = findViewById(R.id.line2);
        dividerLine3 = findViewById(R.id.line3);
        dividerLine4 = findViewById(R.id.line4);
        dividerLine5 = findViewById(R.id.line5);
        dividerLine6 = findViewById(R.id.line6);
        singleServiceLabel = (TextView) findViewById(R.id.tv_single_service_label);
        singleConsultLayout = (LinearLayout) findViewById(R.id.layout_single_consult);
        singleLeaveMsgLayout = (LinearLayout) findViewById(R.id.layout_single_leave_msg);
        singleOrderLayout = (LinearLayout) findViewById(R.id.layout_single_order);
        singleHzLayout = (LinearLayout) findViewById(R.id.layout_single_hz);
        singleZzLayout = (LinearLayout) findViewById(R.id.layout_single_zz);

        singleConsultContent = (LinearLayout) findViewById(R.id.layout_single_consult_content);
        singleLeaveMsgContent = (LinearLayout) findViewById(R.id.layout_single_leave_msg_content);
        singleOrderContent = (LinearLayout) findViewById(R.id.layout_single_order_content);
        singleHzContent = (LinearLayout) findViewById(R.id.layout_single_hz_content);
        singleZzContent = (LinearLayout) findViewById(R.id.layout_single_zz_content);
        singleConsultIcon = (TextView) findViewById(R.id.tv_single_consult_icon);
        singleLeaveMsgIcon = (TextView) findViewById(R.id.tv_single_leave_msg_icon);
        singleOrderIcon = (TextView) findViewById(R.id.tv_single_order_icon);
        singleHzIcon = (TextView) findViewById(R.id.tv_single_hz_icon);
        singleZzIcon = (TextView) findViewById(R.id.tv_single_zz_icon);
        singleConsultText = (TextView) findViewById(R.id.tv_single_consult);
        singleLeaveMsgText = (TextView) findViewById(R.id.tv_single_leave_msg);
        singleOrderText = (TextView) findViewById(R.id.tv_single_order);
        singleHzText = (TextView) findViewById(R.id.tv_single_hz);
        singleZzText = (TextView) findViewById(R.id.tv_single_zz);
        singleConsultInfo = (TextView) findViewById(R.id.tv_single_consult_info);
        singleLeaveMsgInfo = (TextView) findViewById(R.id.tv_single_leave_msg_info);
        singleOrderInfo = (TextView) findViewById(R.id.tv_single_order_info);
        singleHzInfo = (TextView) findViewById(R.id.tv_single_hz_info);
        singleZzInfo = (TextView) findViewById(R.id.tv_single_zz_info);
        singleConsultPrice = (TextView) findViewById(R.id.tv_single_consult_price);
        singleLeaveMsgPrice = (TextView) findViewById(R.id.tv_single_leave_msg_price);
        singleOrderPrice = (TextView) findViewById(R.id.tv_single_order_price);
        singleHzPrice = (TextView) findViewById(R.id.tv_single_hz_price);
        singleZzPrice = (TextView) findViewById(R.id.tv_single_zz_price);

        singleConsultArrow = findViewById(R.id.v_single_consult_right);
        singleLeaveMsgArrow = findViewById(R.id.v_single_leave_msg_right);
        singleOrderArrow = findViewById(R.id.v_single_order_right);
        singleHzArrow = findViewById(R.id.v_single_hz_right);
        singleZzArrow = findViewById(R.id.v_single_zz_right);

        // Runs last because it sizes every view found above.
        initLayoutParams();
    }

    private Button moreButton;

    private RelativeLayout titleBarLayout;

    /**
     * Only defers to the base class; a new intent does not change the doctor shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one used to start AddFriendActivity, and result 200 marks the
        // doctor as a friend; the dialog is shown and dismissed around the call that updates the
        // button.
        if (requestCode == 100 && resultCode == 200) {
            playProgressDialog(context);
            setAddFriendButton(true);
            dismissProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Matches the clicked view by reference against the fields set in initHolder; a view with no
     * matching branch is ignored.
     */
    @Override
    public void onClick(View optionView) {
        // Each toggle flips its flag and updates the arrow, the control text and the section
        // visibility in the same branch.
        if (optionView == introLayout) {
            if (!introExpanded) {
                introExpanded = true;
                introExpandControl.setCompoundDrawables(null, null, arrowUpDrawable, null);
                introExpandLayout.setVisibility(View.VISIBLE);
                introExpandControl.setText(getResources().getString(R.string.pack_up));
            } else {
                introExpanded = false;
                introExpandControl.setCompoundDrawables(null, null, arrowDownDrawable, null);
                introExpandLayout.setVisibility(View.GONE);
                introExpandControl.setText(getResources().getString(R.string.expand));
            }
        } else if (optionView == doctorIcon) {
            // Opens the large image only when a picture name is known; the local Bundle here hides
            // the intentExtras field.
            if (!TextUtils.isEmpty(headPicture)) {
                Intent intent = new Intent();
                intent.setClass(context, LoadLargerViewActivity.class);
                Bundle intentExtras = new Bundle();
                intentExtras.putString("from", "DoctorInfoMyActivity");
                intentExtras.putString("loadimageurl", MobileMedicalApplication.getInstance().getLargeImageUrl(headPicture, doctorId, 1));
                intent.putExtras(intentExtras);
                context.startActivity(intent);
            }
        } else if (optionView == practicingInstitutionLayout) {
            Intent intent = new Intent(context, PrainStitutionsActivity.class);
            intent.putExtra("doctorId", doctorId);
            startActivity(intent);
        } else if (optionView == moreButton) {
            // A new popup is created on every tap and toggled against the title bar.
            DoctorInfoPopupWindow dip = new DoctorInfoPopupWindow(this, doctorName, popupHandler);
            dip.togglePopup(titleBarLayout);
        } else if (optionView == serviceControlLayout) {
            if (!serviceExpanded) {
                serviceExpanded = true;
                serviceExpandText.setCompoundDrawables(null, null, arrowUpDrawable, null);
                serviceInfoLayout.setVisibility(View.VISIBLE);
                serviceExpandText.setText(getResources().getString(R.string.pack_up));
            } else {
                serviceExpanded = false;
                serviceExpandText.setCompoundDrawables(null, null, arrowDownDrawable, null);
                serviceInfoLayout.setVisibility(View.GONE);
                serviceExpandText.setText(getResources().getString(R.string.expand));
            }
        } else if (optionView == sendMessageLayout) {
            // Friends go straight to MessageActivity with arguments built from doctorImid and the
            // bean; others get a dialog whose confirm button is handled by
            // AddFriendDialogListener.
            if (isFriend) {
                Bundle args = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(doctorImid), CallsUtils.getFullNumber(doctorImid));
                args.putInt("receiverType", 1);
                args.putInt("bjxhState", 4);
                args.putString("bottomMenu", "hide");
                args.putString("uid", doctorBean.getId());
                args.putString("imid", doctorImid);
                args.putString("name", doctorBean.getDocName());
                Intent intent = new Intent(DoctorInfoActivity.this, MessageActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            } else {
                setDialogStyle(context.getResources().getString(R.string.buddy_validation_message), context.getResources().getString(R.string.note),
                        context.getResources().getString(R.string.Cancel), null, context.getResources().getString(R.string.add_friend), new AddFriendDialogListener(this));
            }
        } else if (optionView == addFriendButton) {
            // The audit status picks the path: "1" or "3" opens RemindCompleteInfoActivity, "0" or
            // "8" shows a notice, and any other value, null included, opens AddFriendActivity for
            // request 100 unless isFriend is already set.
            auditStatus = userManager.getAuditStatus();

            // 如果未上传资料照片
            if ("1".equals(auditStatus) || "3".equals(auditStatus)) {
                Intent intent = new Intent(context, RemindCompleteInfoActivity.class);
                startActivity(intent);
                // 如果没有通过审核
            } else if ("0".equals(auditStatus) || "8".equals(auditStatus)) {
                setDialogStyleSingle(context.getResources().getString(R.string.no_auditing_note_dialog_content), context.getResources().getString(R.string.note),
                        context.getResources().getString(R.string.know_the), null);
            } else {
                if (!isFriend) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId", doctorId);
                    intent.setClass(this, AddFriendActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        } else if (optionView == recommendDoctorButton) {
            // The patient id is the launch intent's "patientId" extra, which is null when absent;
            // the reply goes to consultHandler.
            RecommendedDoctorRequest request = new RecommendedDoctorRequest(consultHandler, context);
            request.setIds(doctorId, getIntent().getStringExtra("patientId"));
            request.execute();
        }
    }


    /**
     * Removes the receiver that initData registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFriendReceiver();
    }

    /**
     * The only writer of isFriend. Both states use the same background and color and differ in
     * text and enabled state, so once marked a friend the button takes no taps until this is
     * called with false.
     */
    public void setAddFriendButton(boolean isFriend) {
        if (isFriend) {
            this.isFriend = true;
            addFriendButton.setText(R.string.added_friend);
            addFriendButton.setBackgroundResource(R.drawable.btn_bg_atted_xml);
            addFriendButton.setTextColor(getResources().getColor(R.color.blue_text));
            addFriendButton.setEnabled(false);
        } else {
            this.isFriend = false;
            addFriendButton.setText(R.string.add_friend);
            addFriendButton.setBackgroundResource(R.drawable.btn_bg_atted_xml);
            addFriendButton.setTextColor(getResources().getColor(R.color.blue_text));
            addFriendButton.setEnabled(true);
        }
    }

    /**
     * Registers this activity on the eight views that onClick handles; the service rows, grids and
     * other views get no click listener here.
     */
    @Override
    public void bindListener() {
        doctorIcon.setOnClickListener(this);
        practicingInstitutionLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        recommendDoctorButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        serviceControlLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);

    }

}
