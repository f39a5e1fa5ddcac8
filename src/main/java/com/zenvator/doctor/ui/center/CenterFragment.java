/*
 * Builds the personal-center tab. getLayourView inflates the layout and keeps the activity as
 * context, initData creates the preferences source, and initHolder finds the text views and then
 * calls initLayoutParams, which sizes every row, divider, icon and arrow in scaled units through
 * ScreenUtils. bindLisrener makes the fragment the click listener for each row. onClick sends each
 * row id to an activity, a dialog, or one of two status gates that read accountManager.getStatus()
 * on every tap. onResume refreshes the unread marker, and the layout helpers and bindLisrener need
 * rootView, so they only work after initHolder has stored it.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.center.recharge.RechargeNewActivity;
import com.zenvator.doctor.ui.consult.MyGroupListActivity;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * Personal-center tab. It sizes the menu rows in scaled units and routes each row tap. Some
 * entries are gated on the status string returned by accountManager.getStatus().
 */
public class CenterFragment extends BaseCallFragment implements
        View.OnClickListener {
    /**
     * Set by initHolder. Every findViewById in the layout helpers and in bindLisrener goes through
     * it, so calling them before initHolder throws NullPointerException.
     */
    View rootView;
	/**
	 * All but exitText get the same left padding and 36-unit size in initLayoutParams; exitText
	 * only gets the size.
	 */
	private TextView infoText, toolsText, collectText, pushMessageText, rechargeText,
    wasteBookText, templateText, serviceText, schedulingText, consultingText,
    groupText, feedbackText, customerServiceText, versionText, updatePwdText,exitText;
	/**
	 * The hosting activity, stored in getLayourView. It is used for intents and resources, and it
	 * is also read directly by CertificationClickListener and LogoutClickListener.
	 */
	Context context;
	// 左右间距
	private final static int CENTER_TITLE_MARGIN = 20;
	// 右侧下拉图片的右间距
	private final static int CENTER_TITLE_IMAGE_RIGHT = 20;
	// 左侧Icon图片尺寸
	private final static int CENTER_LEFT_ICON_SIZE = 50;
    //未读消息
    private View unreadView;
    /**
     * Last value read by refreshUnreadView; only "1" and "0" change the marker.
     */
    private String unreadState="";

    /**
     * Overwritten from accountManager on each gated tap, so no earlier decision is reused.
     */
    private String authStatus = ""; //医生认证状态
	/**
	 * Shared by every navigation branch; each branch assigns a new Intent before calling
	 * startActivity.
	 */
	private Intent intent = null;
    /**
     * Created in initData. CenterHandler calls clearSession on it, and LogoutClickListener reads
     * the token from it and sets the alarm status.
     */
    UserPreferencesSource accountManager;

    /**
     * Each of these sixteen row ids has a matching case in onClick. A row registered here without
     * a case falls to the default branch and does nothing.
     */
    @Override
    public void bindLisrener() {
        rootView.findViewById(R.id.my_ll_info).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_tools).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_collect).setOnClickListener(this);;
        rootView.findViewById(R.id.my_ll_pushmessage).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_wastebook).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_template).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_service).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_scheduling).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_consulting).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_group).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_updatepwd).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_customer_service).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_version).setOnClickListener(this);
        rootView.findViewById(R.id.my_ll_exit).setOnClickListener(this);

    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        // Stores the activity before inflating so that later hooks have a context; getActivity()
        // returns null if the fragment is not attached.
        context = getActivity();
        // attachToRoot is false: the container only supplies layout parameters, and the returned
        // view is added by the caller.
        return inflater.inflate(R.layout.activity_center, container, false);
    }

    @Override
    public void initData() {
        // Every status, token and unread lookup goes through this instance, so onClick and
        // onResume throw NullPointerException if it was never created.
        accountManager = new UserPreferencesSource(context);
    }

    @Override
    public void initHolder(View view) {
        this.rootView = view;
        setSubPageTitle(R.string.activity_center_title, false);

        infoText = view.findViewById(R.id.my_tv_Info);
        toolsText = view.findViewById(R.id.my_tv_tools);
        collectText = view.findViewById(R.id.my_tv_collect);
        pushMessageText = view.findViewById(R.id.my_tv_pushmessage);
        rechargeText = view.findViewById(R.id.my_tv_recharge);
        wasteBookText = view.findViewById(R.id.my_tv_wastebook);
        templateText = view.findViewById(R.id.my_tv_template);
        serviceText = view.findViewById(R.id.my_tv_service);
        schedulingText = view.findViewById(R.id.my_tv_scheduling);
        consultingText = view.findViewById(R.id.my_tv_consulting);
        groupText = view.findViewById(R.id.my_tv_group);
        feedbackText = view.findViewById(R.id.my_tv_feedback);
        updatePwdText = view.findViewById(R.id.my_tv_updatepwd);
        customerServiceText = view.findViewById(R.id.my_tv_customer_service);
        versionText = view.findViewById(R.id.my_tv_version);


        exitText = view.findViewById(R.id.my_tv_exit);
        // The small unread dot, sized at the end of initLayoutParams and shown or hidden in
        // refreshUnreadView.
        unreadView = view.findViewById(R.id.vUnread);

        // Runs last because the helpers read rootView and the text fields assigned above.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

        setLineLayout(R.id.line1);
        setLineLayout(R.id.line2);
        setLineLayout(R.id.line3);
        setLineLayout(R.id.line4);
        setLineLayout(R.id.line5);

        setDividerLayout(R.id.viewblackLine_0);
        setDividerLayout(R.id.viewblackLine_1);
        setDividerLayout(R.id.viewblackLine_2);
        setDividerLayout(R.id.viewblackLine_5);
        setDividerLayout(R.id.viewblackLine_8);
        setDividerLayout(R.id.viewblackLine_9);
        setDividerLayout(R.id.viewblackLine_10);
        setDividerLayout(R.id.viewblackLine_11);
        setDividerLayout(R.id.viewblackLine_14);
        setDividerLayout(R.id.viewblackLine_15);
        setDividerLayout(R.id.viewblackLine_16);

        // my_ll_consulting and my_ll_group are not in this list, so those two rows keep the height
        // from the layout file instead of 98 units.
        setItemLayout(R.id.my_ll_info);
        setItemLayout(R.id.my_ll_tools);
        setItemLayout(R.id.my_ll_collect);
        setItemLayout(R.id.my_ll_pushmessage);
        setItemLayout(R.id.my_ll_scheduling);
        setItemLayout(R.id.my_ll_recharge);
        setItemLayout(R.id.my_ll_wastebook);

        setItemLayout(R.id.my_ll_template);

        setItemLayout(R.id.my_ll_service);
        setItemLayout(R.id.my_ll_feedback);
        setItemLayout(R.id.my_ll_updatepwd);
        setItemLayout(R.id.my_ll_customer_service);
        setItemLayout(R.id.my_ll_version);
        setItemLayout(R.id.my_ll_exit);

        setIconLayout(R.id.my_iv_info);
        setIconLayout(R.id.my_iv_tools);
        setIconLayout(R.id.my_iv_collect);
        setIconLayout(R.id.my_iv_pushmessage);
        setIconLayout(R.id.my_iv_scheduling);
        setIconLayout(R.id.my_iv_consulting);
        setIconLayout(R.id.my_iv_group);
        setIconLayout(R.id.my_iv_recharge);
        setIconLayout(R.id.my_iv_wastebook);

        setIconLayout(R.id.my_iv_template);

        setIconLayout(R.id.my_iv_service);
        setIconLayout(R.id.my_iv_feedback);
        setIconLayout(R.id.my_iv_updatepwd);
        setIconLayout(R.id.my_iv_customer_service);
        setIconLayout(R.id.my_iv_version);

        setTextItemLayout(infoText);
        setTextItemLayout(toolsText);
        setTextItemLayout(collectText);
        setTextItemLayout(pushMessageText);
        setTextItemLayout(schedulingText);
        setTextItemLayout(consultingText);
        setTextItemLayout(groupText);
        setTextItemLayout(rechargeText);
        setTextItemLayout(wasteBookText);

        setTextItemLayout(templateText);

        setTextItemLayout(serviceText);
        setTextItemLayout(feedbackText);
        setTextItemLayout(updatePwdText);
        setTextItemLayout(customerServiceText);
        setTextItemLayout(versionText);

        setIconRightLayout(R.id.my_image_r1);
        setIconRightLayout(R.id.my_image_r2);
        setIconRightLayout(R.id.my_image_r3);
        setIconRightLayout(R.id.my_image_r4);
        setIconRightLayout(R.id.my_image_r5);
        setIconRightLayout(R.id.my_image_r6);
        setIconRightLayout(R.id.my_image_r7);
        setIconRightLayout(R.id.my_image_r8);
        setIconRightLayout(R.id.my_image_r9);
        setIconRightLayout(R.id.my_image_r10);
        setIconRightLayout(R.id.my_image_r11);
        setIconRightLayout(R.id.my_image_r12);
        setIconRightLayout(R.id.my_image_r13);
        setIconRightLayout(R.id.my_image_r14);
        setIconRightLayout(R.id.my_image_r15);

        // The exit label gets the same 36-unit size as the other rows but none of the 30-unit left
        // padding, because it is not passed to setTextItemLayout.
        ScreenUtils.setTextSize(exitText,
                36);

        // 未读提示的LayoutParams
        LinearLayout.LayoutParams relIconLp = new LinearLayout.LayoutParams(
                ScreenUtils.scaleHeight(18),
                ScreenUtils.scaleHeight(18));
        // A 10-unit left gap separates the dot from the view before it in its LinearLayout.
        relIconLp.setMargins(ScreenUtils.scaleWidth(10), 0, 0, 0);
        unreadView.setLayoutParams(relIconLp);
    }

    /**
     * Adds a full-width spacer 30 units tall. The new LinearLayout.LayoutParams only take effect
     * when the view's parent is a LinearLayout.
     */
    private void setLineLayout(int resID) {
        View view = rootView.findViewById(resID);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(30));
        view.setLayoutParams(lineLp);
    }

    /**
     * Adds a 1-unit line indented by CENTER_TITLE_MARGIN, the same left margin that setIconLayout
     * gives the icons, so the lines start under the icons.
     */
    private void setDividerLayout(int resID) {
        View view = rootView.findViewById(resID);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1));
        lineLp.setMargins(ScreenUtils.scaleWidth(CENTER_TITLE_MARGIN),
                ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(0),
                ScreenUtils.scaleHeight(0));
        view.setLayoutParams(lineLp);
    }

    /**
     * The 30-unit left padding is the gap between an icon and its label.
     */
    private void setTextItemLayout(TextView tv) {
        tv.setPadding(ScreenUtils.scaleWidth(30), 0, 0, 0);
        ScreenUtils.setTextSize(tv, 36);
    }

    /**
     * Makes a 50 by 50 unit icon with the same left inset as the dividers. The cast throws
     * ClassCastException if the id is not an ImageView.
     */
    private void setIconLayout(int resID) {

        ImageView imageView = ((ImageView) rootView.findViewById(resID));

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleHeight(CENTER_LEFT_ICON_SIZE),
                ScreenUtils.scaleHeight(CENTER_LEFT_ICON_SIZE));
        lParams.setMargins(ScreenUtils.scaleWidth(CENTER_TITLE_MARGIN), ScreenUtils.scaleHeight(0),
                ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(0));
        imageView.setLayoutParams(lParams);
    }

    /**
     * Makes the right arrow 16 wide by 26 tall, both scaled by width, with a 20-unit gap to the
     * right edge.
     */
    private void setIconRightLayout(int resID) {
        ImageView imageView = ((ImageView) rootView.findViewById(resID));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(16),
                ScreenUtils.scaleWidth(26));
        lParams.setMargins(0, 0, ScreenUtils.scaleWidth(CENTER_TITLE_IMAGE_RIGHT), 0);
        imageView.setLayoutParams(lParams);
    }

    /**
     * Every row passed here becomes full width and 98 units tall. Only the height of the view is
     * set, so the cast to LinearLayout just needs the id to be a LinearLayout.
     */
    private void setItemLayout(int resID) {
        LinearLayout iconLayout = (LinearLayout) rootView.findViewById(resID);

        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(98));

        iconLayout.setLayoutParams(iconLp);
    }

	/**
	 * Passed to LogoutRequest by LogoutClickListener. CenterHandler clears the session after any
	 * message it receives.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new CenterHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人信息
		case R.id.my_ll_info:
			// The status is read fresh on every tap. "1" or "3" opens RemindCompleteInfoActivity,
			// the same first check used by both gates below. Any other value, including null,
			// opens the profile, because "1".equals(null) is false.
			authStatus = accountManager.getStatus();
        	if ("1".equals(authStatus) || "3".equals(authStatus)){
        		intent = new Intent(context, RemindCompleteInfoActivity.class);
				startActivity(intent);
        	}else {
        		intent = new Intent(context, MyProfileActivity.class);
				startActivity(intent);
        	}
			break;
		// 工具
		case R.id.my_ll_tools:
			intent = new Intent(context, MineAssistantActivity.class);
			startActivity(intent);
			break;
		// 收藏
		case R.id.my_ll_collect:
			intent = new Intent(context, CollectArticleActivity.class);
			startActivity(intent);
			break;
		// 推送信息
		case R.id.my_ll_pushmessage:
			intent = new Intent(context, MyPushActivity.class);
			startActivity(intent);
			break;
		// 收益明细
		case R.id.my_ll_wastebook:
			intent = new Intent(context, IncomeHistoryActicity.class);
			startActivity(intent);
			break;
		// 我的钱包
		case R.id.my_ll_recharge:
			// Recharge and scheduling use the lighter gate. Service settings and consulting use
			// startIfCertificated, which also handles "9" and "10".
			startIfAuthorized(RechargeNewActivity.class);
			break;
		// 咨询模板设置
		case R.id.my_ll_template:
			intent = new Intent(context, TemplatSettingActicity.class);
			startActivity(intent);
			break;
		// 服务包设置
		case R.id.my_ll_service:
			startIfCertificated(ServiceSettingActivity.class);
			break;
		// 排班
		case R.id.my_ll_scheduling:
			startIfAuthorized(DoctorScheduleActivity.class);
			break;
		// 口碑咨询
		case R.id.my_ll_consulting:
			startIfCertificated(DoctorConsultCalendarActivity.class);
			break;
		// 我的群聊
		case R.id.my_ll_group:
			intent = new Intent(context, MyGroupListActivity.class);
			startActivity(intent);
			break;
		// 意见反馈
		case R.id.my_ll_feedback:
			intent = new Intent(context, FeedBackActivity.class);
			startActivity(intent);
			break;
		// 修改密码
		case R.id.my_ll_updatepwd:
			intent = new Intent(context, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		// 联系客服
		case R.id.my_ll_customer_service:
			// The dialog's confirm button is handled by CustomerServiceClickListener.
			showCustomerServiceDialog();
			break;
		// 版本信息
		case R.id.my_ll_version:
			intent = new Intent(context, VersionActivity.class);
			startActivity(intent);
			break;
		// 退出登录
		case R.id.my_ll_exit:
            // Nothing is logged out here; it only happens when the dialog's confirm button runs
            // LogoutClickListener.
            showExitDialog();
			break;
		default:
			break;
		}
	}

	//联系客服 弹窗
	private void showCustomerServiceDialog() {
		// The arguments are content, title, left button text, left listener, right button text and
		// right listener. The cancel side passes null, and only the confirm side gets a listener.
		setDialogStyle(context
						.getResources().getString(R.string.customer_service_dialog_content),
				context
						.getResources().getString(R.string.center_tv_customer_service),
				context.getResources()
						.getString(R.string.Cancel), null, context
						.getResources().getString(R.string.Ensure), new CustomerServiceClickListener(this));
	}
    //退出登录 弹窗
    private void showExitDialog() {
        // This dialog has the same argument order as above, with LogoutClickListener on the second
        // button.
        setDialogStyle(context.getResources().getString(R.string.exit_dialog_content),
                context.getResources().getString(R.string.exit_dialog_title),
                context.getResources().getString(R.string.exit_dialog_button1), null, context.getResources().getString(R.string.exit_dialog_button2),
                new LogoutClickListener(this));
    }

	@Override
	public void onResume() {
		// The marker is refreshed on each resume, so a flag changed while another screen was open
		// shows on return.
		super.onResume();
		//未读状态
        refreshUnreadView();
	}

    private void refreshUnreadView(){
        // The flag is read from accountManager.getLastLoginTime(). "1" hides the dot and "0" shows
        // it. Any other value, including null or empty, leaves the visibility as it was.
        unreadState = accountManager.getLastLoginTime();
        if ("1".equals(unreadState)) {
            unreadView.setVisibility(View.GONE);
        }else if ("0".equals(unreadState)){
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能入口 
     * @param aclass
     */
    private void startIfAuthorized(Class<?> aclass) {
    	// There are three outcomes. "1" or "3" opens RemindCompleteInfoActivity; "0" or "8" shows
    	// a one-button notice with no listener; anything else opens aclass. For example, status
    	// "9" passes this gate and opens RechargeNewActivity, while startIfCertificated shows the
    	// certification dialog for the same value.
    	authStatus = accountManager.getStatus();
    	if ("1".equals(authStatus) || "3".equals(authStatus)){
    		intent = new Intent(context, RemindCompleteInfoActivity.class);
			startActivity(intent);
    	}else if ("0".equals(authStatus) || "8".equals(authStatus)){
    		setDialogStyleSingle(context.getResources().getString(R.string.no_auditing_note_dialog_content),
        			context.getResources().getString(R.string.note), 
        			context.getResources().getString(R.string.know_the), null);
    	}else {
    		intent = new Intent(context, aclass);
    		startActivity(intent);
    	}
    }
    
    /**
     * 进入口碑咨询和服务设置，提示页面的调转
     * @param aclass
     */
    private void startIfCertificated(Class<?> aclass) {
    	// Values are checked in this order: "1"/"3", "9", "0"/"8", "10". Any other status, for
    	// example "2" or null, opens aclass. For "9" the confirm button's
    	// CertificationClickListener opens the certification screen, and "10" only shows a notice.
    	authStatus = accountManager.getStatus();
    	if ("1".equals(authStatus) || "3".equals(authStatus)){
    		intent = new Intent(context, RemindCompleteInfoActivity.class);
			startActivity(intent);
    	}else if ("9".equals(authStatus)){
    		setDialogStyle(context.getResources().getString(R.string.no_certification_note_dialog_content),
        			context.getResources().getString(R.string.note), 
        			context.getResources().getString(R.string.no_certification), 
        			null, context.getResources().getString(R.string.go_certification), 
        					new CertificationClickListener(this));
    	}else if ("0".equals(authStatus) || "8".equals(authStatus)){
    		setDialogStyleSingle(context.getResources().getString(R.string.no_auditing_note_dialog_content),
        			context.getResources().getString(R.string.note), 
        			context.getResources().getString(R.string.know_the), null);
    	}else if ("10".equals(authStatus)){
    		setDialogStyleSingle(context.getResources().getString(R.string.certificating_note_dialog_content),
        			context.getResources().getString(R.string.note), 
        			context.getResources().getString(R.string.know_the), null);
    	}else  {
    		intent = new Intent(context, aclass);
    		startActivity(intent);
    	}
    }
    
}
