/*
 * Runs a form screen for adding or updating a VIP service package and submits it through
 * PackageUpdateRequest. The form takes a period of 1, 3 or 12 months, a price, a duration in days,
 * per-service counts behind six toggles, and a patient count. initHolder finds the views and sizes
 * them through initLayoutParams and applyTextStyles. initData reads the "package" bundle to choose
 * add or update mode and a default period, and bindListener wires clicks, toggles and text
 * watchers. A save click runs savePackage, which snapshots the inputs with readInputs, validates
 * them and starts the request; leaving the screen first checks hasUnsavedChanges.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.PackageUpdateRequest;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加和升级VIP服务包Activity
 * 
 * @className AddAndUpateVipServicePackageActivity
 */
public class AddAndUpateVipServicePackageActivity extends MobileMedicalActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 标题栏菜单按钮、返回按钮、保存按钮
     */
    private Button menuButton, backButton, saveButton;
    /**
     * 服务包时间选择、服务包类型显示
     */
    private TextView timeSelector, typeShowView;
    /**
     * 专家服务包价格
     */
    EditText moneyEdit;
    /**
     * 持续时间（天）
     */
    EditText goOnTimeEdit;
    /**
     * 在线咨询次数
     */
    EditText onlineConsultEdit;
    /**
     * 留言咨询次数
     */
    EditText leaveMessageEdit;
    /**
     * 主动咨询次数
     */
    EditText selfConsultationEdit;
    /**
     * 好友咨询次数
     */
    EditText friendConsultationEdit;
    /**
     * 机构转诊次数
     */
    EditText organizationTransferEdit;
    /**
     * 机构会诊次数
     */
    EditText organizationGroupEdit;
    /**
     * 包含服务人数
     */
    EditText patientNumberEdit;

    /**
     * 开关对应的次数输入布局
     */
    private LinearLayout onlineConsultLayout, leaveMessageLayout, selfConsultationLayout, friendConsultationLayout,
            organizationTransferLayout, organizationGroupLayout;
    /**
     * 开关控件
     */
    private ToggleButton onlineConsultToggle, leaveMessageToggle, selfConsultationToggle, friendConsultationToggle,
            organizationTransferToggle, organizationGroupToggle;
    /**
     * 第一个标识位
     */
    public final int firstOption = 1;
    /**
     * Raw list of the pack type codes ("0", "1", "2") taken from the "data" extra in add mode; it
     * picks the default period in initData and is handed on to the period picker.
     */
    @SuppressWarnings("rawtypes")
    private List typeList = new ArrayList();
    /**
     * 选择服务包时间的请求码
     */
    private final int secondOption = 2;
    /**
     * 原始服务包时间
     */
    private String originalType = "";
    /**
     * 服务包类型：0-1个月，1-3个月，2-12个月
     */
    private String packTypeCode = "0", selectedMonths = "1";
    /**
     * 专家服务包价格、持续时间、在线咨询次数、留言咨询次数、 主动咨询次数、好友咨询次数、机构转诊次数、机构会诊次数、包含服务人数
     */
    private String moneyText = "", goOnTimeText = "", onlineConsultCount = "", leaveMessageCount = "",
            selfConsultationCount = "", friendConsultationCount = "", organizationTransferCount = "",
            organizationGroupCount = "", patientCount = "";
    /**
     * 开关标识
     */
    private boolean onlineConsultEnabled = false, leaveMessageEnabled = false, selfConsultationEnabled = false,
            friendConsultationEnabled = false, organizationTransferEnabled = false, organizationGroupEnabled = false;
    /**
     * 服务包时间1、3、12个月.值和Option中位置对应
     */
    private String[] monthOptions = new String[] { "1", "3", "12" };
    /**
     * Stays "0" in add mode and is replaced by the bundle's "id" in update mode; savePackage
     * passes it to the request before the package data.
     */
    private String packageId = "0";
    /**
     * Set to true by every toggle change in onCheckedChanged; hasUnsavedChanges uses it together
     * with the period comparison.
     */
    boolean changed = false;

    /**
     * Built with this activity and given to each PackageUpdateRequest that savePackage creates.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new VipPackageHandler(this);
    /**
     * Assigned only in getLayoutId, so every method here that builds strings, dialogs or intents
     * through context relies on getLayoutId having run before it.
     */
    private Context context;

    /**
     * 设置文本样式
     */
    private void applyTextStyles() {
        // 时间
        ScreenUtils.setTextSize(timeSelector, 32);
        // 类型
        TextView typeTv = (TextView) findViewById(R.id.activity_add_and_update_vip_service_package_type);
        // Sizes 34 and 32 go through ScreenUtils.setTextSize. The two section headers get the
        // larger size and fake bold.
        ScreenUtils.setTextSize(typeTv, 34);
        // Fake bold is set on the text Paint, so it works without a bold font face.
        typeTv.getPaint().setFakeBoldText(true);
        TextView serviceTv = (TextView) findViewById(R.id.activity_add_and_update_vip_service_package_have_serve_tv);
        ScreenUtils.setTextSize(serviceTv, 34);
        serviceTv.getPaint().setFakeBoldText(true);
        ScreenUtils.setTextSize(typeShowView, 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_money_tv), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_tv), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_time_lable), 32);
        ScreenUtils.setTextSize(moneyEdit, 32);
        ScreenUtils.setTextSize(goOnTimeEdit, 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_time_tv), 32);
        // 元或天
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_money_yuan), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_day), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable1), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable2), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable3), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable4), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_time_lable5), 32);
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_person_lable), 32);
        // 在线咨询次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_online_consult_tv), 32);
        // 留言咨询次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_leave_message_tv), 32);
        // 主动咨询次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_self_consultation_tv), 32);
        // 好友咨询次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_friend_consultation_tv), 32);
        // 机构转诊次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_organization_transfer_tv), 32);
        // 机构会诊次数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_organization_group_tv), 32);
        // 包含服务人数
        ScreenUtils.setTextSize((TextView) findViewById(R.id.add_and_update_service_package_number_tv), 32);
        // initHolder calls this method last, after every field it touches has been assigned;
        // calling it earlier would dereference null views.
        ScreenUtils.setTextSize(saveButton, 32);
        ScreenUtils.setTextSize(onlineConsultEdit, 32);
        // Puts the cursor after any text already in the field, so typing continues at the end. The
        // same is done for each count field below.
        onlineConsultEdit.setSelection(onlineConsultEdit.getText().length());
        ScreenUtils.setTextSize(leaveMessageEdit, 32);
        leaveMessageEdit.setSelection(leaveMessageEdit.getText().length());
        ScreenUtils.setTextSize(selfConsultationEdit, 32);
        selfConsultationEdit.setSelection(selfConsultationEdit.getText().length());
        ScreenUtils.setTextSize(friendConsultationEdit, 32);
        friendConsultationEdit.setSelection(friendConsultationEdit.getText().length());
        ScreenUtils.setTextSize(organizationTransferEdit, 32);
        organizationTransferEdit.setSelection(organizationTransferEdit.getText().length());
        ScreenUtils.setTextSize(organizationGroupEdit, 32);
        organizationGroupEdit.setSelection(organizationGroupEdit.getText().length());
        ScreenUtils.setTextSize(patientNumberEdit, 32);
        patientNumberEdit.setSelection(patientNumberEdit.getText().length());
    }

    /**
     * 获取所有界面输入值
     */
    private void readInputs() {
        // The period comes from the selector's text, not from a stored index. It maps "1"→"0",
        // "3"→"1" and "12"→"2". Any other text leaves packTypeCode as it was.
        selectedMonths = timeSelector.getText().toString();
        if ("1".equals(selectedMonths)) {
            packTypeCode = "0";
        } else if ("3".equals(selectedMonths)) {
            packTypeCode = "1";
        } else if ("12".equals(selectedMonths)) {
            packTypeCode = "2";
        }
        // The text fields are trimmed, so input made only of spaces counts as empty in
        // savePackage's checks.
        moneyText = moneyEdit.getText().toString().trim();
        goOnTimeText = goOnTimeEdit.getText().toString().trim();
        onlineConsultCount = onlineConsultEdit.getText().toString().trim();
        leaveMessageCount = leaveMessageEdit.getText().toString().trim();
        selfConsultationCount = selfConsultationEdit.getText().toString().trim();
        friendConsultationCount = friendConsultationEdit.getText().toString().trim();
        organizationTransferCount = organizationTransferEdit.getText().toString().trim();
        organizationGroupCount = organizationGroupEdit.getText().toString().trim();
        patientCount = patientNumberEdit.getText().toString().trim();

        // Toggle states are read here again and not only taken from onCheckedChanged, so the
        // snapshot always matches what the toggles show.
        onlineConsultEnabled = onlineConsultToggle.isChecked();
        leaveMessageEnabled = leaveMessageToggle.isChecked();
        selfConsultationEnabled = selfConsultationToggle.isChecked();
        friendConsultationEnabled = friendConsultationToggle.isChecked();
        organizationTransferEnabled = organizationTransferToggle.isChecked();
        organizationGroupEnabled = organizationGroupToggle.isChecked();

        // A count turns into "0" when its toggle is off or its field is empty. This keeps every
        // count parseable for savePackage and keeps the text of hidden fields from being sent.
        // Example: online off with "5" typed sends "0".
        if (!onlineConsultEnabled || TextUtils.isEmpty(onlineConsultCount)) {
            onlineConsultCount = "0";
        }
        if (!leaveMessageEnabled || TextUtils.isEmpty(leaveMessageCount)) {
            leaveMessageCount = "0";
        }
        if (!selfConsultationEnabled || TextUtils.isEmpty(selfConsultationCount)) {
            selfConsultationCount = "0";
        }
        if (!friendConsultationEnabled || TextUtils.isEmpty(friendConsultationCount)) {
            friendConsultationCount = "0";
        }
        if (!organizationTransferEnabled || TextUtils.isEmpty(organizationTransferCount)) {
            organizationTransferCount = "0";
        }
        if (!organizationGroupEnabled || TextUtils.isEmpty(organizationGroupCount)) {
            organizationGroupCount = "0";
        }

    }

    /**
     * Returns true when the period shown differs from originalType or when any toggle has changed.
     * originalType is recorded only at the end of add-mode setup in initData.
     */
    private boolean hasUnsavedChanges() {
        return !originalType.equals(timeSelector.getText().toString().trim()) || changed;
    }

    /**
     * Both the title-bar menu button and saveButton reach this method. Each check shows a toast
     * and returns, so at most one message appears and no request is built until all checks pass.
     */
    final void savePackage() {
        readInputs();
        // A price is required, but only its presence is checked; the text is passed on as typed.
        if (TextUtils.isEmpty(moneyText)) {
            playShortToast(context.getResources().getString(R.string.vip_pack_price_null_toast));
            return;
        }
        // The string test catches an empty field and a plain "0". The parse below also catches
        // forms like "00", which parse to 0.
        if (TextUtils.isEmpty(goOnTimeText) || "0".equals(goOnTimeText)) {
            playShortToast(context.getResources().getString(R.string.vip_pack_age_gotime_error_toast));
            return;
        }
        // Integer.parseInt throws NumberFormatException for text that is not an int, such as a
        // value above 2147483647.
        if (Integer.parseInt(goOnTimeText.trim()) == 0) {
            playShortToast(context.getResources().getString(R.string.vip_pack_age_gotime_error_toast));
            return;
        }
        // With no toggle on, only the toast is shown. The else branch holds all later checks and
        // the request.
        if (!onlineConsultEnabled && !leaveMessageEnabled && !selfConsultationEnabled && !friendConsultationEnabled
                && !organizationTransferEnabled && !organizationGroupEnabled) {
            playShortToast(context.getResources().getString(R.string.vip_pack_no_service_toast));
        } else {
            // Each count is at least "0" after readInputs, so these parses never see an empty
            // string. A disabled service always counts as 0.
            int onlineCount = Integer.parseInt(onlineConsultCount.trim());
            int leaveCount = Integer.parseInt(leaveMessageCount.trim());
            int selfCount = Integer.parseInt(selfConsultationCount.trim());
            int friendCount = Integer.parseInt(friendConsultationCount.trim());
            int orgTransferCount = Integer.parseInt(organizationTransferCount.trim());
            int organizationCount = Integer.parseInt(organizationGroupCount.trim());
            // Rejects a package whose enabled services all have zero uses. Example: only online on
            // with "0" typed gives six zeros and this toast.
            if (onlineCount == 0 && leaveCount == 0 && selfCount == 0 && friendCount == 0 && orgTransferCount == 0
                    && organizationCount == 0) {
                playShortToast(context.getResources().getString(R.string.vip_pack_no_all_zero_toast));
                return;
            }
            // The patient count gets no default in readInputs. An empty field is caught here,
            // before the parse on the next check.
            if (TextUtils.isEmpty(patientCount)) {
                playShortToast(context.getResources().getString(R.string.vip_pack_patient_count_error_toast));
                return;
            }
            if (Integer.parseInt(patientCount.trim()) == 0) {
                playShortToast(context.getResources().getString(R.string.vip_pack_patient_count_error_toast));
                return;
            }
            // The progress dialog is shown before the request starts. The id is passed first, then
            // the eleven data values, and startAsync is called last.
            PackageUpdateRequest request = new PackageUpdateRequest(handler, context);
            playProgressDialog(context, false);
            request.handleResponse(packageId);
            request.setPackageData(goOnTimeText, selectedMonths, packTypeCode, moneyText, onlineConsultCount,
                    leaveMessageCount, selfConsultationCount, friendConsultationCount, organizationTransferCount,
                    organizationGroupCount, patientCount);
            request.startAsync();
        }
    }

    /**
     * 注册事件监听器
     */
    @Override
    public void bindListener() {
        // 监听器
        menuButton.setOnClickListener(this);
        // The same listener handles every click, and onClick tells the sources apart by identity.
        backButton.setOnClickListener(this);
        timeSelector.setOnClickListener(this);
        // One checked-change handler serves all six toggles and switches on the view id.
        onlineConsultToggle.setOnCheckedChangeListener(this);
        leaveMessageToggle.setOnCheckedChangeListener(this);
        selfConsultationToggle.setOnCheckedChangeListener(this);
        friendConsultationToggle.setOnCheckedChangeListener(this);
        organizationTransferToggle.setOnCheckedChangeListener(this);
        organizationGroupToggle.setOnCheckedChangeListener(this);

        // saveButton gets a listener even though initData hides it, so it still works if shown
        // again.
        saveButton.setOnClickListener(this);
        // Each of the nine edit fields gets its own watcher built with this activity and that
        // field.
        onlineConsultEdit.addTextChangedListener(new VipPackageTextWatcher(this, onlineConsultEdit));
        leaveMessageEdit.addTextChangedListener(new VipPackageTextWatcher(this, leaveMessageEdit));
        selfConsultationEdit.addTextChangedListener(new VipPackageTextWatcher(this, selfConsultationEdit));
        friendConsultationEdit.addTextChangedListener(new VipPackageTextWatcher(this, friendConsultationEdit));
        organizationTransferEdit.addTextChangedListener(new VipPackageTextWatcher(this, organizationTransferEdit));
        organizationGroupEdit.addTextChangedListener(new VipPackageTextWatcher(this, organizationGroupEdit));
        moneyEdit.addTextChangedListener(new VipPackageTextWatcher(this, moneyEdit));
        goOnTimeEdit.addTextChangedListener(new VipPackageTextWatcher(this, goOnTimeEdit));
        patientNumberEdit.addTextChangedListener(new VipPackageTextWatcher(this, patientNumberEdit));
    }

    /**
     * 获取布局Id
     * 
     * @return 当前布局Id
     */
    @Override
    public int getLayoutId() {
        // Besides giving the layout, this is where context is set.
        context = this;
        return R.layout.activity_add_and_update_vip_service_pakcage;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        // 重新设置标题栏
        saveButton.setVisibility(View.INVISIBLE);
        // The title-bar menu button becomes the visible save action, and the bottom save button is
        // hidden but keeps its space.
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setText(R.string.save);
        ScreenUtils.setTextSize(menuButton, 32);

        // 如果接收到是update，那么设置升级包
        Bundle getData = new Bundle();
        // The launching Intent must carry a bundle under "package", since getData is dereferenced
        // without a null check. Its "addOrUpdate" value chooses the mode, and any value other than
        // "update" or "add" leaves the form at its layout defaults.
        getData = getIntent().getBundleExtra("package");
        if ("update".equals(getData.getString("addOrUpdate"))) {
            // In update mode the id and pack type come from the bundle, and the title changes to
            // the update title.
            packageId = getData.getString("id");
            packTypeCode = getData.getString("packType");
            setSubPageTitle(R.string.update_service_pakcage_update_two, true);
            // 如果接收到是add，那么设置添加包
        } else if ("add".equals(getData.getString("addOrUpdate"))) {
            // typeList holds the type codes that already exist. The defaults below pick a period
            // whose code is not yet in the list.
            typeList = (List) getData.getSerializable("data");
            // 判断已经存在的添加包的数量，来确定生成什么类型的添加包是默认显示
            if (typeList.size() == 1) {
                if ("0".equals(typeList.get(0))) {
                    timeSelector.setText("3");
                    typeShowView.setText(R.string.season_service_package);
                } else if ("1".equals(typeList.get(0))) {
                    timeSelector.setText("12");
                    typeShowView.setText(R.string.year_service_package);
                } else if ("2".equals(typeList.get(0))) {
                    timeSelector.setText("1");
                    typeShowView.setText(R.string.month_service_package);
                }
            } else if (typeList.size() == 2) {
                if (typeList.contains("0") && typeList.contains("1")) {
                    timeSelector.setText("12");
                    typeShowView.setText(R.string.year_service_package);
                }
                if (typeList.contains("0") && typeList.contains("2")) {
                    timeSelector.setText("3");
                    typeShowView.setText(R.string.season_service_package);
                }
                if (typeList.contains("1") && typeList.contains("2")) {
                    timeSelector.setText("1");
                    typeShowView.setText(R.string.month_service_package);
                }
            } else {
                timeSelector.setText("1");
                typeShowView.setText(R.string.month_service_package);
            }
            // This value is the baseline for hasUnsavedChanges, so choosing the default period
            // itself does not count as a change.
            originalType = timeSelector.getText().toString();
        }
        // Runs in both modes once the form is set up.
        MobileMedicalApplication.gotoGuidPage(7, this);
    }

    /**
     * 初始化控件。
     */
    @Override
    public void initHolder() {
        // 重新设置标题栏
        setSubPageTitle(R.string.update_service_package_add, true);
        // The title-bar buttons are looked up by shared ids, while the other views use ids from
        // this screen's layout.
        menuButton = (Button) findViewById(R.id.btnMenu);
        backButton = (Button) findViewById(R.id.btnTitleBack);

        // 显示服务包类型
        typeShowView = (TextView) findViewById(R.id.activity_add_and_update_vip_service_package_type_show);
        timeSelector = (TextView) findViewById(R.id.activity_add_and_update_vip_service_package_time_sp);
        moneyEdit = (EditText) findViewById(R.id.activity_add_and_update_vip_service_package_money_et);
        goOnTimeEdit = (EditText) findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_et);
        onlineConsultEdit = (EditText) findViewById(R.id.add_and_update_service_package_online_consult_et);
        leaveMessageEdit = (EditText) findViewById(R.id.add_and_update_service_package_leave_message_et);
        selfConsultationEdit = (EditText) findViewById(R.id.add_and_update_service_package_self_consultation_et);
        friendConsultationEdit = (EditText) findViewById(R.id.add_and_update_service_package_friend_consultation_et);
        organizationTransferEdit = (EditText) findViewById(R.id.add_and_update_service_package_organization_transfer_et);
        organizationGroupEdit = (EditText) findViewById(R.id.add_and_update_service_package_organization_group_et);

        onlineConsultToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_online_consult_tb);
        leaveMessageToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_leave_message_tb);
        selfConsultationToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_self_consultation_tb);
        friendConsultationToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_friend_consultation_tb);
        organizationTransferToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_organization_transfer_tb);
        organizationGroupToggle = (ToggleButton) findViewById(R.id.add_and_update_service_package_organization_group_tb);
        patientNumberEdit = (EditText) findViewById(R.id.add_and_update_service_package_patient_number_et);
        saveButton = (Button) findViewById(R.id.add_and_update_service_package_saveandback_btn);

        onlineConsultLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_online_consult_linear);
        leaveMessageLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_leave_message_linear);
        selfConsultationLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_self_consultation_linear);
        friendConsultationLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_friend_consultation_linear);
        organizationTransferLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_organization_transfer_linear);
        organizationGroupLayout = (LinearLayout) findViewById(R.id.add_and_update_service_package_organization_group_linear);

        // The order matters: sizing runs before styling, and both need every field above to be
        // assigned.
        initLayoutParams();
        applyTextStyles();
    }

    /**
     * 设置控件的大小，位置
     */
    @Override
    public void initLayoutParams() {

        // One LayoutParams object is shared by several divider views, so a fresh one is built
        // before any group that needs different values.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(2));
        // Divider 1 keeps its own params and only its height changes in place. Dividers 2 and 3
        // take this inset full-width line.
        lp.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0); // 设置分隔线与左右界面的距离
        // 分隔线
        View line = findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine1);
        // The existing params object is changed in place, so the divider keeps any other layout
        // settings it already had.
        line.getLayoutParams().height = ScreenUtils.scaleHeight(2);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine2).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine3).setLayoutParams(lp);

        line = findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine6);
        line.getLayoutParams().height = ScreenUtils.scaleHeight(2);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine7).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine8).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine9).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine10).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine11).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine12).setLayoutParams(lp);

        // These dividers get a full-width 2-unit line with no side margins, unlike the inset ones
        // above.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine5).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine4).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine13).setLayoutParams(lp);

        // This divider is 30 units tall, much taller than the 2-unit lines.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(30));
        findViewById(R.id.activity_add_and_update_vip_service_package_viewAddVipShortLine).setLayoutParams(lp);
        // 类型布局
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(104));
        findViewById(R.id.activity_add_and_update_vip_service_package_type_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_type_linear).setPadding(ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(42), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(0));
        findViewById(R.id.activity_add_and_update_vip_service_package_have_serve_tv).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_have_serve_tv).setPadding(ScreenUtils.scaleWidth(20),
                ScreenUtils.scaleHeight(42), ScreenUtils.scaleWidth(20), 0);
        // 服务包价格、持续时间布局
        LinearLayout.LayoutParams lpP = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(240), ViewGroup.LayoutParams.WRAP_CONTENT);
        lpP.gravity = Gravity.CENTER_VERTICAL;
        lpP.setMargins(ScreenUtils.scaleWidth(126), 0, 0, 0);
        moneyEdit.setLayoutParams(lpP);
        moneyEdit.setSelection(moneyEdit.getText().length());

        lpP = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(240), ViewGroup.LayoutParams.WRAP_CONTENT);
        lpP.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
        goOnTimeEdit.setLayoutParams(lpP);
        goOnTimeEdit.setSelection(goOnTimeEdit.getText().length());

        // 时间布局
        lp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(262), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenUtils.scaleWidth(94), 0, 0, 0);
        findViewById(R.id.activity_add_and_update_vip_service_package_time_sp_relative).setLayoutParams(lp);

        // The period, price, duration, six service rows and patient row share one object: 98 units
        // high with 20-unit side margins.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(98));
        lp.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        findViewById(R.id.activity_add_and_update_vip_service_package_time_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_money_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_linear).setLayoutParams(lp);

        findViewById(R.id.activity_add_add_update_service_package_online_consult_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_leave_message_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_self_consultation_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_friend_consultation_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_organization_transfer_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_organization_group_linear).setLayoutParams(lp);
        findViewById(R.id.activity_add_add_update_service_package_number_linear).setLayoutParams(lp);
        // “在线咨询"等次数布局
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenUtils.scaleWidth(22), 0, 0, 0);
        findViewById(R.id.add_and_update_service_package_online_consult_tv).setLayoutParams(lp);
        findViewById(R.id.add_and_update_service_package_leave_message_tv).setLayoutParams(lp);
        findViewById(R.id.add_and_update_service_package_self_consultation_tv).setLayoutParams(lp);
        findViewById(R.id.add_and_update_service_package_friend_consultation_tv).setLayoutParams(lp);
        findViewById(R.id.add_and_update_service_package_organization_transfer_tv).setLayoutParams(lp);
        findViewById(R.id.add_and_update_service_package_organization_group_tv).setLayoutParams(lp);

        // 服务包价格、持续时间、服务时间等布局
        findViewById(R.id.activity_add_and_update_vip_service_package_money_tv).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_tv).setLayoutParams(lp);
        findViewById(R.id.activity_add_and_update_vip_service_package_time_lable).setLayoutParams(lp);

        // The count blocks that onCheckedChanged shows and hides are each 217×98 units with a
        // 30-unit left margin.
        lp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(217), ScreenUtils.scaleHeight(98));
        lp.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
        onlineConsultLayout.setLayoutParams(lp);
        leaveMessageLayout.setLayoutParams(lp);
        selfConsultationLayout.setLayoutParams(lp);
        friendConsultationLayout.setLayoutParams(lp);
        organizationTransferLayout.setLayoutParams(lp);
        organizationGroupLayout.setLayoutParams(lp);
        // ToggleButton布局
        lp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160), ScreenUtils.scaleHeight(48));
        lp.gravity = Gravity.RIGHT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        onlineConsultToggle.setLayoutParams(lp);
        onlineConsultToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        leaveMessageToggle.setLayoutParams(lp);
        leaveMessageToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        selfConsultationToggle.setLayoutParams(lp);
        selfConsultationToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        friendConsultationToggle.setLayoutParams(lp);
        friendConsultationToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        organizationTransferToggle.setLayoutParams(lp);
        organizationTransferToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        organizationGroupToggle.setLayoutParams(lp);
        organizationGroupToggle.setPadding(ScreenUtils.scaleWidth(80), 0, 0, 0);
        // 保存并返回按钮
        lp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(650), ScreenUtils.scaleHeight(90));
        lp.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(52), ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(100));
        saveButton.setLayoutParams(lp);
    }

    /**
     * 点击事件处理
     * 
     * @param id
     *            点击的控件；
     */
    @Override
    public void onClick(View id) {
        // Views are compared by reference, so a click from any other view does nothing here.
        if (id == saveButton) {
            // 处理保存和返回事件
            savePackage();
        } else if (id == backButton) {
            // With nothing changed the screen closes at once. Otherwise a two-button dialog asks
            // first.
            if (!hasUnsavedChanges()) {
                finish();
            } else {
                String messageBody = context.getResources().getString(R.string.add_and_update_vip_package_dialog_content);
                String title = context.getResources().getString(R.string.add_and_update_vip_package_dialog_title);
                String confirmButton = context.getResources().getString(R.string.add_and_update_vip_package_dialog_button1);
                String cancelButton = context.getResources().getString(R.string.add_and_update_vip_package_dialog_button2);
                PackageDialogClickListener cancelListener = new PackageDialogClickListener(this);
                // This path uses VipPackageCloseListener and PackageDialogClickListener. The
                // hardware back key in onKeyDown uses other listener classes.
                setDialogStyle(messageBody, title, confirmButton, new VipPackageCloseListener(this), cancelButton, cancelListener);
            }
        } else if (id == menuButton) {
            savePackage();
        } else if (id == timeSelector) {
            // Opens the period picker with typeList; the result returns to onActivityResult under
            // request code secondOption.
            Intent it = new Intent(context, MySelectDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", MySelectDialogActivity.TYPE_PERIOD);
            bundle.putString("old_data_id", "2");
            bundle.putString("title", context.getString(R.string.please_select_service_package_time_hint));
            // ArrayList is Serializable, so the default list passes this cast. In add mode it is
            // the object read from the "data" extra.
            bundle.putSerializable("data", (Serializable) typeList);
            it.putExtras(bundle);
            startActivityForResult(it, secondOption);
        }
    }

    /**
     * 开关事件处理
     * 
     * @param button
     *            开关；
     * @param checked
     *            开关选择状态，true为开,false为关；
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each case does the same steps for its own toggle: it marks the form changed, copies the
        // state into its flag and shows or hides its count block. INVISIBLE keeps the block's
        // space in the layout, so the rows do not shift.
        switch (button.getId()) {
        case R.id.add_and_update_service_package_online_consult_tb:
            changed = true;
            if (onlineConsultToggle.isChecked()) {
                onlineConsultEnabled = true;
                // CompoundButton only notifies listeners when the state actually changes, so
                // setting the state it already has does not call this method again.
                onlineConsultToggle.setChecked(true);
                onlineConsultLayout.setVisibility(View.VISIBLE);
            } else {
                onlineConsultEnabled = false;
                onlineConsultToggle.setChecked(false);
                onlineConsultLayout.setVisibility(View.INVISIBLE);
            }

            break;
        case R.id.add_and_update_service_package_leave_message_tb:
            changed = true;
            if (leaveMessageToggle.isChecked()) {
                leaveMessageEnabled = true;
                leaveMessageToggle.setChecked(true);
                leaveMessageLayout.setVisibility(View.VISIBLE);
            } else {
                leaveMessageEnabled = false;
                leaveMessageToggle.setChecked(false);
                leaveMessageLayout.setVisibility(View.INVISIBLE);
            }

            break;
        case R.id.add_and_update_service_package_self_consultation_tb:
            changed = true;
            if (selfConsultationToggle.isChecked()) {
                selfConsultationEnabled = true;
                selfConsultationToggle.setChecked(true);
                selfConsultationLayout.setVisibility(View.VISIBLE);
            } else {
                selfConsultationEnabled = false;
                selfConsultationToggle.setChecked(false);
                selfConsultationLayout.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.add_and_update_service_package_friend_consultation_tb:
            changed = true;
            if (friendConsultationToggle.isChecked()) {
                friendConsultationEnabled = true;
                friendConsultationToggle.setChecked(true);
                friendConsultationLayout.setVisibility(View.VISIBLE);
            } else {
                friendConsultationEnabled = false;
                friendConsultationToggle.setChecked(false);
                friendConsultationLayout.setVisibility(View.INVISIBLE);
            }

            break;
        case R.id.add_and_update_service_package_organization_transfer_tb:
            changed = true;
            if (organizationTransferToggle.isChecked()) {
                organizationTransferEnabled = true;
                organizationTransferToggle.setChecked(true);
                organizationTransferLayout.setVisibility(View.VISIBLE);
            } else {
                organizationTransferEnabled = false;
                organizationTransferToggle.setChecked(false);
                organizationTransferLayout.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.add_and_update_service_package_organization_group_tb:
            changed = true;
            if (organizationGroupToggle.isChecked()) {
                organizationGroupEnabled = true;
                organizationGroupToggle.setChecked(true);
                organizationGroupLayout.setVisibility(View.VISIBLE);
            } else {
                organizationGroupEnabled = false;
                organizationGroupToggle.setChecked(false);
                organizationGroupLayout.setVisibility(View.INVISIBLE);
            }
            break;
        }

    }

    /**
     * 来自MySelectDialogActivity，处理返回值
     * 
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the period and type label
        // unchanged.
        switch (resultCode) {
        case RESULT_OK:
            if (secondOption == requestCode) {
                // 处理从MySelectDialogActivity传过来的数据
                String id = data.getExtras().getString("id");
                // The returned "id" is an index into monthOptions. For example "2" gives "12" and
                // the year label. An id outside 0–2 throws ArrayIndexOutOfBoundsException, and a
                // non-numeric id throws NumberFormatException.
                selectedMonths = monthOptions[Integer.parseInt(id)];
                // The selector text is what readInputs later turns into packTypeCode, so this line
                // sets the period that gets submitted.
                timeSelector.setText(selectedMonths);
                if ("1".equals(selectedMonths)) {
                    typeShowView.setText(R.string.month_service_package);
                } else if ("3".equals(selectedMonths)) {
                    typeShowView.setText(R.string.season_service_package);
                } else if ("12".equals(selectedMonths)) {
                    typeShowView.setText(R.string.year_service_package);
                }
            }

            break;

        }
    }

    /**
     * 当某个Item项发生改变时触发此方法，不做处理
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

    }

    /**
     * 返回键处理事件
     * 
     * @param keyCode
     *            按键码
     * @param event
     *            按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key applies the same unsaved-changes check as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasUnsavedChanges()) {
                finish();
            } else {
                String messageBody = context.getResources().getString(R.string.add_and_update_vip_package_dialog_content);
                String title = context.getResources().getString(R.string.add_and_update_vip_package_dialog_title);
                String confirmButton = context.getResources().getString(R.string.add_and_update_vip_package_dialog_button1);
                String cancelButton = context.getResources().getString(R.string.add_and_update_vip_package_dialog_button2);
                VipPackageCancelListener cancelListener = new VipPackageCancelListener(this);
                setDialogStyle(messageBody, title, confirmButton, new VipPackageClickListener(this), cancelButton, cancelListener);
            }
        }
        return false;
    }

    /**
     * Kept to satisfy AdapterView.OnItemSelectedListener, like onItemSelected above; neither has a
     * body.
     */
    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
