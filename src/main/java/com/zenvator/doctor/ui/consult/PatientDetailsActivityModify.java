/*
 * Shows one patient's details to a doctor: avatar, name, service-package badges, evaluation bars,
 * a remark and, when the patient holds one, a collapsible summary of the first VIP package with
 * totals and remaining counts per service. Setup runs through getLayoutId, which also stores the
 * context, then initHolder for view lookup and initLayoutParams sizing, initData and bindListener.
 * initData seeds a NewPatientDetailsBean from the launching intent, paints it with refreshPatient,
 * starts PatientDetailsTask and registers a VIP-change broadcast receiver. refreshPatient repaints
 * the header and VIP block from a bean and, when its flag is true, also saves the avatar
 * preference and writes the contact provider. Clicks open other screens or send a request whose
 * reply goes to requestHandler, and each call to finish returns result code 200 with the
 * isVipStateChanged flag.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.model.NewPatientDetailsBean;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.model.PatientVipBean;
import com.zenvator.doctor.request2.AddSpecialRecordRequest;
import com.zenvator.doctor.request2.PatientDetailsTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick tells sources apart by comparing the clicked view with stored fields, so a new button
 * needs a field, a setOnClickListener call in bindListener and its own branch there; onItemClick
 * reads a report from the list chosen by currentTab.
 */
public class PatientDetailsActivityModify extends MobileMedicalActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set to this inside getLayoutId, so every method that uses it, starting with initData,
     * depends on getLayoutId having run first.
     */
    private Context context;
    /**
     * Extras of the launching intent; initData needs a PatientBean stored under
     * patient_detail_data, and a null bundle or a missing entry throws NullPointerException there.
     */
    private Bundle intentExtras;
    private LinearLayout iconLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private LinearLayout typeLayout;
    private TextView typeView,attentionView,groupView;
    /**
     * Bar widths are set by refreshPatient from the positive, moderate and negative rates, each
     * inside a 70-unit background track held by goodBarBg and its two siblings.
     */
    private TextView goodBar, normalBar, badBar;
    private TextView goodLabel, normalLabel, badLabel;
    private LinearLayout goodEvaluationLayout, normalEvaluationLayout,
            badEvaluationLayout;
    /**
     * Background tracks for the three bars; initLayoutParams gives all three one shared 70 by 18
     * params object.
     */
    private LinearLayout goodBarBg, normalBarBg, badBarBg;
    /**
     * Tapping this row opens AddRenamesActivity for request code 123, whatever remark is shown.
     */
    private LinearLayout noteTitleLayout;
    private LinearLayout evaluationLayout;
    private TextView noteLeftView;
    /**
     * Shows the remark or, when there is none, the add-remark hint; showRemark also decides
     * whether it reacts to clicks.
     */
    private TextView noteView;
    /**
     * Opens SendMessageToPatientActivity with the patient's id, name and avatar.
     */
    private Button pushInfoButton;
    /**
     * Sends AddSpecialRecordRequest; refreshPatient hides it together with interviewRecordButton
     * for relations outside 0, 1, 2 and 5.
     */
    private Button addCaseButton;
    private Button interviewRecordButton;// 面诊记录
    private Button healthRecordButton;
    /**
     * Built in initData and used for every avatar load in refreshPatient.
     */
    private DisplayImageOptions displayOptions;
    private Map cacheMap = new HashMap();
    private Map bindingMap= new HashMap();
    /**
     * Report lists read by onItemClick: currentTab 0 uses reportsOfTab0, 1 uses reportsOfTab1, and
     * so on up to 3.
     */
    List reportsOfTab0 = new ArrayList();
    List reportsOfTab1 = new ArrayList();
    List reportsOfTab2 = new ArrayList();
    List reportsOfTab3 = new ArrayList();
    ArrayList pendingRecords = new ArrayList();
    /**
     * Preference store that refreshPatient writes the avatar into, keyed by patient id, only when
     * its flag is true.
     */
    private UserPreferencesSource patientAvatarUpdater;
    /**
     * Avatar value from the last refreshPatient call; the avatar click opens the large image only
     * when this is non-empty.
     */
    private String avatar="";
    private String pendingValue="";
    /**
     * Selects which report list onItemClick reads; it starts at 0, and values outside 0..3 leave
     * the chosen bean null.
     */
    private int currentTab = 0;
    /**
     * Created in initData before the first refreshPatient call, because refreshPatient writes the
     * avatar through it on every call.
     */
    private LeaveMessageStairDaoImpl leaveMessageDao;

    // VIP服务包
    private LinearLayout vipSpacingLayout, vipServiceControl, vipServiceLayout, vipValidTimeLayout, vipServiceInfoLayout;
    private TextView vipServiceExpand, vipValidTimeTitle, vipValidTime, vipServiceIcon, vipServiceName, vipServiceTime;
    private LinearLayout vipConsultLayout, leaveMessageLayout, selfOrderLayout, parentOrderLayout, transferLayout, otherConsultLayout;
    private TextView vipConsultIcon, selfOrderIcon, parentOrderIcon, transferIcon, otherConsultIcon, leaveMessageIcon, vipConsultLabel, consultCount,
            selfOrderLabel, selfOrderCount, parentOrderLabel, parentOrderCount, transferLabel, transferCount, otherConsultLabel, otherConsultCount,
            leaveMessageLabel, leaveMessageCount, consultSurplus, selfOrderSurplus, parentOrderSurplus, transferSurplus, otherConsultSurplus,
            leaveMessageSurplus, consultSurplusCount, selfOrderSurplusCount, parentOrderSurplusCount, transferSurplusCount, otherConsultSurplusCount,
            leaveMessageSurplusCount;
    /**
     * Arrow icons for the expand control, swapped by onClick; they receive bounds in initData.
     */
    private Drawable arrowUpDrawable, arrowDownDrawable;
    /**
     * Returned to the caller by finish as isVipStateChanged; onActivityResult sets it after a
     * remark edit succeeds.
     */
    boolean vipStateChanged = false;
    /**
     * Whether the VIP detail rows are open; only clicks on vipServiceControl change it, and
     * refreshing the data does not reset it.
     */
    private boolean vipExpanded = false;
    private VipInfoAdapter vipDetailListener;
    /**
     * Remark as last stored: refreshPatient keeps at most six characters, onActivityResult keeps
     * the full edited text, and the noteTitleLayout click hands this value to the editor.
     */
    String remark;

    /**
     * Besides returning the layout id, stores this as context; initData relies on that for the
     * preference store, the DAO and the receiver registration.
     */
    @Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_patient_detail_modify;
	}

	/**
	 * Finds every view by id and only then calls initLayoutParams, which dereferences nearly all
	 * of these fields, so the sizing call must stay after the lookups.
	 */
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_patient_detail_modify_title, true);
		// The button with id btnMenu is relabelled and reused as the health-record button;
		// refreshPatient and setHealthRecordVisible later control its visibility.
		healthRecordButton = (Button) findViewById(R.id.btnMenu);
		healthRecordButton.setText(R.string.health_record);
		iconLayout=(LinearLayout)findViewById(R.id.layoutIcon);
		avatarView=(CircleImageView)findViewById(R.id.imgHealthyRecordsIcon);
		noteTitleLayout=(LinearLayout)findViewById(R.id.noteLayoutTitle);
		evaluationLayout=(LinearLayout)findViewById(R.id.evaluationLayout);
		noteLeftView=(TextView)findViewById(R.id.tv_noteLeft);
		noteView=(TextView)findViewById(R.id.tvNote);
		nameView=(TextView)findViewById(R.id.tvPatientName);
		typeLayout=(LinearLayout)findViewById(R.id.llPatientType);
		typeView=(TextView)findViewById(R.id.tvPatientType);
		attentionView=(TextView)findViewById(R.id.tvPatientAttention);
		groupView=(TextView)findViewById(R.id.tvPatientGroup);
		goodBar=(TextView)findViewById(R.id.tvGoodBar);
		normalBar=(TextView)findViewById(R.id.tvNormalBar);
		badBar=(TextView)findViewById(R.id.tvBadBar);
		goodLabel=(TextView)findViewById(R.id.tvGoodLable);
		normalLabel=(TextView)findViewById(R.id.tvNormalLable);
		badLabel=(TextView)findViewById(R.id.tvBadLable);
		goodEvaluationLayout=(LinearLayout)findViewById(R.id.layoutGoodEvaluation);
		normalEvaluationLayout=(LinearLayout)findViewById(R.id.layoutNormalEvaluation);
		badEvaluationLayout=(LinearLayout)findViewById(R.id.layoutBadEvaluation);
		goodBarBg=(LinearLayout)findViewById(R.id.tvGoodBarBg);
		normalBarBg=(LinearLayout)findViewById(R.id.tvNormalBarBg);
		badBarBg=(LinearLayout)findViewById(R.id.tvBadBarBg);
		pushInfoButton=(Button)findViewById(R.id.btn_pushInfo);
		addCaseButton=(Button)findViewById(R.id.btn_addCase);
		interviewRecordButton=(Button)findViewById(R.id.btn_interviewRecord);

        vipSpacingLayout = (LinearLayout) findViewById(R.id.layout_spacing_vip);
        vipServiceControl = (LinearLayout) findViewById(R.id.layout_vip_service_control);
        vipServiceLayout = (LinearLayout) findViewById(R.id.layout_vip_service);
        vipServiceIcon = (TextView) findViewById(R.id.tv_vip_service_icon);
        vipServiceName = (TextView) findViewById(R.id.tv_vip_service_name);
        vipServiceTime = (TextView) findViewById(R.id.tv_vip_service_time);
        vipServiceExpand = (TextView) findViewById(R.id.tv_vip_service_expand);
        vipValidTimeLayout = (LinearLayout) findViewById(R.id.layout_vip_service_valid_time);
        vipValidTimeTitle = (TextView) findViewById(R.id.tv_vip_service_valid_time_title);
        vipValidTime = (TextView) findViewById(R.id.tv_vip_service_valid_time);
        vipServiceInfoLayout = (LinearLayout) findViewById(R.id.layout_vip_service_info);
        vipConsultLayout = (LinearLayout) findViewById(R.id.layout_vip_service_consult);
        leaveMessageLayout = (LinearLayout) findViewById(R.id.layout_vip_service_leave_message);
        selfOrderLayout = (LinearLayout) findViewById(R.id.layout_vip_service_self_order);
        parentOrderLayout = (LinearLayout) findViewById(R.id.layout_vip_service_parent_order);
        transferLayout = (LinearLayout) findViewById(R.id.layout_vip_service_teansfer);
        otherConsultLayout = (LinearLayout) findViewById(R.id.layout_vip_service_other_consult);
        vipConsultIcon = (TextView) findViewById(R.id.tv_vip_service_consult_icon);
        selfOrderIcon = (TextView) findViewById(R.id.tv_vip_service_self_order_icon);
        parentOrderIcon = (TextView) findViewById(R.id.tv_vip_service_parent_order_icon);
        transferIcon = (TextView) findViewById(R.id.tv_vip_service_teansfer_icon);
        otherConsultIcon = (TextView) findViewById(R.id.tv_vip_service_other_consult_icon);
        leaveMessageIcon = (TextView) findViewById(R.id.tv_vip_service_leave_message_icon);
        vipConsultLabel = (TextView) findViewById(R.id.tv_vip_service_consult);
        consultCount = (TextView) findViewById(R.id.tv_vip_service_consult_count);
        selfOrderLabel = (TextView) findViewById(R.id.tv_vip_service_self_order);
        selfOrderCount = (TextView) findViewById(R.id.tv_vip_service_self_order_count);
        parentOrderLabel = (TextView) findViewById(R.id.tv_vip_service_parent_order);
        parentOrderCount = (TextView) findViewById(R.id.tv_vip_service_parent_order_count);
        transferLabel = (TextView) findViewById(R.id.tv_vip_service_teansfer);
        transferCount = (TextView) findViewById(R.id.tv_vip_service_teansfer_count);
        otherConsultLabel = (TextView) findViewById(R.id.tv_vip_service_other_consult);
        otherConsultCount = (TextView) findViewById(R.id.tv_vip_service_other_consult_count);
        leaveMessageLabel = (TextView) findViewById(R.id.tv_vip_service_leave_message);
        leaveMessageCount = (TextView) findViewById(R.id.tv_vip_service_leave_message_count);
        consultSurplus = (TextView) findViewById(R.id.tv_vip_service_consult_surplus);
        selfOrderSurplus = (TextView) findViewById(R.id.tv_vip_service_self_order_surplus);
        parentOrderSurplus = (TextView) findViewById(R.id.tv_vip_service_parent_order_surplus);
        transferSurplus = (TextView) findViewById(R.id.tv_vip_service_teansfer_surplus);
        otherConsultSurplus = (TextView) findViewById(R.id.tv_vip_service_other_consult_surplus);
        leaveMessageSurplus = (TextView) findViewById(R.id.tv_vip_service_leave_message_surplus);
        consultSurplusCount = (TextView) findViewById(R.id.tv_vip_service_consult_surplus_count);
        selfOrderSurplusCount = (TextView) findViewById(R.id.tv_vip_service_self_order_surplus_count);
        parentOrderSurplusCount = (TextView) findViewById(R.id.tv_vip_service_parent_order_surplus_count);
        transferSurplusCount = (TextView) findViewById(R.id.tv_vip_service_teansfer_surplus_count);
        otherConsultSurplusCount = (TextView) findViewById(R.id.tv_vip_service_other_consult_surplus_count);
        leaveMessageSurplusCount = (TextView) findViewById(R.id.tv_vip_service_leave_message_surplus_count);
        vipDetailListener = new VipInfoAdapter(this);
        // Sizing runs here, once every view field above has been assigned.
        initLayoutParams();
	}

	/**
	 * The preference store and DAO are created before refreshPatient runs, since refreshPatient
	 * uses both; the VIP block is hidden before the first paint so nothing shows until data
	 * arrives.
	 */
	@Override
	public void initData() {
        patientAvatarUpdater = new UserPreferencesSource(context);
        leaveMessageDao=LeaveMessageStairDaoImpl.getInstance(context);
        // The default patient icon is used for empty URLs and failed loads; images are cached on
        // disk but not in memory and decoded as RGB_565, which takes two bytes per pixel instead
        // of four, and resetViewBeforeLoading(false) keeps the previous picture until the new one
        // is ready.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();
        intentExtras = getIntent().getExtras();
        // Only the id and the name are read from the PatientBean.
        PatientBean bean = (PatientBean) intentExtras.getSerializable("patient_detail_data");
        // The seed carries only id, avatar and name, and its avatar is filled from the same
        // getPatientid value as its id; every other field is left unset for the first paint.
        patientDetails = new NewPatientDetailsBean();
        patientDetails.setPatientId(bean.getPatientid());
        patientDetails.setAvatar(bean.getPatientid());
        patientDetails.setPatientName(bean.getPatientName());

        arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_to_up);
        arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_to_down);
        // setCompoundDrawables draws a drawable with its own bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so without these calls the arrows would be
        // drawn at zero size.
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        // updateVipSection reveals the control once the patient has VIP entries; the detail rows
        // appear only after the control is tapped.
        vipServiceInfoLayout.setVisibility(View.GONE);
        vipServiceControl.setVisibility(View.GONE);

        // false skips saving the avatar preference and writing the contact provider, so the seed
        // built from intent data alone is painted but not persisted.
        refreshPatient(patientDetails,false);
        // Shows a progress dialog and starts the details request; the reply is delivered to
        // requestHandler.
        loadPatientDetails();
        // 注册服务变化监听
        registerVipReceiver();
	}

	/**
	 * Every listener is this activity, so each view registered here must have a matching reference
	 * comparison in onClick.
	 */
	@Override
	public void bindListener() {
        vipServiceControl.setOnClickListener(this);

		healthRecordButton.setOnClickListener(this);
		pushInfoButton.setOnClickListener(this);
		addCaseButton.setOnClickListener(this);
		interviewRecordButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		noteTitleLayout.setOnClickListener(this);
	}

	/**
	 * Replaces layout params with sizes converted by ScreenUtils from design units. Several
	 * LayoutParams objects are shared between views: the three evaluation labels, groups and
	 * tracks, and the six VIP rows with their icons, labels, counts and remaining counts. Changing
	 * one shared object later changes every view that holds it.
	 */
	@Override
	public void initLayoutParams() {

        // Text sizes for the VIP block are set first; the header views get theirs near the end of
        // this method.
        applyTextSizes();

		LinearLayout.LayoutParams foundParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The header container spans the full width and wraps its content height.
		iconLayout.setLayoutParams(foundParams);
		//头像
		LinearLayout.LayoutParams avatarParams=new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160), ScreenUtils.scaleWidth(160));
		avatarParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(40), 0);
		avatarView.setLayoutParams(avatarParams);
		//名字
		LinearLayout.LayoutParams nameParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Name sits 24 height units below the top of its column, with no other margins.
		nameParams.setMargins(0, ScreenUtils.scaleHeight(24), 0, 0);
		nameView.setLayoutParams(nameParams);
		//类型
		LinearLayout.LayoutParams typeParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleWidth(40));
		// The badge row is 40 width units tall, the same as each badge inside it.
		typeParams.topMargin=ScreenUtils.scaleHeight(20);
		typeLayout.setLayoutParams(typeParams);
		// The three badges have the same 120 by 40 size, centred, with a 34-unit right margin, but
		// each gets its own params object.
		LinearLayout.LayoutParams foundTypeParams= new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(120), ScreenUtils.scaleWidth(40));
		foundTypeParams.setMargins(0, ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleHeight(34), 0);
        foundTypeParams.gravity=Gravity.CENTER;
		typeView.setLayoutParams(foundTypeParams);
		LinearLayout.LayoutParams attentionParams= new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(120), ScreenUtils.scaleWidth(40));
		attentionParams.setMargins(0, ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleHeight(34), 0);
        attentionParams.gravity=Gravity.CENTER;
		attentionView.setLayoutParams(attentionParams);
		LinearLayout.LayoutParams groupParams= new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(120), ScreenUtils.scaleWidth(40));
		groupParams.setMargins(0, ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleHeight(34), 0);
        groupParams.gravity=Gravity.CENTER;
        groupView.setLayoutParams(groupParams);
		//评价
		LinearLayout.LayoutParams evaluationParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Evaluation area: 34 units above it and 15 below.
		evaluationParams.setMargins(0, ScreenUtils.scaleHeight(34), 0, ScreenUtils.scaleHeight(15));
		evaluationLayout.setLayoutParams(evaluationParams);
		//评价标题
		LinearLayout.LayoutParams evaluationLabelParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object, with a 10-unit right margin, serves all three labels; the groups and
		// tracks below share theirs the same way.
		evaluationLabelParams.setMargins(0, 0, ScreenUtils.scaleWidth(10), 0);
		goodLabel.setLayoutParams(evaluationLabelParams);
		normalLabel.setLayoutParams(evaluationLabelParams);
		badLabel.setLayoutParams(evaluationLabelParams);
		//评价间隔
		LinearLayout.LayoutParams evaluationSpaceParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		evaluationSpaceParams.setMargins(0, 0, ScreenUtils.scaleWidth(15), 0);
		goodEvaluationLayout.setLayoutParams(evaluationSpaceParams);
		normalEvaluationLayout.setLayoutParams(evaluationSpaceParams);
		badEvaluationLayout.setLayoutParams(evaluationSpaceParams);
		//评价进度条背景
		LinearLayout.LayoutParams evaluationBgParams=new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(70), ScreenUtils.scaleHeight(18));
		goodBarBg.setLayoutParams(evaluationBgParams);
		normalBarBg.setLayoutParams(evaluationBgParams);
		badBarBg.setLayoutParams(evaluationBgParams);
		//顶部病历备注
		LinearLayout.LayoutParams noteTitleParams = (LinearLayout.LayoutParams) noteTitleLayout.getLayoutParams();
		noteTitleLayout.setLayoutParams(noteTitleParams);
		noteTitleLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
		//备注显示内容
		LinearLayout.LayoutParams noteParams= (LinearLayout.LayoutParams) noteView.getLayoutParams();
		noteView.setLayoutParams(noteParams);
		//推送消息
		LinearLayout.LayoutParams pushInfoParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		// The three action buttons are each 90 units tall with 20-unit side margins; only the last
		// one adds a bottom margin of 30.
		pushInfoParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(40), ScreenUtils.scaleWidth(20), 0);
		pushInfoButton.setLayoutParams(pushInfoParams);
		// Text size 36 is used for all three action buttons.
		ScreenUtils.setTextSize(pushInfoButton, 36);
		//添加病例
		LinearLayout.LayoutParams addCaseParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		addCaseParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), 0);
		addCaseButton.setLayoutParams(addCaseParams);
		ScreenUtils.setTextSize(addCaseButton, 36);
		//添加面诊
		LinearLayout.LayoutParams addInterviewParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		addInterviewParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30));
		interviewRecordButton.setLayoutParams(addInterviewParams);
		ScreenUtils.setTextSize(interviewRecordButton, 36);



        // Header text sizes: name 40, badges and evaluation labels 26, remark caption and text 32.
        ScreenUtils.setTextSize(nameView, 40);
        ScreenUtils.setTextSize(typeView, 26);
        ScreenUtils.setTextSize(attentionView, 26);
        ScreenUtils.setTextSize(groupView, 26);
        ScreenUtils.setTextSize(goodLabel, 26);
        ScreenUtils.setTextSize(normalLabel, 26);
        ScreenUtils.setTextSize(badLabel, 26);
        ScreenUtils.setTextSize(noteLeftView, 32);

        ScreenUtils.setTextSize(noteView, 32);


        LinearLayout.LayoutParams vipServiceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipServiceLayout.setLayoutParams(vipServiceParams);
        // The VIP header gets 20 units of horizontal padding and no vertical padding.
        vipServiceLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0));
        LinearLayout.LayoutParams vipServiceIconParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
        vipServiceIconParams.setMargins(0, ScreenUtils.scaleHeight(26), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(25));
        vipServiceIcon.setLayoutParams(vipServiceIconParams);
        LinearLayout.LayoutParams vipServiceNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.scaleWidth(42));
        vipServiceNameParams.setMargins(0, ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(25));
        vipServiceName.setLayoutParams(vipServiceNameParams);
        LinearLayout.LayoutParams vipServiceTimeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipServiceTimeParams.setMargins(0, ScreenUtils.scaleHeight(26), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(25));
        vipServiceTime.setLayoutParams(vipServiceTimeParams);
        vipServiceTime.setGravity(Gravity.RIGHT);
        // The validity row is a fixed 80 units tall.
        LinearLayout.LayoutParams vipValidTimeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(80));
        vipValidTimeLayout.setLayoutParams(vipValidTimeLayoutParams);
        vipValidTimeLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0));
        LinearLayout.LayoutParams vipValidTimeTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vipValidTimeTitleParams.setMargins(0, ScreenUtils.scaleHeight(26), ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(25));
        vipValidTimeTitle.setLayoutParams(vipValidTimeTitleParams);
        LinearLayout.LayoutParams vipValidTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vipValidTimeParams.setMargins(0, ScreenUtils.scaleHeight(26), ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(25));
        vipValidTime.setLayoutParams(vipValidTimeParams);
        LinearLayout.LayoutParams vipServiceExpandParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipServiceExpandParams.setMargins(ScreenUtils.scaleWidth(0), 0, 0, ScreenUtils.scaleHeight(0));
        vipServiceExpand.setLayoutParams(vipServiceExpandParams);
        vipServiceExpand.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams vipServiceInfoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipServiceInfoLayout.setLayoutParams(vipServiceInfoParams);
        // One params object for all six service rows: 90 units tall, a 20-unit left margin and a
        // 10-unit right margin.
        LinearLayout.LayoutParams vipServiceItemsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        vipServiceItemsParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(10), 0);
        vipConsultLayout.setLayoutParams(vipServiceItemsParams);
        leaveMessageLayout.setLayoutParams(vipServiceItemsParams);
        selfOrderLayout.setLayoutParams(vipServiceItemsParams);
        parentOrderLayout.setLayoutParams(vipServiceItemsParams);
        transferLayout.setLayoutParams(vipServiceItemsParams);
        otherConsultLayout.setLayoutParams(vipServiceItemsParams);
        LinearLayout.LayoutParams vipServiceIconItemsParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
        vipServiceIconItemsParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(17), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(17));
        vipConsultIcon.setLayoutParams(vipServiceIconItemsParams);
        selfOrderIcon.setLayoutParams(vipServiceIconItemsParams);
        parentOrderIcon.setLayoutParams(vipServiceIconItemsParams);
        transferIcon.setLayoutParams(vipServiceIconItemsParams);
        otherConsultIcon.setLayoutParams(vipServiceIconItemsParams);
        leaveMessageIcon.setLayoutParams(vipServiceIconItemsParams);
        // Service icons are sized but hidden, and nothing in this class makes them visible again.
        vipConsultIcon.setVisibility(View.GONE);
        selfOrderIcon.setVisibility(View.GONE);
        parentOrderIcon.setVisibility(View.GONE);
        transferIcon.setVisibility(View.GONE);
        otherConsultIcon.setVisibility(View.GONE);
        leaveMessageIcon.setVisibility(View.GONE);
        LinearLayout.LayoutParams vipServiceLabelItemsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vipServiceLabelItemsParams.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20), 0);
        vipConsultLabel.setLayoutParams(vipServiceLabelItemsParams);
        selfOrderLabel.setLayoutParams(vipServiceLabelItemsParams);
        parentOrderLabel.setLayoutParams(vipServiceLabelItemsParams);
        transferLabel.setLayoutParams(vipServiceLabelItemsParams);
        otherConsultLabel.setLayoutParams(vipServiceLabelItemsParams);
        leaveMessageLabel.setLayoutParams(vipServiceLabelItemsParams);
        // Total columns are 130 units wide and right-aligned.
        LinearLayout.LayoutParams vipServiceCountItemsParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130), LayoutParams.WRAP_CONTENT);
        consultCount.setLayoutParams(vipServiceCountItemsParams);
        selfOrderCount.setLayoutParams(vipServiceCountItemsParams);
        parentOrderCount.setLayoutParams(vipServiceCountItemsParams);
        transferCount.setLayoutParams(vipServiceCountItemsParams);
        otherConsultCount.setLayoutParams(vipServiceCountItemsParams);
        leaveMessageCount.setLayoutParams(vipServiceCountItemsParams);
        consultCount.setGravity(Gravity.RIGHT);
        selfOrderCount.setGravity(Gravity.RIGHT);
        parentOrderCount.setGravity(Gravity.RIGHT);
        transferCount.setGravity(Gravity.RIGHT);
        otherConsultCount.setGravity(Gravity.RIGHT);
        leaveMessageCount.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams vipServiceSurplusItemsParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(120), LayoutParams.WRAP_CONTENT);
        // Remaining-count captions are 120 units wide, right-aligned, with a 130-unit left margin
        // and a 25-unit right margin.
        vipServiceSurplusItemsParams.setMargins(ScreenUtils.scaleWidth(130), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(25), 0);
        consultSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        selfOrderSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        parentOrderSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        transferSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        otherConsultSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        leaveMessageSurplus.setLayoutParams(vipServiceSurplusItemsParams);
        consultSurplus.setGravity(Gravity.RIGHT);
        selfOrderSurplus.setGravity(Gravity.RIGHT);
        parentOrderSurplus.setGravity(Gravity.RIGHT);
        transferSurplus.setGravity(Gravity.RIGHT);
        otherConsultSurplus.setGravity(Gravity.RIGHT);
        leaveMessageSurplus.setGravity(Gravity.RIGHT);
        // The remaining-count values fill the rest of the row, with 20 units of right margin.
        LinearLayout.LayoutParams vipServiceSurplusCountItemsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vipServiceSurplusCountItemsParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        consultSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
        selfOrderSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
        parentOrderSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
        transferSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
        otherConsultSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
        leaveMessageSurplusCount.setLayoutParams(vipServiceSurplusCountItemsParams);
	}

    /**
     * Repaints the screen from the given bean. The parameter shadows the patientDetails field,
     * which is not reassigned here, so the patient id used for preferences and the DAO comes from
     * the field and all other values come from the parameter. With flag true, the avatar
     * preference is stored and the contact row is inserted or updated.
     */
    final void refreshPatient(NewPatientDetailsBean patientDetails,boolean  flag) {
        this.avatar=patientDetails.getAvatar();
        if (flag) {
            patientAvatarUpdater.saveString(this.patientDetails.getPatientId(), avatar);
        }
        // Runs whatever the flag, passing this patient's avatar and null for the other four
        // values.
        leaveMessageDao.updateLeaveMsgStair(context, this.patientDetails.getPatientId(),null,null,null,null,avatar);
        // The literal text null counts as no avatar; the image call is skipped and the view keeps
        // what it showed.
        if(!TextUtils.isEmpty(avatar)&&!"null".equals(avatar)){
            ImageLoader.getInstance().displayImage(MobileMedicalApplication.getInstance().getAvatarUrl(avatar, "", 0),
                    avatarView, displayOptions);
        }
        // The name is always taken from the parameter, even when it is null.
        nameView.setText(patientDetails.getPatientName());
        if(flag){
            syncContact(patientDetails);
        }
        // The cut keeps the first six characters: a remark of abcdefgh becomes abcdef. A null or
        // short remark passes through unchanged.
        remark=patientDetails.getReMark();
        // 备注处理，最多只显示6位
        if(!TextUtils.isEmpty(remark)&&remark.length()>6){
            remark=remark.substring(0,6);
        }
        // An empty label hides the badge. Codes 0, 1, 2 and 5 map to package names, and any other
        // integer shows R.string.wu.
        String newName=this.patientRelationShip(patientDetails.getRelation());
        if (!TextUtils.isEmpty(newName)) {
            typeView.setText(newName);
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }
        // Only the exact string 1 shows the attention badge.
        if(!TextUtils.isEmpty(patientDetails.getAttention()) &&
                "1".equals(patientDetails.getAttention())){
            attentionView.setVisibility(View.VISIBLE);
        }else{
            attentionView.setVisibility(View.GONE);
        }
        // A non-empty group name is shown as a badge; otherwise the badge is hidden.
        if(!TextUtils.isEmpty(patientDetails.getGroupName())){
            groupView.setText(patientDetails.getGroupName());
            groupView.setVisibility(View.VISIBLE);
        }else{
            groupView.setVisibility(View.GONE);
        }
        // Relations outside 0, 1, 2 and 5, including null, hide the two record buttons and make
        // the health-record button INVISIBLE, which unlike GONE keeps its space in the layout.
        if(!"0".equals(patientDetails.getRelation()) &&
                !"1".equals(patientDetails.getRelation()) &&
                !"2".equals(patientDetails.getRelation()) &&
                !"5".equals(patientDetails.getRelation())){
            interviewRecordButton.setVisibility(View.GONE);
            addCaseButton.setVisibility(View.GONE);
            healthRecordButton.setVisibility(View.INVISIBLE);
        }else{
            interviewRecordButton.setVisibility(View.VISIBLE);
            addCaseButton.setVisibility(View.VISIBLE);
            healthRecordButton.setVisibility(View.VISIBLE);
        }
        // Empty, null or the text null count as 0; other non-numeric text makes parseRate throw
        // NumberFormatException.
        Float positive=this.parseRate(patientDetails.getPositive());
        Float moderate=this.parseRate(patientDetails.getModerate());
        Float negative=this.parseRate(patientDetails.getNegative());
        // When all three rates are 0 the bars keep their earlier params. Example: positive 0.6
        // gives scaleWidth(42); the (int) cast truncates, so 0.55 gives scaleWidth(38).
        if((positive+moderate+negative)!=0){
            goodBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int)(positive*70)), ScreenUtils.scaleHeight(18)));
            normalBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int)(moderate*70)), ScreenUtils.scaleHeight(18)));
            badBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int)(negative*70)), ScreenUtils.scaleHeight(18)));
        }
        // 刷新备注显示
        showRemark(remark);
        // VIP服务信息
        updateVipSection(patientDetails);
    }

    /**
     * Shows or hides the VIP block by list size. With entries, the spacing and the tappable
     * control are shown, while vipServiceInfoLayout keeps the state the expand toggle left it in.
     * getVipList must not return null, or size() throws.
     */
    protected void updateVipSection(NewPatientDetailsBean datasBean) {
        if (datasBean.getVipList().size() == 0) {
            vipSpacingLayout.setVisibility(View.GONE);
            vipServiceControl.setVisibility(View.GONE);
            vipServiceInfoLayout.setVisibility(View.GONE);
        } else {
            vipSpacingLayout.setVisibility(View.VISIBLE);
            vipServiceControl.setVisibility(View.VISIBLE);
            bindVipInfo(datasBean);
        }
    }

    /**
     * VIP服务包
     */
    private void bindVipInfo(NewPatientDetailsBean datasBean) {
        // Fills the VIP block from the first list entry only, ignoring any later ones. The
        // relation picks the badge and title in reverse order to patientRelationShip: 2 gives
        // vip1, 1 gives vip2 and 0 gives vip3. Any other value, such as 5, leaves the name empty
        // and the icon background unchanged.
        String name = "";
        PatientVipBean patientVipBean = (PatientVipBean) datasBean.getVipList().get(0);
        if (!"null".equals(datasBean.getRelation()) && datasBean.getRelation() != null && !"".equals(datasBean.getRelation())) {
            if ("2".equals(datasBean.getRelation())) {
                vipServiceIcon.setBackgroundResource(R.drawable.vip1);
                name = context.getString(R.string.vip1);
            } else if ("1".equals(datasBean.getRelation())) {
                vipServiceIcon.setBackgroundResource(R.drawable.vip2);
                name = context.getString(R.string.vip2);
            } else if ("0".equals(datasBean.getRelation())) {
                vipServiceIcon.setBackgroundResource(R.drawable.vip3);
                name = context.getString(R.string.vip3);
            }
        }
        vipServiceName.setText(name);
        // The left-day count is shown in colour #f26c5f after the surplus label; a left-day value
        // of 30 becomes 30 followed by the 天 suffix.
        vipServiceTime.setText(ScreenUtils.buildColoredText(context.getResources().getString(R.string.surplus_colon), "#f26c5f", patientVipBean.getVipLeftDays() + "天", ""));
        // Validity is shown as the start, then the R.string.to text, then the end, joined as
        // returned by the bean.
        vipValidTime.setText(patientVipBean.getValidFrom() + context.getResources().getString(R.string.to) + patientVipBean.getValidTo());
        // 次数
        if ("-1".equals(patientVipBean.getSzTotal())) {
            consultCount.setText(getResources().getString(R.string.limitless));
            consultSurplusCount.setText(getResources().getString(R.string.limitless));
            vipConsultLayout.setVisibility(View.VISIBLE);
        } else {
            if ("null".equals(patientVipBean.getSzTotal()) || patientVipBean.getSzTotal() == null
                    || "".equals(patientVipBean.getSzTotal()) || "0".equals(patientVipBean.getSzTotal())) {
                consultCount.setText(context.getResources().getString(R.string.zero_time));
                consultSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                vipConsultLayout.setVisibility(View.GONE);
            } else {
                consultCount.setText(patientVipBean.getSzTotal() + getResources().getString(R.string.time));
                consultSurplusCount.setText(patientVipBean.getSzCount() + getResources().getString(R.string.time));
                vipConsultLayout.setVisibility(View.VISIBLE);
            }
        }
        // Self-order row: the same rule applied to brmzTotal and brmzCount.
        if ("-1".equals(patientVipBean.getBrmzTotal())) {
            selfOrderCount.setText(getResources().getString(R.string.limitless));
            selfOrderSurplusCount.setText(getResources().getString(R.string.limitless));
            selfOrderLayout.setVisibility(View.VISIBLE);
        } else {
            if ("null".equals(patientVipBean.getBrmzTotal()) || patientVipBean.getBrmzTotal() == null
                    || "".equals(patientVipBean.getBrmzTotal()) || "0".equals(patientVipBean.getBrmzTotal())) {
                selfOrderCount.setText(context.getResources().getString(R.string.zero_time));
                selfOrderSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                selfOrderLayout.setVisibility(View.GONE);
            } else {
                selfOrderCount.setText(patientVipBean.getBrmzTotal() + getResources().getString(R.string.time));
                selfOrderSurplusCount.setText(patientVipBean.getBrmzCount() + getResources().getString(R.string.time));
                selfOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        // Parent-order row: the same rule applied to qymzTotal and qymzCount.
        if ("-1".equals(patientVipBean.getQymzTotal())) {
            parentOrderCount.setText(getResources().getString(R.string.limitless));
            parentOrderSurplusCount.setText(getResources().getString(R.string.limitless));
            parentOrderLayout.setVisibility(View.VISIBLE);
        } else {
            if ("null".equals(patientVipBean.getQymzTotal()) || patientVipBean.getQymzTotal() == null
                    || "".equals(patientVipBean.getQymzTotal()) || "0".equals(patientVipBean.getQymzTotal())) {
                parentOrderCount.setText(context.getResources().getString(R.string.zero_time));
                parentOrderSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                parentOrderLayout.setVisibility(View.GONE);
            } else {
                parentOrderCount.setText(patientVipBean.getQymzTotal() + getResources().getString(R.string.time));
                parentOrderSurplusCount.setText(patientVipBean.getQymzCount() + getResources().getString(R.string.time));
                parentOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        // The transfer row is set to GONE in all three branches, so its texts are filled but the
        // row stays hidden.
        if ("-1".equals(patientVipBean.getZzTotal())) {
            transferCount.setText(getResources().getString(R.string.limitless));
            transferSurplusCount.setText(getResources().getString(R.string.limitless));
            transferLayout.setVisibility(View.GONE);
        } else {
            if ("null".equals(patientVipBean.getZzTotal()) || patientVipBean.getZzTotal() == null
                    || "".equals(patientVipBean.getZzTotal()) || "0".equals(patientVipBean.getZzTotal())) {
                transferCount.setText(context.getResources().getString(R.string.zero_time));
                transferSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                transferLayout.setVisibility(View.GONE);
            } else {
                transferCount.setText(patientVipBean.getZzTotal() + getResources().getString(R.string.time));
                transferSurplusCount.setText(patientVipBean.getZzCount() + getResources().getString(R.string.time));
                transferLayout.setVisibility(View.GONE);
            }
        }
        // Other-consult row: the same rule applied to hzTotal and hzCount.
        if ("-1".equals(patientVipBean.getHzTotal())) {
            otherConsultCount.setText(getResources().getString(R.string.limitless));
            otherConsultSurplusCount.setText(getResources().getString(R.string.limitless));
            otherConsultLayout.setVisibility(View.VISIBLE);
        } else {
            if ("null".equals(patientVipBean.getHzTotal()) || patientVipBean.getHzTotal() == null
                    || "".equals(patientVipBean.getHzTotal()) || "0".equals(patientVipBean.getHzTotal())) {
                otherConsultCount.setText(context.getResources().getString(R.string.zero_time));
                otherConsultSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                otherConsultLayout.setVisibility(View.GONE);
            } else {
                otherConsultCount.setText(patientVipBean.getHzTotal() + getResources().getString(R.string.time));
                otherConsultSurplusCount.setText(patientVipBean.getHzCount() + getResources().getString(R.string.time));
                otherConsultLayout.setVisibility(View.VISIBLE);
            }
        }
        // Leave-message row: the same rule applied to lyTotal and lyCount.
        if ("-1".equals(patientVipBean.getLyTotal())) {
            leaveMessageCount.setText(getResources().getString(R.string.limitless));
            leaveMessageSurplusCount.setText(getResources().getString(R.string.limitless));
            leaveMessageLayout.setVisibility(View.VISIBLE);
        } else {
            if ("null".equals(patientVipBean.getLyTotal()) || patientVipBean.getLyTotal() == null
                    || "".equals(patientVipBean.getLyTotal()) || "0".equals(patientVipBean.getLyTotal())) {
                leaveMessageCount.setText(context.getResources().getString(R.string.zero_time));
                leaveMessageSurplusCount.setText(context.getResources().getString(R.string.zero_time));
                leaveMessageLayout.setVisibility(View.GONE);
            } else {
                leaveMessageCount.setText(patientVipBean.getLyTotal() + getResources().getString(R.string.time));
                leaveMessageSurplusCount.setText(patientVipBean.getLyCount() + getResources().getString(R.string.time));
                leaveMessageLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Dispatches by reference against the stored view fields; a view that matches no branch is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // Expanding shows the rows with an up arrow and the pack-up text; collapsing hides them
        // with a down arrow and the expand text.
        if (v == vipServiceControl) {
            if (!vipExpanded) {
                vipExpanded = true;
                vipServiceExpand.setCompoundDrawables(null, null, arrowUpDrawable, null);
                vipServiceInfoLayout.setVisibility(View.VISIBLE);
                vipServiceExpand.setText(getResources().getString(R.string.pack_up));
            } else {
                vipExpanded = false;
                vipServiceExpand.setCompoundDrawables(null, null, arrowDownDrawable, null);
                vipServiceInfoLayout.setVisibility(View.GONE);
                vipServiceExpand.setText(getResources().getString(R.string.expand));
            }
        }else if(v==pushInfoButton){
            // Patient id, name and avatar are read from the patientDetails field, not from the
            // bean last passed to refreshPatient.
            Intent intent = new Intent();
            intent.setClass(context, SendMessageToPatientActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from","PatientDetailsActivityModify");
            bundle.putString("patientId",patientDetails.getPatientId());
            bundle.putString("patientName",patientDetails.getPatientName());
            bundle.putString("patientAvatar",patientDetails.getAvatar());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else if(v==addCaseButton){
            // The patient id is passed through handleResponse before execute, the same order
            // loadPatientDetails uses; the reply goes to requestHandler while the progress dialog
            // is shown.
            AddSpecialRecordRequest addSpecialRecordRequest = new AddSpecialRecordRequest(context,requestHandler);
            addSpecialRecordRequest.handleResponse(patientDetails.getPatientId());
            addSpecialRecordRequest.execute();
            playProgressDialog(context);
        }else if(v==interviewRecordButton){
            Intent intent = new Intent(context,
                    FaceDiagnosisInfo.class);
            intent.putExtra("patientId", patientDetails.getPatientId());
            startActivity(intent);
        }else if(v==avatarView){
            // With no avatar value nothing opens; otherwise the large-image URL is built from the
            // same avatar value that the small image used.
            if(!TextUtils.isEmpty(avatar)){
                Intent intent = new Intent();
                intent.setClass(context, LoadLargerViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("from","DoctorInfoMyActivity");
                bundle.putString("loadimageurl",MobileMedicalApplication.getInstance().getLargeImageUrl(avatar, "", 0));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }else if(v==noteTitleLayout){
            // Request code 123 routes the editor's reply to the remark branch of onActivityResult;
            // the remark sent as renames is whatever the remark field holds at that moment.
            Intent intent = new Intent(PatientDetailsActivityModify.this,AddRenamesActivity.class);
            intent.putExtra("id", patientDetails.getPatientId());
            intent.putExtra("renames", remark);
            startActivityForResult(intent, 123);
        }else if(v==healthRecordButton){
            // Health records are opened with the patient id under the patient_id key.
            Intent intent = new Intent(context, HealthyRecordsActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("from", "PatientDetailsActivity");
            bundle.putString("patient_id", patientDetails.getPatientId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Takes the report at position from the list matching currentTab and opens its detail.
     * position must lie inside that list or get throws IndexOutOfBoundsException, and a currentTab
     * outside 0..3 sends a null bean.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ElectronicMedicalReportBean bean = null;
        if (currentTab == 0) {
        bean = (ElectronicMedicalReportBean) reportsOfTab0.get(position);
    } else if (currentTab == 1) {
        bean = (ElectronicMedicalReportBean) reportsOfTab1.get(position);
    } else if (currentTab == 2) {
        bean = (ElectronicMedicalReportBean) reportsOfTab2.get(position);
    } else if (currentTab == 3) {
        bean = (ElectronicMedicalReportBean) reportsOfTab3.get(position);
    }
        Intent intent = new Intent(this.context, MedicalDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ElectronicMedicalReportBean", bean);
        bundle.putString("patientId", patientDetails.getPatientId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Every close that goes through finish carries isVipStateChanged. The result code is 200
     * rather than RESULT_OK, so the caller must compare against 200.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isVipStateChanged", vipStateChanged);
        setResult(200, intent);
        super.finish();
    }

    /**
     * Null, empty or the text null shows the add-remark hint and lets the note text start the
     * rename flow through PatientDetailsRenameClickListener. A real remark is shown, and clicks on
     * the note text are switched off, which leaves noteTitleLayout as the way to edit.
     */
    private void showRemark(String result){
        if("null".equals(result)||"".equals(result)||result==null){
            noteView.setHint(R.string.click_add_remark);
            noteView.setText("");
            noteView.setOnClickListener(new PatientDetailsRenameClickListener(this));
            noteView.setClickable(true);
        }else{
            noteView.setClickable(false);
            noteView.setText(result);
        }
    }

    /**
     * Current patient, created in initData from the intent seed; every click branch and
     * loadPatientDetails read the id from here.
     */
    NewPatientDetailsBean patientDetails;

	/**
	 * Request 100 with RESULT_OK is accepted but does nothing. Request 123 with RESULT_OK reads
	 * the new remark from renames, shows it without the six-character cut and sets
	 * vipStateChanged; data must be non-null there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {

		} else if (requestCode == 123
				&& resultCode == Activity.RESULT_OK) {
			vipStateChanged = true;
			remark = data.getStringExtra("renames");
			showRemark(remark);
		}
	}

    /**
     * Created at construction with a reference to this activity, before any lifecycle callback;
     * requestHandler receives the replies of PatientDetailsTask and AddSpecialRecordRequest.
     */
    @SuppressLint("HandlerLeak")
    Handler requestHandler  = new PatientDetailsHandler(this);
    Handler typeHandler  = new PatientDetailsTypeHandler(this);

    /**
     * Unregisters the receiver that initData registered. This assumes initData ran, because
     * Android throws IllegalArgumentException when a receiver that was never registered is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        if (vipChangeReceiver != null) {
            context.unregisterReceiver(vipChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog is shown before the task starts so that it covers the request. The
     * patient id comes from the field, and the reply goes to requestHandler.
     */
    final void loadPatientDetails() {
        playProgressDialog(this.context);
        final PatientDetailsTask task =
                new PatientDetailsTask(this.requestHandler, this.context);
        task.handleResponse(this.patientDetails.getPatientId());
        task.execute();
    }

    /**
     * Called at the start of initLayoutParams. Service labels use size 32, totals 28,
     * remaining-count captions 28 and remaining-count values 32.
     */
    private void applyTextSizes() {
        ScreenUtils.setTextSize(vipServiceName, 34);
        ScreenUtils.setTextSize(vipServiceTime, 30);
        ScreenUtils.setTextSize(vipValidTimeTitle, 30);
        ScreenUtils.setTextSize(vipValidTime, 30);
        ScreenUtils.setTextSize(vipServiceExpand, 28);
        ScreenUtils.setTextSize(vipConsultLabel, 32);
        ScreenUtils.setTextSize(consultCount, 28);
        ScreenUtils.setTextSize(selfOrderLabel, 32);
        ScreenUtils.setTextSize(selfOrderCount, 28);
        ScreenUtils.setTextSize(parentOrderLabel, 32);
        ScreenUtils.setTextSize(parentOrderCount, 28);
        ScreenUtils.setTextSize(transferLabel, 32);
        ScreenUtils.setTextSize(transferCount, 28);
        ScreenUtils.setTextSize(otherConsultLabel, 32);
        ScreenUtils.setTextSize(otherConsultCount, 28);
        ScreenUtils.setTextSize(leaveMessageLabel, 32);
        ScreenUtils.setTextSize(leaveMessageCount, 28);
        ScreenUtils.setTextSize(consultSurplus, 28);
        ScreenUtils.setTextSize(selfOrderSurplus, 28);
        ScreenUtils.setTextSize(parentOrderSurplus, 28);
        ScreenUtils.setTextSize(transferSurplus, 28);
        ScreenUtils.setTextSize(otherConsultSurplus, 28);
        ScreenUtils.setTextSize(leaveMessageSurplus, 28);
        ScreenUtils.setTextSize(consultSurplusCount, 32);
        ScreenUtils.setTextSize(selfOrderSurplusCount, 32);
        ScreenUtils.setTextSize(parentOrderSurplusCount, 32);
        ScreenUtils.setTextSize(transferSurplusCount, 32);
        ScreenUtils.setTextSize(otherConsultSurplusCount, 32);
        ScreenUtils.setTextSize(leaveMessageSurplusCount, 32);
    }

    // VIP服务包状态变化接收器
    public BroadcastReceiver vipChangeReceiver = new PatientDetailsVipReceiver(this);

    /** 注册VIP服务包变化监听 */
    private void registerVipReceiver() {
        // Listens for the zenvator_push_vip_change_receiver_doctor action; initData registers it
        // and onDestroy undoes the registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_push_vip_change_receiver_doctor");
        context.registerReceiver(vipChangeReceiver, filter);
    }

    /**
     * Upserts the patient into the contact provider, keyed by customer_id. A null cursor or zero
     * rows leads to an insert; otherwise every matching row is updated with the same values. type
     * is always written as 0, and the cursor is closed once the write is done.
     */
    private void syncContact(NewPatientDetailsBean patientDetails) {
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
                new String[] { patientDetails.getPatientId() }, null);
        values.put("name", patientDetails.getPatientName());
        values.put("customer_id", patientDetails.getPatientId());
        values.put("im_id", patientDetails.getIMID());
        values.put("type", "0");
        values.put("img", patientDetails.getAvatar());
        values.put("rel", patientDetails.getRelation());
        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, values);
        } else {
            context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " customer_id =?",
                    new String[] { patientDetails.getPatientId() });
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    String zeroText = "0";
    String emptyText = "";

    /**
     * Shows a custom long toast from my_toast with two text lines, centred and shifted 10 pixels
     * down; one TextView variable is reused to fill both lines.
     */
    final void showCaseManagerToast() {
        View view = getLayoutInflater().inflate(R.layout.my_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_tv1);
        textView.setText(context.getResources().getString(R.string.my_case_manager_toast1));
        textView = (TextView) view.findViewById(R.id.toast_tv2);
        textView.setText(context.getResources().getString(R.string.my_case_manager_toast2));
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Only the exact text 0 hides the health-record button; null or any other value shows it,
     * overriding what refreshPatient set from the relation.
     */
    final void setHealthRecordVisible(String result) {
        if ("0".equals(result)) {
            healthRecordButton.setVisibility(View.GONE);
        } else {
            healthRecordButton.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Null input is safe: the two equals calls on literals return false for null, and the
	 * result==null test then yields 0. refreshPatient multiplies the value by 70, so 0.25 becomes
	 * a bar of 17 units after truncation.
	 */
	private Float parseRate(String result){
		return "".equals(result)||"null".equals(result)||result==null?Float.valueOf(0):Float.valueOf(result);
	}

    /**
     * Maps the relation code to the badge text used by refreshPatient; empty or the text null
     * returns an empty string, which makes refreshPatient hide the badge.
     */
    private String patientRelationShip(String type) {
        String name = getResources().getString(R.string.wu);
        if (TextUtils.isEmpty(type) || "null".equals(type)) {
            name = "";
        } else {
            // type must be empty, "null" or a decimal integer, because Integer.parseInt throws
            // NumberFormatException on anything else. Codes other than 0, 1, 2
            // and 5 keep the R.string.wu text.
            switch (Integer.parseInt(type)) {
                case 0:
                    name = getResources().getString(R.string.month_service_package);
                    break;
                case 1:
                    name = getResources().getString(R.string.season_service_package);
                    break;
                case 2:
                    name = getResources().getString(R.string.year_service_package);
                    break;
                case 5:
                    name = getResources().getString(R.string.single_pay_service);
                    break;
            }
        }
        return name;
    }

}
