package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.model.ElectronicMedicalBean;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.model.UserBean;
import com.zenvator.doctor.request2.CheckListRequest;
import com.zenvator.doctor.request2.HyListRequest;
import com.zenvator.doctor.request2.OtherReportListTask;
import com.zenvator.doctor.request2.PatientHealthRequest;
import com.zenvator.doctor.request2.RecordListTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ElectronicMedicalReportAdapter;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;
import com.zenvator.doctor.widget.MyScrollView;
import com.zenvator.doctor.widget.OnValueChangedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen controller that is its own click, list-item and scroll listener; because one instance
 * serves many views, onClick has to tell them apart by comparing view identity rather than by
 * listener.
 */
public class HealthyRecordsActivity extends MobileMedicalActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnValueChangedListener {
    /**
     * Consultation records: refreshPatientInfo casts entries to ElectronicMedicalBean and shows
     * only index 0, its size becomes recordCount, and the whole list is handed to
     * AdvisoryOpinionActivity as a Serializable, so the list object must stay serializable (the
     * initial ArrayList is).
     */
    List historyList = new ArrayList();
    /**
     * Report rows for tab 0; onItemClick casts entries to ElectronicMedicalReportBean and indexes
     * them by the tapped list position, so their order must match the rows the list shows.
     */
    List historyReports = new ArrayList();
    /**
     * Report rows for tabs 1, 2 and 3 respectively, indexed by onItemClick in the same way as
     * historyReports.
     */
    List chemicalReports = new ArrayList();
    List imageReports = new ArrayList();
    List otherReports = new ArrayList();
    Map resultMap = new HashMap();
    /**
     * Patient fields keyed by strings such as patName, patSex, patBirthday, patAge, headSculpture,
     * drugAllergy and currentResult; readers cast each value to String or CharSequence, so any
     * other value type here would throw ClassCastException on display.
     */
    Map patientInfoMap = new HashMap();
    /**
     * Index of the current tab: 0 medical history, 1 chemical check, 2 image and pathology, 3
     * other reports, matching the cases in selectTab and the branches in onItemClick.
     */
    private int selectedTab = 0;

    /**
     * Preferences store created in initData; refreshPatientInfo saves the avatar URL under the
     * current patient id.
     */
    private UserPreferencesSource patientHeadCache = null;
    private Drawable verticalLineDrawable;
    private Drawable selectedDrawable;
    private Drawable arrowDownDrawable;
    private Drawable arrowRightDrawable;
    /**
     * Avatar loading options built once in initData and reused for every displayImage call.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Filled from the "patient_id" extra in initData; loadHealthyRecords refuses to send a request
     * while it is null, empty or the literal text "null".
     */
    private String patientId = "";
    /**
     * Avatar URL taken from patientInfoMap on each refresh; while it is empty, tapping the avatar
     * does nothing.
     */
    private String headSculptureUrl = "";
    private String lastRequestId = "";
    private boolean hasLoaded = false;

    private RelativeLayout titleBar; // 标题栏
    /**
     * Assigned in getLayoutId rather than in initData, so it is already set when initData builds
     * objects from it.
     */
    Context activityContext;// 上下文
    MyScrollView patientScrollView; // 滚动View
    private LinearLayout iconLayout; // 头像区域layout
    private CircleImageView patientIconView; // 头像
    private TextView patientNameText; // 患者姓名
    private TextView patientSexText; // 患者性别
    private TextView patientAgeText; // 患者年龄
    private TextView patientDayText; // 出生日期
    private LinearLayout allergyLayout; // 药物过敏
    private TextView allergyLabel; // 药物过敏标签
    private TextView allergyText; // 药物过敏内容
    private LinearLayout currentLayout; // 本次诊断
    private TextView currentLabel; // 本次诊断标签
    private TextView currentText; // 本次诊断内容
    private LinearLayout advisoryHeaderLayout; // 咨询意见Header
    private TextView advisoryLabel; // 咨询意见Label
    private TextView moreOpinionButton; // 更多意见按钮
    private TextView moreInfoButton; // 更多信息button
    private TextView noAdvisoryOpinionText; // 咨询意见为空
    private LinearLayout advisoryInfoLayout; // 咨询意见信息Layout
    private LinearLayout advisoryTypeLayout; // 咨询类型布局
    private LinearLayout synthesizeOpinionLayout; // 综合意见布局
    private TextView electronicMedicalTypeText; // 电子病历类型
    private TextView electronicMedicalTypeLabel; // 电子病历类型label
    private TextView electronicMedicalTimeText; // 电子病历时间
    private TextView electronicMedicalNameText; // 电子病历名称
    private TextView electronicMedicalNameLabel;// 电子病历名称label
    private TextView electronicMedicalTextView; // 电子病历内容
    private TextView electronicMedicalTextLabel;//电子病历内容label
    private TextView referenceOnlyText;  //只供参考提示字样
    private TextView referenceOnlyDescText;  //只供参考提示字样 点击查看全部
    private View advisoryLine4; // 综合意见分隔符
    private View advisoryLine1; // 咨询意见线条
    private View advisoryLine2; // 咨询意见线条
    private View advisoryLine3; // 咨询意见线条
    private LinearLayout checkTabLayout;// 检查报告tab
    private LinearLayout checkTabHeaderLayout; // 检查报告Header

    private TextView medicalHistoryTab;// 病历tab
    private TextView chemicalCheckTab;// 化验单tab
    private TextView imagePathologicTab;// 影像病理tab
    private TextView otherCheckTab;// 其他报告tab

    private TextView medicalHistoryHeaderTab; // 病历Header
    private TextView chemicalCheckHeaderTab; // 化验单Header
    private TextView imagePathologicHeaderTab; // 影像病理Header
    private TextView otherCheckHeaderTab; // 其他报告Header

    private LinearLayout fragmentItemLayout;// 检查报告tab layout
    private LinearLayout fragmentItemHeaderLayout; //  检查报告tab Header
    ListView medicalHistoryListView; // 病历列表
    private View dividerLine3;
    private View dividerLine5;
    private View dividerLine7;
    private View dividerLine8;
    private View dividerLine9;
    TextView noMedicalHistoryText; // 病历 检查报告/病历 为空
    /**
     * Copy of historyList.size() taken in refreshPatientInfo; the advisory header opens the
     * opinion list only while this is above zero.
     */
    private int recordCount;
    /**
     * Attached to medicalHistoryListView in initData while still empty.
     */
    ElectronicMedicalReportAdapter recordsAdapter;

    /**
     * Singleton DAO fetched in initData; refreshPatientInfo passes it the current avatar URL for
     * this patient id.
     */
    private LeaveMessageStairDaoImpl leaveMessageDao;

    /**
     * 获取患者病情数据请求
     */
    private void loadHealthyRecords() {

        // Guards the request: the id must be non-null, non-empty and not the text "null". Example:
        // a launch whose bundle lacks "patient_id" leaves patientId null, so only a toast appears
        // and no request or dialog follows.
        if ((patientId == null) || TextUtils.isEmpty(patientId) || "null".equals(patientId)) {
            playShortToast(R.string.get_healthy_message_failure);
            return;
        }
        // The request receives the shared handler and this activity, and gets the patient id
        // through handleResponse before startAsync is called.
        PatientHealthRequest request = new PatientHealthRequest(handler, this);
        request.handleResponse(patientId);
        request.startAsync();
        // The progress dialog is shown only on the path that actually starts a request, never
        // after the early return above.
        playProgressDialog(this);
    }

    /**
     * 刷新患者信息
     */
    final void refreshPatientInfo() {
        // Reads only fields, so it shows whatever patientInfoMap and historyList hold at call
        // time; concatenating with an empty string turns any name value into text.
        patientNameText.setText(patientInfoMap.get("patName") + "");
        // Sex code "0" shows the women label and every other value shows the man label; patSex
        // must be present, because equals is called directly on the cast value.
        patientSexText.setText(((String) patientInfoMap.get("patSex")).equals("0") ?
                activityContext.getResources().getString(R.string.women) : activityContext.getResources().getString(R.string.man));
        String birthday = (String) patientInfoMap.get("patBirthday"); // 生日
        String age = (String) patientInfoMap.get("patAge"); // 年龄
        // Age and birth date show only when birthday and age are both non-empty and birthday is
        // not the text "null"; for example birthday "null" with age "40" still falls through to
        // the two unknown labels.
        if (!TextUtils.isEmpty(birthday) && !"null".equals(birthday) && !TextUtils.isEmpty(age)) {
            // The age text is the raw age value followed by the localized age unit.
            patientAgeText.setText(age + activityContext.getResources().getString(R.string.age_unit));
            patientDayText.setText(DateUtils.formatDayOfTimestamp(birthday));
        } else {
            patientAgeText.setText(R.string.age_unknow);
            patientDayText.setText(R.string.birth_unknow);
        }

        // 头像信息
        headSculptureUrl = (String) patientInfoMap.get("headSculpture");
        //缓存
        patientHeadCache.saveHeadSculpture(patientId, headSculptureUrl);
        // The URL goes to the preferences store and the DAO before any display check, so both
        // receive it even when it is empty or null; only the last argument of this DAO call
        // carries a value.
        leaveMessageDao.updateLeaveMsgStair(activityContext, patientId,
                null, null, null, null, headSculptureUrl);

        // displayImage is skipped for a null or empty URL, so the avatar view keeps whatever image
        // it already had.
        if (headSculptureUrl != null && !headSculptureUrl.equals(""))
            ImageLoader.getInstance().displayImage(headSculptureUrl, patientIconView, imageOptions);

        // 药物过敏
        if (TextUtils.isEmpty((CharSequence) patientInfoMap.get("drugAllergy")) || "null".equals(patientInfoMap.get("drugAllergy"))) {
            // A missing, empty or literal "null" allergy value clears the text rather than showing
            // the word.
            allergyText.setText("");
        } else {
            allergyText.setText((CharSequence) patientInfoMap.get("drugAllergy"));
        }

        // 本次诊断
        if (TextUtils.isEmpty((CharSequence) patientInfoMap.get("currentResult")) || "null".equals(patientInfoMap.get("currentResult"))) {
            // Same rule as the allergy text: missing, empty or "null" diagnosis clears the view.
            currentText.setText("");
        } else {
            currentText.setText((CharSequence) patientInfoMap.get("currentResult"));
        }

        // Stored in a field so the advisory header click can check it later without touching the
        // list.
        recordCount = historyList.size();
        // 咨询意见
        if (recordCount <= 0) {
            // With no records the placeholder shows and the detail block hides; the more button
            // becomes INVISIBLE rather than GONE, so it still holds its space in the header row.
            noAdvisoryOpinionText.setVisibility(View.VISIBLE);
            advisoryInfoLayout.setVisibility(View.GONE);
            moreOpinionButton.setVisibility(View.INVISIBLE);
        } else {
            noAdvisoryOpinionText.setVisibility(View.GONE);
            advisoryInfoLayout.setVisibility(View.VISIBLE);
            moreOpinionButton.setVisibility(View.VISIBLE);
            // Only the first record is rendered here; the remaining ones are reached through the
            // advisory header click.
            ElectronicMedicalBean eMedicalBean = (ElectronicMedicalBean) historyList.get(0);
            // The time field must be a decimal integer string, since Long.parseLong throws
            // NumberFormatException on anything else, including an empty or null value.
            electronicMedicalTimeText.setText(DateUtils.formatDateTimeMillis(Long
                    .parseLong(eMedicalBean.getElectronicMedicalTime())));
            electronicMedicalNameText.setText(eMedicalBean.getElectronicMedicalName());
            electronicMedicalTextView.setText(eMedicalBean.getElectronicMedicalText());
            // 电子病历类型转换为显示文字
            String returnStr = eMedicalBean.getElectronicMedicalType();
            // Type codes become labels: "2" gives the online consultation text, "40" and "50" both
            // give the collect-consult text, and any other code is shown unchanged.
            if ("2".equals(returnStr)) {
                returnStr = getResources().getString(R.string.consult_online_consultation);
            } else if ("40".equals(returnStr)) {
                returnStr = getResources().getString(R.string.collect_consult);
            } else if ("50".equals(returnStr)) {
                returnStr = getResources().getString(R.string.collect_consult);
            }
            electronicMedicalTypeText.setText(returnStr);
        }
        // Re-selecting the stored tab restyles both tab rows and starts that tab's list request
        // again, so every patient refresh also reloads the current report list.
        selectTab(selectedTab);
    }

    /**
     * 选择tab
     *
     * @param tabIndex
     */
    @SuppressLint("ResourceAsColor")
    private void selectTab(int tabIndex) {

        // All eight tab views, inline and header copies, are first reset to their unselected
        // drawable and text color so that only the chosen pair ends up highlighted; an index
        // outside 0 to 3 leaves every tab unselected and starts no request.
        medicalHistoryTab.setBackgroundResource(R.drawable.tab_left);
        medicalHistoryTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        chemicalCheckTab.setBackgroundResource(R.drawable.tab_middle);
        chemicalCheckTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        imagePathologicTab.setBackgroundResource(R.drawable.tab_middle);
        imagePathologicTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        otherCheckTab.setBackgroundResource(R.drawable.tab_right);
        otherCheckTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));

        medicalHistoryHeaderTab.setBackgroundResource(R.drawable.tab_left);
        medicalHistoryHeaderTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        chemicalCheckHeaderTab.setBackgroundResource(R.drawable.tab_middle);
        chemicalCheckHeaderTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        imagePathologicHeaderTab.setBackgroundResource(R.drawable.tab_middle);
        imagePathologicHeaderTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        otherCheckHeaderTab.setBackgroundResource(R.drawable.tab_right);
        otherCheckHeaderTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));

        // Each case highlights the same tab in both rows and starts a fresh request with the
        // shared handler on every call, even when the tab was already selected; cases 0 and 3 pass
        // the id through setPatientId, cases 1 and 2 through handleResponse, always before
        // startAsync.
        switch (tabIndex) {
            case 0:
                medicalHistoryTab.setBackgroundResource(R.drawable.tab_left_selected);
                medicalHistoryTab.setTextColor(getResources().getColor(R.color.color_white));
                medicalHistoryHeaderTab.setBackgroundResource(R.drawable.tab_left_selected);
                medicalHistoryHeaderTab.setTextColor(getResources().getColor(R.color.color_white));
                // Tab 0 loads its list through RecordListTask.
                RecordListTask listTask = new RecordListTask(handler, this);
                listTask.setPatientId(patientId);
                listTask.startAsync();
                break;
            case 1:
                chemicalCheckTab.setBackgroundResource(R.drawable.tab_middle_selected);
                chemicalCheckTab.setTextColor(getResources().getColor(R.color.color_white));
                chemicalCheckHeaderTab.setBackgroundResource(R.drawable.tab_middle_selected);
                chemicalCheckHeaderTab.setTextColor(getResources().getColor(R.color.color_white));
                // Tab 1 loads its list through CheckListRequest.
                CheckListRequest checkListRequest = new CheckListRequest(handler, this);
                checkListRequest.handleResponse(patientId);
                checkListRequest.startAsync();
                break;
            case 2:
                imagePathologicTab.setBackgroundResource(R.drawable.tab_middle_selected);
                imagePathologicTab.setTextColor(getResources().getColor(R.color.color_white));
                imagePathologicHeaderTab.setBackgroundResource(R.drawable.tab_middle_selected);
                imagePathologicHeaderTab.setTextColor(getResources().getColor(R.color.color_white));
                // Tab 2 loads its list through HyListRequest.
                HyListRequest hyListRequest = new HyListRequest(handler, this);
                hyListRequest.handleResponse(patientId);
                hyListRequest.startAsync();
                break;
            case 3:
                otherCheckTab.setBackgroundResource(R.drawable.tab_right_selected);
                otherCheckTab.setTextColor(getResources().getColor(R.color.color_white));
                otherCheckHeaderTab.setBackgroundResource(R.drawable.tab_right_selected);
                otherCheckHeaderTab.setTextColor(getResources().getColor(R.color.color_white));
                // Tab 3 loads its list through OtherReportListTask.
                OtherReportListTask reportListTask = new OtherReportListTask(handler, this);
                reportListTask.setPatientId(patientId);
                reportListTask.startAsync();
                break;
        }

    }

    /**
     * One handler instance is passed to every request this screen starts; as a field initializer
     * it exists from construction, before any lifecycle method can start a request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new HealthyRecordsHandler(this);

    /**
     * 滑动时调用
     */
    @Override
    public void onValueChanged(int y) {
        // Pins the header copy of the tab row: its top is the larger of y and the inline row's
        // top, so it covers the inline row until y passes it and then follows y. Example: inline
        // top 600 and y 200 give top 600; y 900 gives top 900.
        int top = Math.max(y, fragmentItemLayout.getTop());
        // Width and height stay as they are; only the vertical position changes.
        fragmentItemHeaderLayout.layout(0, top, fragmentItemHeaderLayout.getWidth(), top + fragmentItemHeaderLayout.getHeight());
    }

    /**
     * 绑定控件事件
     */
    @Override
    public void bindListener() {
        // Every tappable view, including both copies of each tab, gets this activity as its click
        // listener, so adding a new tappable view means registering it here and adding a matching
        // branch in onClick.
        allergyLayout.setOnClickListener(this);
        currentLayout.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);

        medicalHistoryTab.setOnClickListener(this);
        chemicalCheckTab.setOnClickListener(this);
        imagePathologicTab.setOnClickListener(this);
        otherCheckTab.setOnClickListener(this);

        advisoryHeaderLayout.setOnClickListener(this);

        medicalHistoryHeaderTab.setOnClickListener(this);
        chemicalCheckHeaderTab.setOnClickListener(this);
        imagePathologicHeaderTab.setOnClickListener(this);
        otherCheckHeaderTab.setOnClickListener(this);

        // Row taps on the report list go to onItemClick, which decides which list to index from
        // selectedTab.
        medicalHistoryListView.setOnItemClickListener(this);

        // Scroll changes reach onValueChanged, which repositions the header tab row.
        patientScrollView.setOnScrollListener(this);
        patientIconView.setOnClickListener(this);
        // A global-layout listener on the root layout is added with a ScrollPositionListener that
        // receives this activity.
        findViewById(R.id.parent_layout).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ScrollPositionListener(this));

    }

    /**
     * 获取layout
     */
    @Override
    public int getLayoutId() {
        // Besides returning the layout, this stores the activity as activityContext; initData
        // builds its preferences store and DAO from that field, so this must run before initData.
        activityContext = this;
        return R.layout.activity_electronic_medical;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Both objects depend on activityContext having been set in getLayoutId.
        patientHeadCache = new UserPreferencesSource(activityContext);
        leaveMessageDao = LeaveMessageStairDaoImpl
                .getInstance(activityContext);
        // Missing, loading and failed avatars all show the default patient icon; images are cached
        // on disk but not in memory, scaled exactly, and decoded as RGB_565, which uses two bytes
        // per pixel and has no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false).build();
        // Each drawable gets bounds equal to its minimum size, since a drawable's bounds start
        // empty and it draws nothing until they are set.
        verticalLineDrawable = getResources().getDrawable(R.drawable.bg_fragment_vertical_line);
        selectedDrawable = getResources().getDrawable(R.drawable.bg_fragment_selected);
        verticalLineDrawable.setBounds(0, 0, verticalLineDrawable.getMinimumWidth(), verticalLineDrawable.getMinimumHeight());
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        // getExtras returns null when the intent carries no extras, and getString would then
        // throw, so the launching intent must include a bundle; a bundle without "patient_id"
        // yields null, which loadHealthyRecords turns into a toast.
        Bundle bundle = getIntent().getExtras();
        patientId = bundle.getString("patient_id");
        // 箭头
        arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_to_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        arrowRightDrawable = getResources().getDrawable(R.drawable.bg_arrow_drawable_right);
        arrowRightDrawable.setBounds(0, 0, arrowRightDrawable.getMinimumWidth(), arrowRightDrawable.getMinimumHeight());
        // The adapter is attached with no rows, and the list height helper runs against that empty
        // state.
        recordsAdapter = new ElectronicMedicalReportAdapter(this);
        medicalHistoryListView.setAdapter(recordsAdapter);
        recordsAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(medicalHistoryListView);

        // Text sizes go through ScreenUtils so they scale together with the dimensions set in
        // initLayoutParams.
        ScreenUtils.setTextSize(patientNameText, 38);
        ScreenUtils.setTextSize(patientSexText, 32);
        ScreenUtils.setTextSize(patientAgeText, 32);
        ScreenUtils.setTextSize(patientDayText, 32);
        ScreenUtils.setTextSize(allergyLabel, 32);
        ScreenUtils.setTextSize(allergyText, 30);
        ScreenUtils.setTextSize(currentLabel, 32);
        ScreenUtils.setTextSize(currentText, 30);
        ScreenUtils.setTextSize(medicalHistoryTab, 24);
        ScreenUtils.setTextSize(chemicalCheckTab, 24);
        ScreenUtils.setTextSize(imagePathologicTab, 24);
        ScreenUtils.setTextSize(otherCheckTab, 24);
        ScreenUtils.setTextSize(medicalHistoryHeaderTab, 24);
        ScreenUtils.setTextSize(chemicalCheckHeaderTab, 24);
        ScreenUtils.setTextSize(imagePathologicHeaderTab, 24);
        ScreenUtils.setTextSize(otherCheckHeaderTab, 24);
        ScreenUtils.setTextSize(noAdvisoryOpinionText, 30);
        ScreenUtils.setTextSize(advisoryLabel, 32);
        ScreenUtils.setTextSize(moreOpinionButton, 32);
        ScreenUtils.setTextSize(electronicMedicalTimeText, 30);
        ScreenUtils.setTextSize(electronicMedicalTypeLabel, 30);
        ScreenUtils.setTextSize(electronicMedicalNameLabel, 30);
        ScreenUtils.setTextSize(electronicMedicalTextLabel, 30);
        ScreenUtils.setTextSize(electronicMedicalTypeText, 30);
        ScreenUtils.setTextSize(electronicMedicalNameText, 30);
        ScreenUtils.setTextSize(electronicMedicalTextView, 30);
        ScreenUtils.setTextSize(referenceOnlyText, 30);
        ScreenUtils.setTextSize(moreInfoButton, 32);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initHolder() {
        // Looks up every view field first and ends by calling initLayoutParams, which dereferences
        // those fields.
        titleBar = (RelativeLayout) findViewById(R.layout.view_title_bar);
        setSubPageTitle(R.string.activity_electronic_medical_title, true);
        iconLayout = (LinearLayout) findViewById(R.id.layoutIcon);
        patientScrollView = (MyScrollView) findViewById(R.id.scrollView);
        patientIconView = (CircleImageView) findViewById(R.id.imgPatientIcon);
        patientNameText = (TextView) findViewById(R.id.tvPatientName);
        patientSexText = (TextView) findViewById(R.id.tvPatientSex);
        patientAgeText = (TextView) findViewById(R.id.tvPatientAge);
        patientDayText = (TextView) findViewById(R.id.tvPatientDay);
        referenceOnlyText = (TextView) findViewById(R.id.tv_for_reference_only);
        referenceOnlyDescText = (TextView) findViewById(R.id.tv_for_reference_only_desc);
        // The "view all" hint under the reference-only text starts hidden.
        referenceOnlyDescText.setVisibility(View.GONE);
        allergyLayout = (LinearLayout) findViewById(R.id.tvPatientAllergyLL);
        allergyLabel = (TextView) findViewById(R.id.tvPatientAllergyLabel);
        allergyText = (TextView) findViewById(R.id.tvPatientAllergy);
        currentLayout = (LinearLayout) findViewById(R.id.tvPatientCurrentLL);
        currentLabel = (TextView) findViewById(R.id.tvPatientCurrentLabel);
        currentText = (TextView) findViewById(R.id.tvPatientCurrent);
        advisoryHeaderLayout = (LinearLayout) findViewById(R.id.layoutAdvisoryOpinionHeader);
        advisoryLabel = (TextView) findViewById(R.id.tvAdvisoryOpinionLable);
        moreOpinionButton = (TextView) findViewById(R.id.btnAdvisoryOpinionMore);
        noAdvisoryOpinionText = (TextView) findViewById(R.id.tvNoAdvisoryOpinion);
        advisoryInfoLayout = (LinearLayout) findViewById(R.id.layoutAdvisoryOpinionInfo);
        // The advisory detail views are looked up inside advisoryInfoLayout, so the search only
        // covers that subtree.
        advisoryTypeLayout = (LinearLayout) advisoryInfoLayout
                .findViewById(R.id.layoutAdvisoryType);
        synthesizeOpinionLayout = (LinearLayout) advisoryInfoLayout
                .findViewById(R.id.layoutSynthesizeOpinion);
        electronicMedicalTypeLabel = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalTypeLable);
        electronicMedicalTypeText = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalType);
        electronicMedicalTimeText = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalTime);
        electronicMedicalNameLabel = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalNameLable);
        electronicMedicalNameText = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalName);
        electronicMedicalTextLabel = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalTextLable);
        electronicMedicalTextView = (TextView) advisoryInfoLayout
                .findViewById(R.id.tvElectronicMedicalText);
        advisoryLine4 = advisoryInfoLayout.findViewById(R.id.advisoryOpinionLine4);
        advisoryLine1 = advisoryInfoLayout.findViewById(R.id.advisoryOpinionLine1);
        advisoryLine2 = advisoryInfoLayout.findViewById(R.id.advisoryOpinionLine2);
        advisoryLine3 = advisoryInfoLayout.findViewById(R.id.advisoryOpinionLine3);
        medicalHistoryListView = (ListView) findViewById(R.id.lvMedicalHistory);
        fragmentItemLayout = (LinearLayout) findViewById(R.id.layoutFragmentItem);
        fragmentItemHeaderLayout = (LinearLayout) findViewById(R.id.layoutFragmentItemHeader);
        // The tab row appears twice with identical ids; searching inside fragmentItemLayout and
        // then inside fragmentItemHeaderLayout yields two distinct sets of views, which is why
        // selectTab and onClick always handle tabs in pairs.
        medicalHistoryTab = (TextView) fragmentItemLayout.findViewById(R.id.tvPatientMedicalHistory);
        chemicalCheckTab = (TextView) fragmentItemLayout.findViewById(R.id.tvPatientChemicalCheck);
        imagePathologicTab = (TextView) fragmentItemLayout.findViewById(R.id.tvPatientImagePathologic);
        otherCheckTab = (TextView) fragmentItemLayout.findViewById(R.id.tvPatientOtherCheck);
        checkTabLayout = (LinearLayout) fragmentItemLayout.findViewById(R.id.checkTabLayout);
        medicalHistoryHeaderTab = (TextView) fragmentItemHeaderLayout
                .findViewById(R.id.tvPatientMedicalHistory);
        chemicalCheckHeaderTab = (TextView) fragmentItemHeaderLayout
                .findViewById(R.id.tvPatientChemicalCheck);
        imagePathologicHeaderTab = (TextView) fragmentItemHeaderLayout
                .findViewById(R.id.tvPatientImagePathologic);
        otherCheckHeaderTab = (TextView) fragmentItemHeaderLayout
                .findViewById(R.id.tvPatientOtherCheck);
        checkTabHeaderLayout = (LinearLayout) fragmentItemHeaderLayout
                .findViewById(R.id.checkTabLayout);
        moreInfoButton = (TextView) findViewById(R.id.btn_more_info);
        dividerLine3 = findViewById(R.id.line3);
        dividerLine5 = findViewById(R.id.line5);
        dividerLine7 = findViewById(R.id.line7);
        dividerLine8 = findViewById(R.id.line8);
        dividerLine9 = findViewById(R.id.line9);
        noMedicalHistoryText = (TextView) findViewById(R.id.tvNoMedicalHistory);
        // Must stay last, after every view field it touches has been assigned.
        initLayoutParams();
    }

    /**
     * 按屏幕尺寸设置控件布局参数
     */
    @Override
    public void initLayoutParams() {
        // Replaces the inflated layout params with values scaled by ScreenUtils; each
        // getLayoutParams().setMargins call edits the params object set just before it, so
        // setLayoutParams must come first in each pair.
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        iconLayout.requestFocus();
        iconLayout.requestFocusFromTouch();
        // The avatar is square because both sides use scaleHeight of the same value, so its shape
        // does not depend on the screen's aspect ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(160),
                ScreenUtils.scaleHeight(160));
        params.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(50), ScreenUtils.scaleWidth(40), 0);
        patientIconView.setLayoutParams(params);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(30), 0, 0);
        nameParams.gravity = Gravity.TOP;
        patientNameText.setLayoutParams(nameParams);
        LinearLayout.LayoutParams sexParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sexParams.leftMargin = ScreenUtils.scaleWidth(10);
        // Weight 1 lets the sex text take the remaining width in its row.
        sexParams.weight = 1f;
        patientSexText.setLayoutParams(sexParams);
        patientAgeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) patientAgeText.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(10), ScreenUtils.scaleHeight(15), 0, 0);

        patientDayText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) patientDayText.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(10), 0, 0, ScreenUtils.scaleHeight(68));

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(210), ScreenUtils.scaleHeight(70));
        btnParams.rightMargin = ScreenUtils.scaleWidth(22);
        moreInfoButton.setLayoutParams(btnParams);
        // The allergy, diagnosis and advisory header rows all use the same scaled height.
        allergyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(76)));
        allergyLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) allergyLabel.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), 0, 0, 0);
        allergyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) allergyText.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(20), 0);
        currentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(76)));
        currentLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) currentLabel.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), 0, 0, 0);
        currentText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) currentText.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(20), 0);
        advisoryHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(76)));
        advisoryLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) advisoryLabel.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), 0, 0, 0);
        moreOpinionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) moreOpinionButton.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(20), 0);
        noAdvisoryOpinionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(88)));
        noAdvisoryOpinionText.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30),
                ScreenUtils.scaleWidth(20), 0);
        advisoryInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) advisoryInfoLayout.getLayoutParams()).setMargins(
                0, 0, 0, ScreenUtils.scaleHeight(20));
        advisoryLine1
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.scaleHeight(2)));
        ((LinearLayout.LayoutParams) advisoryLine1.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        // Of the four advisory separators, only advisoryLine1 is sized and kept visible; the other
        // three are hidden.
        advisoryLine4.setVisibility(View.GONE);
        advisoryLine2.setVisibility(View.GONE);
        advisoryLine3.setVisibility(View.GONE);
        advisoryTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) advisoryTypeLayout.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), 0);
        synthesizeOpinionLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) synthesizeOpinionLayout.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), 0);

        electronicMedicalTimeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(69)));
        ((LinearLayout.LayoutParams) electronicMedicalTimeText.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), 0, 0, 0);
        // One LayoutParams object is shared by the three advisory labels, so any later change to
        // it changes all three.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 0, ScreenUtils.scaleWidth(38), 0);
        electronicMedicalNameLabel.setLayoutParams(labelParams);
        electronicMedicalTextLabel.setLayoutParams(labelParams);
        electronicMedicalTypeLabel.setLayoutParams(labelParams);
        electronicMedicalTypeText.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(208),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        checkTabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(70)));
        ((LinearLayout.LayoutParams) checkTabLayout.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(25));
        // The header tab row gets exactly the inline row's sizing and margins so that, when pinned
        // over it, the two copies line up.
        checkTabHeaderLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.scaleHeight(70)));
        ((LinearLayout.LayoutParams) checkTabHeaderLayout.getLayoutParams()).setMargins(
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(25));

        // fragmentItemLayout and the header copy share the same scaled height; onValueChanged
        // compares against this layout's top.
        fragmentItemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(125)));
        ((LinearLayout.LayoutParams) fragmentItemLayout.getLayoutParams()).setMargins(
                0, ScreenUtils.scaleHeight(0), 0, 0);
        // FrameLayout params are used here, so the header copy's parent has to be a FrameLayout
        // for these params to be accepted at layout time.
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(125));
        headerParams.setMargins(0, 0, 0, 0);
        fragmentItemHeaderLayout.setLayoutParams(headerParams);

        // One tabParams object is shared by all eight tab views, so changing it resizes every tab
        // in both rows.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(170),
                LinearLayout.LayoutParams.MATCH_PARENT);
        medicalHistoryTab.setLayoutParams(tabParams);
        medicalHistoryTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        chemicalCheckTab.setLayoutParams(tabParams);
        chemicalCheckTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        imagePathologicTab.setLayoutParams(tabParams);
        imagePathologicTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        otherCheckTab.setLayoutParams(tabParams);
        otherCheckTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        medicalHistoryHeaderTab.setLayoutParams(tabParams);
        medicalHistoryHeaderTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        chemicalCheckHeaderTab.setLayoutParams(tabParams);
        chemicalCheckHeaderTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        imagePathologicHeaderTab.setLayoutParams(tabParams);
        imagePathologicHeaderTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);
        otherCheckHeaderTab.setLayoutParams(tabParams);
        otherCheckHeaderTab.setPadding(ScreenUtils.scaleWidth(48), 0, 0, 0);

        // The report list wraps its content instead of filling its parent.
        medicalHistoryListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dividerLine3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2)));

        dividerLine5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2)));

        dividerLine7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2)));

        dividerLine8.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2)));

        dividerLine9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2)));
        // This edits the existing params in place, so noMedicalHistoryText must already have
        // params from the inflated layout.
        noMedicalHistoryText.getLayoutParams().height = ScreenUtils.scaleWidth(88);
        noMedicalHistoryText.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        ScreenUtils.setTextSize(noMedicalHistoryText, 32);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in onItemClick; when
        // MedicalDetailActivity returns result code 200, the patient record is requested again.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200 && requestCode == 1) {
            loadHealthyRecords();
        }
    }

    @Override
    public void onClick(View v) {

        // Tab clicks store the index before calling selectTab, so later refreshes and list item
        // clicks both use the new tab; either copy of a tab maps to the same index.
        if (v == medicalHistoryTab || v == medicalHistoryHeaderTab) {
            selectedTab = 0;
            selectTab(0);
        } else if (v == chemicalCheckTab || v == chemicalCheckHeaderTab) {
            selectedTab = 1;
            selectTab(1);
        } else if (v == imagePathologicTab || v == imagePathologicHeaderTab) {
            selectedTab = 2;
            selectTab(2);
        } else if (v == otherCheckTab || v == otherCheckHeaderTab) {
            selectedTab = 3;
            selectTab(3);
        } else if (v == patientIconView) {
            // The full-size viewer opens only when an avatar URL is known; the URL passed to it
            // comes from the application's getLargeImageUrl applied to the stored URL.
            if (!TextUtils.isEmpty(headSculptureUrl)) {
                Intent intent = new Intent();
                intent.setClass(activityContext, LoadLargerViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "DoctorInfoMyActivity");
                bundle.putString("loadimageurl", MobileMedicalApplication
                        .getInstance().getLargeImageUrl(headSculptureUrl, "", 0));
                intent.putExtras(bundle);
                activityContext.startActivity(intent);
            }
        } else if (v == advisoryHeaderLayout) {
            // The opinion list opens only when there is at least one record, receiving the whole
            // historyList and its count.
            if (recordCount > 0) {
                Intent intent = new Intent(activityContext, AdvisoryOpinionActivity.class);
                intent.putExtra("length", recordCount);
                Bundle bundle = new Bundle();
                bundle.putSerializable("medicalHistoryList", (Serializable) historyList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (v == moreInfoButton) {
            // Copies the detail keys from patientInfoMap into a UserBean sent as "userBean";
            // absent keys leave the matching bean fields null, and a null map sends a bean with no
            // fields set.
            Intent moreinfo = new Intent(activityContext, PatientDetailMessageActivity.class);
            UserBean bundleEntity = new UserBean();
            if (patientInfoMap != null) {
                bundleEntity.setIsmarry((String) patientInfoMap.get("ismarry"));
                bundleEntity.setBirthAddress((String) patientInfoMap.get("birthAddress"));
                bundleEntity.setHeight((String) patientInfoMap.get("height"));
                bundleEntity.setWeight((String) patientInfoMap.get("weight"));
                bundleEntity.setIdentityType((String) patientInfoMap
                        .get("identityType"));
                bundleEntity.setIdentityCard((String) patientInfoMap
                        .get("identityCard"));
                bundleEntity.setProvince((String) patientInfoMap.get("province"));
                bundleEntity.setCity((String) patientInfoMap.get("city"));
                bundleEntity.setArea((String) patientInfoMap.get("area"));
                bundleEntity.setAddress((String) patientInfoMap.get("address"));
                bundleEntity.setPatEmail((String) patientInfoMap.get("patEmail"));
                bundleEntity.setObstericalHistory((String) patientInfoMap
                        .get("obstericalHistory"));
                bundleEntity.setFamilyHistory((String) patientInfoMap
                        .get("familyHistory"));
                bundleEntity.setPastHistory((String) patientInfoMap
                        .get("pastHistory"));
                bundleEntity.setPersionHsitory((String) patientInfoMap
                        .get("persionHsitory"));
                bundleEntity.setTcity((String) patientInfoMap.get("tcity"));
                bundleEntity.setTprovince((String) patientInfoMap.get("tprovince"));
                bundleEntity.setTcountries((String) patientInfoMap
                        .get("tcountries"));
            }
            moreinfo.putExtra("userBean", bundleEntity);
            startActivity(moreinfo);
        } else if (v == currentLayout) {
            // The diagnosis and allergy rows open the same activity, told apart by the "from"
            // flag, and each passes its own raw text from patientInfoMap.
            Intent intent = new Intent(activityContext, DrugAllergyOrDiagnosisActivity.class);
            intent.putExtra("from", DrugAllergyOrDiagnosisActivity.FROM_DIAGNOSIS);
            intent.putExtra(DrugAllergyOrDiagnosisActivity.EXTRA_CONTENT, (String) patientInfoMap.get("currentResult"));
            startActivity(intent);
        } else if (v == allergyLayout) {
            Intent intent = new Intent(activityContext, DrugAllergyOrDiagnosisActivity.class);
            intent.putExtra("from", DrugAllergyOrDiagnosisActivity.FROM_DRUG_ALLERGY);
            intent.putExtra(DrugAllergyOrDiagnosisActivity.EXTRA_CONTENT, (String) patientInfoMap.get("drugAllergy"));
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks the report list for selectedTab and indexes it by the tapped position, so the rows
        // on screen must come from that same list or the wrong report is opened.
        ElectronicMedicalReportBean bean = null;
        if (selectedTab == 0) {
            bean = (ElectronicMedicalReportBean) historyReports.get(position);
        } else if (selectedTab == 1) {
            bean = (ElectronicMedicalReportBean) chemicalReports.get(position);
        } else if (selectedTab == 2) {
            bean = (ElectronicMedicalReportBean) imageReports.get(position);
        } else if (selectedTab == 3) {
            bean = (ElectronicMedicalReportBean) otherReports.get(position);
        }

        // Recorder type "0" opens ElectronicMedicalDetalisActivity with the report id; every other
        // value, null included, opens MedicalDetailActivity with id, patient id and file name, for
        // a result under request code 1.
        if ("0".equals(bean.getReportRecorderType())) {
            Intent intent = new Intent(activityContext, ElectronicMedicalDetalisActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "HealthyRecordsActivity");
            bundle.putString("id", bean.getReportID());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activityContext, MedicalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getReportID());
            bundle.putString("patientId", patientId);
            bundle.putString("FileName", bean.getReportFileName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so the first load happens here after initData and the record is
        // fetched again each time the screen returns to the foreground.
        super.onResume();
        loadHealthyRecords();
    }
}
