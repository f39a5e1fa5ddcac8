/*
 * Shows and edits a doctor's paid service settings: four priced services, each with a toggle and a
 * price box, plus a list of service packages. initData marks the screen as initializing and starts
 * an async VipPackageListRequest that is handed this screen's handler. When showServiceBean is
 * given a VipServiceBean, it copies the server's statuses and prices into the switches, inputs and
 * FromServer fields, then clears initializing. While the user edits, onCheckedChanged keeps the
 * Enabled and Changed flags in step with the switches. On back, collectInputPrices turns the
 * current state into the ToSave strings, and confirmExit either asks whether to save or finishes.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VipPackageBean;
import com.zenvator.doctor.model.VipServiceBean;
import com.zenvator.doctor.request.VipPackageListRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ServicePackageAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生设置服务页面--由医生设置的付费会员项目
 */

public class ServiceSettingActivity extends MobileMedicalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/** 添加服务方式 */
	private TextView addButton, referencesView;
	/** 提示层 */
	private LinearLayout servicesCountLayout, contactsLayout, messageLayout, onlineDoctorsLayout;
	/** layout */
	LinearLayout onlineConsultLayout, messageConsultLayout, groupConsultLayout, faceConsultLayout;
	/** 提示文本 */
	TextView emptyListView;
	/** list */
	MyListView packageListView;
	/** 会员套餐列表适配器 */
	ServicePackageAdapter packageAdapter;
	/** 说明按钮，点"?"按钮 */
	private TextView explainView;
	/**
	 * Assigned only in initHolder; setSubPageTitle declares a local Button with the same name, so
	 * its changes reach this field only because both look up R.id.btnMenu.
	 */
	private TextView menuButton;
	private RelativeLayout settingLayout;
	/** 分割线 */
	private View divider1, divider2, divider4, divider5, divider6, divider7, divider8;
	View divider9;
	private View divider10, divider11;
	/** 服务价格 */
	EditText onlinePriceInput, messagePriceInput, groupPriceInput, facePriceInput;
	/** 服务开关 */
	ToggleButton onlineSwitch, messageSwitch, groupSwitch, faceSwitch;
	private TextView servicesCountView, serviceSettingView, contactsCount, messageCount,
	        onlineDoctorsCount, contactsUnit, messageUnit, onlineDoctorsUnit;
	/**
	 * Set in getLayoutId, and read by setSubPageTitle, initHolder and initData, so those calls
	 * depend on getLayoutId having run first.
	 */
	Context context;

	UserPreferencesSource helper;

	/** 服务是否开启变化 */
	boolean onlineChanged, messageChanged, groupChanged, faceChanged;
	private boolean packageChanged;
	/** 服务是否开启到保存到服务器 */
	String onlineStatusToSave = "-1", groupStatusToSave = "-1", messageStatusToSave = "-1",
	        faceStatusToSave = "-1";
	/** 服务id,onlineStatus:0:关闭服务,1:开启服务 */
	String serviceId = "-1", onlineStatusFromServer = "-1", groupStatusFromServer = "-1",
	        messageStatusFromServer = "-1", faceStatusFromServer = "-1";

	/** 服务价格修改且保存 */
	String onlinePriceToSave = "", messagePriceToSave = "",
	        onlinePriceFromServer = "", groupPriceToSave = "", facePriceToSave = "",
	        groupPriceFromServer = "", messagePriceFromServer = "", facePriceFromServer = "";

	/** 是否可以修改价格 */
	boolean onlineEnabled = true, groupEnabled = true, messageEnabled = true, faceEnabled = true;

	/** 服务请求参数 */
	Map requestParams = new HashMap();
	/**
	 * Holds VipPackageBean items: onItemClick indexes it by list position, collectValidPackTypes
	 * scans it, and hasAnyService counts it.
	 */
	List packageBeans = new ArrayList();
	List cachedPackages = new ArrayList();

	/**
	 * Rebuilt by collectValidPackTypes just before the add screen opens, and passed to that screen
	 * as the "data" extra.
	 */
	private List packTypes = new ArrayList();

	/** 当前日期 毫秒值 由服务器制定 **/
	String currentTime = "";

	/** 是否在初始化值，避免触发onCheckedChanged,读取设置的价格等功能 */
	boolean initializing = false;

	/** 跳转页面的请求吗 */
	public final int requestCode = 1;

	/**
	 * Passed to every VipPackageListRequest this screen starts. The annotation silences the lint
	 * warning about a Handler held inside an Activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ServiceSettingHandler(ServiceSettingActivity.this);

	/**
	 * Lays out the title bar with ScreenUtils-scaled sizes, sets the title, prepares the menu
	 * button hidden, and wires the back button. It reads the context field, so getLayoutId must
	 * already have run.
	 */
	@Override
	public void setSubPageTitle(CharSequence title, boolean showBack) {
		// 标题
		RelativeLayout titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);
		// The bar's height comes from ScreenUtils.scaleHeight(94) instead of the layout file; the
		// title is then limited to a 320-unit scaled width and centred.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(94));
		titleBarLayout.setLayoutParams(params);
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams pfs = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(320),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		pfs.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(pfs);
		ScreenUtils.scaleTextSize(titleView, 40);
		if (null != titleView) {
			titleView.setText(title);
		}
		// This local shadows the field. It is hidden here, with reference-pricing text and a
		// ReferencesOpenListener; initHolder later shows it again with the explain text.
		Button menuButton = (Button) findViewById(R.id.btnMenu);
		// 如果参考定价不需要展示，则将该按钮和显示的属性隐藏。
		ScreenUtils.scaleTextSize(menuButton, 32);
		menuButton.setVisibility(View.GONE);
		menuButton.setText(context.getResources().getString(R.string.reference_pricing));
		menuButton.setGravity(Gravity.CENTER_VERTICAL);
		menuButton.setBackgroundColor(Color.TRANSPARENT);
		// A view keeps a single click listener, so whichever registration runs last, this one or
		// bindListener's setOnClickListener(this), decides what the button does.
		menuButton.setOnClickListener(new ReferencesOpenListener(this));
		Button backButton = (Button) findViewById(R.id.btnTitleBack);
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(135),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		pfs.addRule(RelativeLayout.CENTER_IN_PARENT);
		mlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mlp.setMargins(ScreenUtils.scaleHeight(10), ScreenUtils.scaleHeight(32), ScreenUtils.scaleHeight(0), 0);
		backButton.setLayoutParams(mlp);
		ScreenUtils.scaleTextSize(backButton, 32);
		View xian = findViewById(R.id.viewHorizontalLine);
		RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		xian.setLayoutParams(ps);
		// Only the back button's visibility depends on showBack; its listener is attached either
		// way.
		if (showBack) {
			backButton.setVisibility(View.VISIBLE);
		}
		else {
			backButton.setVisibility(View.GONE);
		}
		// The title back button runs ServiceSettingSaveListener, while the system back key goes
		// through onBackPressed and confirmExit.
		backButton.setOnClickListener(new ServiceSettingSaveListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The requestCode field is used by both startActivityForResult calls. Any result from the
		// add or update screen triggers a full reload, whatever the resultCode.
		if (this.requestCode == requestCode) {
			// This reload runs with initializing false, so any switch state that showServiceBean
			// changes afterwards sets the matching Changed flag.
			initializing = false;
			requestVipServices();
		}
	}

	@Override
	public void onClick(View v) {
		// Add path: builds the list of still-blocking package types and refuses to open the add
		// screen once three or more are present.
		if (v == addButton) {
			// Both currentTime and each package's end time go through Long.parseLong here, so they
			// must be numeric strings before the add button is used.
			collectValidPackTypes();
			// 最多添加3个套餐
			if (packTypes.size() > 2) {
				playShortToast(R.string.package_have_three);
			}
			else {
				Intent intent = new Intent(context, AddAndUpateVipServicePackageActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("data", (Serializable) packTypes);
				b.putString("addOrUpdate", "add");
				intent.putExtra("package", b);
				// Uses the requestCode field (1), which onActivityResult matches to trigger a
				// reload.
				startActivityForResult(intent, requestCode);
			}
		}
		else if (v == referencesView) {
			startActivity(new Intent(context, ReferencesSettingActivity.class));
		}
		else if (v == explainView || v == menuButton) {
			startActivity(new Intent(context, MemberServerDescriptionActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/** 正常服务包点击进入修改界面 **/
		// 0,1,2类型的服务包可以被点击修改
		if ((((VipPackageBean) packageBeans.get(position)).getPackType()
                .equals("0")
                || ((VipPackageBean) packageBeans.get(position)).getPackType()
                        .equals("1")
                || ((VipPackageBean) packageBeans.get(position)).getPackType()
                        .equals("2"))
                && currentTime != null && !TextUtils.isEmpty(currentTime)
                && ((VipPackageBean) packageBeans.get(position)).getEndTime() != null
                && !TextUtils.isEmpty(((VipPackageBean) packageBeans.get(position)).getEndTime())) {
			// The comparison is strict: with currentTime 5000 and end time 5000 the package counts
			// as not expired and the toast is shown; from 5001 on, the update screen opens with
			// that row's packType and id.
			if (Long.parseLong(currentTime) > Long.parseLong(((VipPackageBean) packageBeans.get(position)).getEndTime())) {
				// 过期的服务包可以点击进入修改界面
				Intent intent = new Intent(context, AddAndUpateVipServicePackageActivity.class);
				Bundle b = new Bundle();
				b.putString("packType", ((VipPackageBean) packageBeans.get(position))
				        .getPackType());
				b.putString("id", ((VipPackageBean) packageBeans.get(position)).getId());
				b.putString("addOrUpdate", "update");
				intent.putExtra("package", b);
				startActivityForResult(intent, requestCode);
			}
			else {
				playShortToast(R.string.sercice_package_not_time_out);
			}
		}
	}

	/**
	 * The system back key never finishes directly; confirmExit decides.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Decides how the screen closes: it finishes at once when nothing changed, otherwise it shows
	 * a save dialog whose two buttons are bound to the cancel and save listeners.
	 */
	final void confirmExit() {
		// Runs first so the ToSave fields hold the current switch and price values by the time
		// either dialog listener runs; it does not affect hasUnsavedChanges.
		collectInputPrices();
		if (hasUnsavedChanges()) {
			String content = context.getResources().getString(
                    R.string.service_setting_save_dialog_content);
			String title = context.getResources().getString(
                    R.string.service_setting_save_dialog_title);
			String button1 = context.getResources().getString(
                    R.string.service_setting_save_dialog_button1);
			String button2 = context.getResources().getString(
                    R.string.service_setting_save_dialog_button2);
			ServiceSettingCancelListener cancelListener = new ServiceSettingCancelListener(this);
			VipServiceSaveListener confirmListener = new VipServiceSaveListener(this);
			// button1 goes with ServiceSettingCancelListener and button2 with
			// VipServiceSaveListener, in the argument order setDialogStyle takes.
			setDialogStyle(content, title, button1, cancelListener, button2, confirmListener);
		}
		else {
			finish();
		}
	}

	/**
	 * Package-private and final, so classes in this package such as the handler can call it. It
	 * applies one server result to all four services and then focuses the first open price box.
	 */
	final void showServiceBean(VipServiceBean serviceBean) {
		// On null only a toast is shown; every field, switch and the initializing flag keep their
		// previous values.
		if (null == serviceBean) {
			playShortToast(R.string.service_setting_get_vipservicebean_failure_toast);
		}
		else {
			onlineStatusFromServer = serviceBean.getSzStatus();
			groupStatusFromServer = serviceBean.getHzStatus();
			messageStatusFromServer = serviceBean.getLyStatus();
			faceStatusFromServer = serviceBean.getMzStatus();
			// Only the exact string "1" counts as open; "0", the default "-1" or anything else
			// takes the closed branch.
			if (onlineStatusFromServer.equals("1")) {
				onlineEnabled = true;
				onlinePriceFromServer = serviceBean.getSzPrice();
				onlineConsultLayout.setVisibility(View.VISIBLE);
				// The cursor is placed after the last character of the server price, so typing
				// appends to it.
				onlinePriceInput.setText(serviceBean.getSzPrice() + "");
				onlinePriceInput.setSelection(serviceBean.getSzPrice().length());
				onlineSwitch.setChecked(true);
			}
			else {
				onlineEnabled = false;
				// A closed service records its server price as "0" whatever the bean holds,
				// matching what collectInputPrices sends for a closed service.
				onlinePriceFromServer = "0";
				onlineConsultLayout.setVisibility(View.INVISIBLE);
				onlineSwitch.setChecked(false);
			}
			/** 留言服务的服务状态 */
			if (messageStatusFromServer.equals("1")) {
				messageEnabled = true;
				messagePriceFromServer = serviceBean.getLyPrice();
				messageConsultLayout.setVisibility(View.VISIBLE);
				messagePriceInput.setText(serviceBean.getLyPrice() + "");
				messagePriceInput.setSelection(serviceBean.getLyPrice().length());
				messageSwitch.setChecked(true);
			}
			else {
				messageEnabled = false;
				messagePriceFromServer = "0";
				messageConsultLayout.setVisibility(View.INVISIBLE);
				messageSwitch.setChecked(false);
			}
			/** 会诊服务的服务状态 */
			if (groupStatusFromServer.equals("1")) {
				groupEnabled = true;
				groupPriceFromServer = serviceBean.getHzPrice();
				groupConsultLayout.setVisibility(View.VISIBLE);
				groupPriceInput.setText(serviceBean.getHzPrice() + "");
				groupPriceInput.setSelection(serviceBean.getHzPrice().length());
				groupSwitch.setChecked(true);
			}
			else {
				groupEnabled = false;
				groupPriceFromServer = "0";
				groupConsultLayout.setVisibility(View.INVISIBLE);
				groupSwitch.setChecked(false);
			}
			/** 面诊服务的服务状态 */
			if (faceStatusFromServer.equals("1")) {
				faceEnabled = true;
				facePriceFromServer = serviceBean.getMzPrice();
				faceConsultLayout.setVisibility(View.VISIBLE);
				facePriceInput.setText(serviceBean.getMzPrice() + "");
				facePriceInput.setSelection(serviceBean.getMzPrice().length());
				faceSwitch.setChecked(true);
			}
			else {
				faceEnabled = false;
				facePriceFromServer = "0";
				faceConsultLayout.setVisibility(View.INVISIBLE);
				faceSwitch.setChecked(false);
			}
			/** 保存完信息之后，给服务id赋值 */
			serviceId = serviceBean.getServiceId();
			// Cleared only after every setChecked call above, so switch changes caused while
			// loading are not counted as user edits by onCheckedChanged.
			initializing = false;
			/** 赋值完成后弹出第一个可以弹的界面 */
			if (onlineEnabled) {
				onlinePriceInput.setFocusable(onlineEnabled);
				onlinePriceInput.setFocusableInTouchMode(onlineEnabled);
				onlinePriceInput.requestFocus();
			}
			else if (messageEnabled) {
				messagePriceInput.setFocusable(messageEnabled);
				messagePriceInput.setFocusableInTouchMode(messageEnabled);
				messagePriceInput.requestFocus();
			}
			else if (groupEnabled) {
				groupPriceInput.setFocusable(groupEnabled);
				groupPriceInput.setFocusableInTouchMode(groupEnabled);
				groupPriceInput.requestFocus();
			}
			else if (faceEnabled) {
			/** 面诊服务开通 */
				facePriceInput.setFocusable(faceEnabled);
				facePriceInput.setFocusableInTouchMode(faceEnabled);
				facePriceInput.requestFocus();
			}
		}
	}

	/**
	 * True when at least one of the four services is open or any package is loaded; with all
	 * switches off and an empty packageBeans it returns false.
	 */
	final boolean hasAnyService() {
		return onlineEnabled || messageEnabled || groupEnabled || faceEnabled
                || packageBeans.size() > 0;
	}

	/**
	 * Looks only at the Changed flags set by onCheckedChanged and packageChanged; typed prices
	 * alone do not make this true.
	 */
	private boolean hasUnsavedChanges() {
		return onlineChanged || messageChanged || packageChanged || groupChanged
                || faceChanged;
	}

	/**
	 * Turns the four switches and price boxes into the status and price strings to send. An open
	 * service sends "1" and its trimmed text; a closed one always sends "0" and "0".
	 */
	private void collectInputPrices() {
		/** 咨询服务服务开启 */
		if (onlineEnabled) {
			/** 咨询服务,当前开关是打开的，则无论是否在过程中打开过，最后肯定是打开的 */
			onlineStatusToSave = "1";
			onlinePriceToSave = onlinePriceInput.getText().toString().trim();
			// Empty or literal "null" text becomes "0"; for example, an open online service with "
			// " in its box trims to "" and is sent with price "0".
			if (TextUtils.isEmpty(onlinePriceToSave) || "null".equals(onlinePriceToSave)) {
				onlinePriceToSave = "0";
			}
		}
		else {
			/** 咨询服务的服务是关闭的,关闭之后，价格可用 */
			onlineStatusToSave = "0";
			/** 无论当前点击开关最终结果是什么样，才保存数据的时候价格都只能传"0" */
			onlinePriceToSave = "0";
		}

		/** 留言服务服务开启 */
		if (messageEnabled) {
			messageStatusToSave = "1";
			messagePriceToSave = messagePriceInput.getText().toString().trim();
			if (TextUtils.isEmpty(messagePriceToSave) || "null".equals(messagePriceToSave)) {
				messagePriceToSave = "0";
			}
		}
		else {
			messageStatusToSave = "0";
			messagePriceToSave = "0";
		}

		/** 会诊服务开启 */
		if (groupEnabled) {
			groupStatusToSave = "1";
			groupPriceToSave = groupPriceInput.getText().toString().trim();
			if (TextUtils.isEmpty(groupPriceToSave) || "null".equals(groupPriceToSave)) {
				groupPriceToSave = "0";
			}
		}
		else {
			groupStatusToSave = "0";
			groupPriceToSave = "0";
		}

		/** 面诊服务开启 */
		if (faceEnabled) {
			faceStatusToSave = "1";
			facePriceToSave = facePriceInput.getText().toString().trim();
			if (TextUtils.isEmpty(facePriceToSave) || "null".equals(facePriceToSave)) {
				facePriceToSave = "0";
			}
		}
		else {
			faceStatusToSave = "0";
			facePriceToSave = "0";
		}
	}

	/**
	 * Each call creates a fresh adapter, shows the progress dialog, and starts the package-list
	 * request with this screen's handler; the new adapter is not attached to packageListView here.
	 */
	private void requestVipServices() {
		packageAdapter = new ServicePackageAdapter(context);
		VipPackageListRequest request = new VipPackageListRequest(context, handler);
		playProgressDialog(context);
		request.startAsync();
	}

	@Override
	public int getLayoutId() {
		// The context field is set here, and the other setup methods read it.
		context = this;
		return R.layout.activity_service_setting;
	}

	@Override
	public void initData() {
		// 获取服务内容
		helper = new UserPreferencesSource(context);
		// Set before the request starts, so the setChecked calls showServiceBean makes with the
		// first result do not mark any service as changed.
		initializing = true;
		requestVipServices();
		MobileMedicalApplication.gotoGuidPage(1, this);
	}

	@Override
	public void initHolder() {
		// This runs before the lookups below, so the title bar and menu button are set up first;
		// the next lines then show the menu button again with the explain text.
		setSubPageTitle(R.string.activity_service_setting_title, true);
		menuButton = (Button) findViewById(R.id.btnMenu);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setText(context.getResources().getString(R.string.setting_explain));
		onlineConsultLayout = (LinearLayout) findViewById(R.id.online_consult_ll);
		messageConsultLayout = (LinearLayout) findViewById(R.id.leavemessage_consult_ll);
		groupConsultLayout = (LinearLayout) findViewById(R.id.groupconsultation_ll);
		faceConsultLayout = (LinearLayout) findViewById(R.id.Faceconsultation_ll);
		onlinePriceInput = (EditText) findViewById(R.id.online_consult_money_et);
		referencesView = (TextView) findViewById(R.id.activity_service_setting_count_count);
		messagePriceInput = (EditText) findViewById(R.id.leavemessage_consult_money_et);
		groupPriceInput = (EditText) findViewById(R.id.groupconsultation_money_et);
		facePriceInput = (EditText) findViewById(R.id.face_consultation_money_et);
		onlineSwitch = (ToggleButton) findViewById(R.id.online_consult_money_sw);
		messageSwitch = (ToggleButton) findViewById(R.id.leavemessage_consult_money_sw);
		groupSwitch = (ToggleButton) findViewById(R.id.groupconsultation_money_sw);
		faceSwitch = (ToggleButton) findViewById(R.id.face_consultation_money_sw);
		addButton = (TextView) findViewById(R.id.tvServiceSettingAdd);
		packageListView = (MyListView) findViewById(R.id.leaguerpackage_lv);
		servicesCountLayout = (LinearLayout) findViewById(R.id.linearCountServices);
		contactsLayout = (LinearLayout) findViewById(R.id.linearCountContactsService);
		messageLayout = (LinearLayout) findViewById(R.id.linearCountMessageService);
		onlineDoctorsLayout = (LinearLayout) findViewById(R.id.linearCountOnlineDoctorsService);
		settingLayout = (RelativeLayout) findViewById(R.id.rlServiceSetting);
		divider1 = findViewById(R.id.viewServiceSettingLine1);
		divider2 = findViewById(R.id.viewServiceSettingLine2);
		divider4 = findViewById(R.id.viewServiceSettingLine4);
		divider5 = findViewById(R.id.viewServiceSettingLine5);
		divider6 = findViewById(R.id.viewServiceSettingLine6);
		divider7 = findViewById(R.id.viewServiceSettingLine7);
		divider8 = findViewById(R.id.viewServiceSettingLine8);
		divider9 = findViewById(R.id.viewServiceSettingLine9);
		divider10 = findViewById(R.id.viewServiceSettingLine10);
		divider11 = findViewById(R.id.viewServiceSettingLine11);

		servicesCountView = (TextView) findViewById(R.id.tvCountServices);
		serviceSettingView = (TextView) findViewById(R.id.tvServiceSetting);
		contactsCount = (TextView) findViewById(R.id.tvCountContactsService);
		messageCount = (TextView) findViewById(R.id.tvCountMessageService);
		onlineDoctorsCount = (TextView) findViewById(R.id.tvCountOnlineDoctorsService);
		emptyListView = (TextView) findViewById(R.id.tvServiceListNull);

		contactsUnit = (TextView) findViewById(R.id.tvCountContactsServiceYuan);
		messageUnit = (TextView) findViewById(R.id.tvCountMessageServiceYuan);
		onlineDoctorsUnit = (TextView) findViewById(R.id.tvCountOnlineDoctorsServiceYuan);
		explainView = (TextView) findViewById(R.id.tvServiceSettingExplain);
		// Hidden here, so the explainView branch in onClick is reached only if something makes the
		// view visible again.
		explainView.setVisibility(View.GONE);
		// Needs every view above to be looked up first, because initLayoutParams sizes them
		// directly.
		initLayoutParams();
	}

	@Override
	public void bindListener() {
		referencesView.setOnClickListener(this);
		onlineSwitch.setOnCheckedChangeListener(this);
		messageSwitch.setOnCheckedChangeListener(this);
		groupSwitch.setOnCheckedChangeListener(this);
		faceSwitch.setOnCheckedChangeListener(this);
		addButton.setOnClickListener(this);
		explainView.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		packageListView.setOnItemClickListener(this);
		// Each price box gets its own watcher, built with this screen and that box.
		onlinePriceInput.addTextChangedListener(new ServiceSettingTextWatcher(this, onlinePriceInput));
		messagePriceInput.addTextChangedListener(new ServiceSettingTextWatcher(this, messagePriceInput));
		groupPriceInput.addTextChangedListener(new ServiceSettingTextWatcher(this, groupPriceInput));
		facePriceInput.addTextChangedListener(new ServiceSettingTextWatcher(this, facePriceInput));
	}

	// 设置线的大小和位置
	@Override
	public void initLayoutParams() {
		// 标题下的大线
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		// A single LayoutParams object is shared by several views below (for example divider2 and
		// divider4, and the five views using params3), so changing a shared instance later would
		// change all of them.
		params1.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		divider1.setLayoutParams(params1);
		// 价格和名称中间的线
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		params2.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		divider2.setLayoutParams(params2);
		divider4.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		divider5.setLayoutParams(params3);
		divider8.setLayoutParams(params3);
		divider11.setLayoutParams(params3);
		divider7.setLayoutParams(params3);
		divider9.setLayoutParams(params3);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(30));
		// These two dividers are 30 scaled units tall, against 2 for the others, so they act as
		// spacers between sections.
		divider6.setLayoutParams(params4);
		divider10.setLayoutParams(params4);

		// 名称和价格两个框高
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
		params6.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		servicesCountLayout.setLayoutParams(params6);
		settingLayout.setLayoutParams(params6);

		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
		params7.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
		contactsLayout.setLayoutParams(params7);
		messageLayout.setLayoutParams(params7);
		onlineDoctorsLayout.setLayoutParams(params7);
		// The face row's container is not held in a field, so it is looked up again here to give
		// it the same 100-unit row height as the other count rows.
		findViewById(R.id.linearFaceOnlineDoctorsService).setLayoutParams(params7);

		LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(98));
		// 没有添加服务时显示提示的框
		emptyListView.setLayoutParams(p9);
		emptyListView.setPadding(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
		// 服务价格输入框宽度
		LinearLayout.LayoutParams p10 = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(186), LinearLayout.LayoutParams.MATCH_PARENT);
		p10.setMargins(ScreenUtils.scaleWidth(22), 0, ScreenUtils.scaleWidth(22), 0);
		p10.gravity = Gravity.CENTER_VERTICAL;
		// All four price boxes share one LayoutParams with a 186-unit width, 22-unit side margins
		// and vertical centring.
		onlinePriceInput.setLayoutParams(p10);
		messagePriceInput.setLayoutParams(p10);
		groupPriceInput.setLayoutParams(p10);
		facePriceInput.setLayoutParams(p10);

		// 输入框输入内容居中
		onlinePriceInput.setGravity(Gravity.CENTER);
		messagePriceInput.setGravity(Gravity.CENTER);
		groupPriceInput.setGravity(Gravity.CENTER);
		facePriceInput.setGravity(Gravity.CENTER);
		// 服务开关
		LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160),
                ScreenUtils.scaleHeight(48));
		p11.gravity = Gravity.RIGHT;
		p11.gravity = Gravity.CENTER_VERTICAL;
		onlineSwitch.setLayoutParams(p11);
		messageSwitch.setLayoutParams(p11);
		groupSwitch.setLayoutParams(p11);
		faceSwitch.setLayoutParams(p11);
		// 字体大小
		ScreenUtils.scaleTextSize(servicesCountView, 34);
		ScreenUtils.scaleTextSize(serviceSettingView, 34);
		ScreenUtils.scaleTextSize(onlinePriceInput, 32);
		ScreenUtils.scaleTextSize(messagePriceInput, 32);
		ScreenUtils.scaleTextSize(groupPriceInput, 32);
		ScreenUtils.scaleTextSize(addButton, 32);

		ScreenUtils.scaleTextSize(contactsCount, 32);
		ScreenUtils.scaleTextSize(messageCount, 32);
		ScreenUtils.scaleTextSize(onlineDoctorsCount, 32);

		ScreenUtils.scaleTextSize(contactsUnit, 32);
		ScreenUtils.scaleTextSize(messageUnit, 32);
		ScreenUtils.scaleTextSize(onlineDoctorsUnit, 32);
		ScreenUtils.scaleTextSize(onlineSwitch, 32);
		ScreenUtils.scaleTextSize(messageSwitch, 32);
		ScreenUtils.scaleTextSize(groupSwitch, 32);

		ScreenUtils.scaleTextSize(emptyListView, 32);
		ScreenUtils.scaleTextSize(explainView, 32);
		ScreenUtils.scaleTextSize(referencesView, 32);

		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tvFaceOnlineDoctorsService), 32);
		ScreenUtils.scaleTextSize((TextView) findViewById(R.id.tvFaceOnlineDoctorsServiceYuan), 32);
		ScreenUtils.scaleTextSize(onlinePriceInput, 32);
		ScreenUtils.scaleTextSize(messagePriceInput, 32);
		ScreenUtils.scaleTextSize(groupPriceInput, 32);
		ScreenUtils.scaleTextSize(facePriceInput, 32);
	}

	private void collectValidPackTypes() {
		// Rebuilds packTypes from scratch: a package's type blocks a new package of the same type
		// until more than one day after its end time.
		int size = packageBeans.size();
		packTypes.clear();
		for (int i = 0; i < size; i++) {
			// 被添加的服务包过期一天后，才能再新建同样类型的服务包
			if (Long.parseLong(currentTime) <= (Long.parseLong(((VipPackageBean) packageBeans.get(i))
                    .getEndTime()) + 24 * 60 * 60 * 1000L)) {
				// Example with one day = 86400000 ms: a package ending at 1000 stays listed while
				// currentTime is 86401000 or less, and drops out at 86401001.
				packTypes.add(((VipPackageBean) packageBeans.get(i)).getPackType());
			}
		}
	}

	/**
	 * Fires on user taps and on programmatic setChecked calls that change the state. It swaps the
	 * switch background, updates that service's flags, shows or hides its price row, and moves
	 * focus.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// 根据是否选中显示不同背景图
		int imageId = isChecked ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off;
		// The background image is switched on every change, including the ones made during
		// loading.
		view.setBackgroundResource(imageId);
		if (view == onlineSwitch) {
			// Changed flags are set only outside initialization, so loading data does not prompt
			// the save dialog on exit.
			if (!initializing) {
				onlineChanged = true;
			}
			/** 咨询服务在开关打开时才可  修改价格 */
			onlineEnabled = onlineSwitch.isChecked();
			/** 当前开关状态 */
			int visibility = onlineEnabled ? View.VISIBLE : View.INVISIBLE;
			boolean focusable = onlineEnabled ? true : false;
			// When the switch is off, the row is INVISIBLE rather than GONE, so it keeps its space
			// in the layout.
			onlineConsultLayout.setVisibility(view.isChecked() ? visibility
                    : View.INVISIBLE);
			/** 赋值之后重新定位光标 */
			onlinePriceInput.setFocusable(view.isChecked() ? focusable : false);
			onlinePriceInput.setFocusableInTouchMode(view.isChecked() ? focusable : false);
			// Focus is requested even when the switch is off; with the box no longer focusable,
			// the request has no effect on that box.
			onlinePriceInput.requestFocus();
			if (onlineEnabled) {
				onlineStatusToSave = "0";
			}
			else {
				onlineStatusToSave = "1";
			}
		}
		else if (view == messageSwitch) {
			// Same handling as the online switch: mark changed outside initialization, mirror the
			// switch into messageEnabled, and toggle the row and box.
			if (!initializing) {
				messageChanged = true;
			}
			/** 留言服务在开关打开时才可修改价格 */
			messageEnabled = messageSwitch.isChecked();
			// The price box becomes focusable only while the switch is on, so a closed service's
			// price cannot be edited by touch.
			messageConsultLayout.setVisibility(view.isChecked() ? View.VISIBLE : View.INVISIBLE);
			/** 赋值之后重新定位光标 */
			messagePriceInput.setFocusable(view.isChecked() ? true : false);
			messagePriceInput.setFocusableInTouchMode(view.isChecked() ? true : false);
			messagePriceInput.requestFocus();
			/** 当前开关状态 */
			if (messageEnabled) {
				messageStatusToSave = "0";
			}
			else {
				messageStatusToSave = "1";
			}
		}
		else if (view == groupSwitch) {
			// Same handling for the group service switch and its row and price box.
			if (!initializing) {
				groupChanged = true;
			}
			/** 会诊服务在开关打开时才可修改价格 */
			groupEnabled = groupSwitch.isChecked();
			groupConsultLayout.setVisibility(view.isChecked() ? View.VISIBLE : View.INVISIBLE);
			/** 赋值之后重新定位光标 */
			groupPriceInput.setFocusable(view.isChecked() ? true : false);
			groupPriceInput.setFocusableInTouchMode(view.isChecked() ? true : false);
			groupPriceInput.requestFocus();
			/** 当前开关状态 */
			if (groupEnabled) {
				groupStatusToSave = "0";
			}
			else {
				groupStatusToSave = "1";
			}
		}
		else if (view == faceSwitch) {
			// Same handling for the face service switch and its row and price box.
			if (!initializing) {
				faceChanged = true;
			}
			/** 面诊服务在开关打开时才可修改价格 */
			faceEnabled = faceSwitch.isChecked();
			faceConsultLayout.setVisibility(view.isChecked() ? View.VISIBLE : View.INVISIBLE);
			/** 赋值之后重新定位光标 */
			facePriceInput.setFocusable(view.isChecked() ? true : false);
			facePriceInput.setFocusableInTouchMode(view.isChecked() ? true : false);
			facePriceInput.requestFocus();
			/** 当前开关状态 */
			if (faceEnabled) {
				faceStatusToSave = "0";
			}
			else {
				faceStatusToSave = "1";
			}
		}
	}
}
