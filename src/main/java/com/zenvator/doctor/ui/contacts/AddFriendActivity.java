/*
 * Lets the signed-in user compose and send a friend request to the doctor whose id arrives in the
 * launching Intent's "doctorId" extra. The input is prefilled with a title string plus the user's
 * stored name, cut to six characters. On send, the audit status from preferences decides what
 * happens. The user is either prompted to complete their profile, shown a not-yet-audited dialog,
 * or AddFriendRequest runs, reporting to requestHandler while a progress dialog shows.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.AddFriendRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;
import com.zenvator.doctor.utils.ScreenUtils;

public class AddFriendActivity extends MobileMedicalActivity implements
		View.OnClickListener {
	private TextView tipView;
	private RelativeLayout contentLayout;
	EditText contentInput;
	ImageView clearIcon;
	private View dividerLine;
	private Button sendButton;
	private String defaultName;
	AccountChooserButtonAdd accountChooser;
	private Bundle extras;
	String doctorId;
	String sourceTag;
	Context hostContext;
	private UserPreferencesSource userInfoHelper = null;
	private String auditStatus = "";

	/**
	 * Created in a field initializer, so the Handler binds to the Looper of the thread
	 * constructing the activity; AddFriendRequest posts its results here.
	 */
	Handler requestHandler = new AddFriendHandler(this);
	Handler resultHandler = new AddFriendResultHandler(this);
	
	/**
	 * Package-visible so classes in this package can call it; it broadcasts a fixed action string
	 * to any receiver registered for it.
	 */
	final void sendRefreshBroadcast() {
		Intent intent = new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
        sendBroadcast(intent);
    }

	@Override
	public void bindListener() {
		clearIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentInput.addTextChangedListener(new AddFriendTextWatcher(this));
	}

	@Override
	public int getLayoutId() {
		// hostContext is set here because initData builds UserPreferencesSource from it, so
		// getLayoutId must run before initData or the helper gets a null context.
		hostContext = this;
		return R.layout.activity_add_friend;
	}

	@Override
	public void initData() {
		userInfoHelper = new UserPreferencesSource(hostContext);
		extras = this.getIntent().getExtras();
		// Precondition: the launching Intent must carry extras, since getExtras returns null when
		// it has none.
		doctorId = extras.getString("doctorId");
		//获取到录入的名字，对名字进行预处理，把名字缩短加到显示的文字中
		defaultName = userInfoHelper.getName();
		String defaultContent=getString(R.string.send_friendquest_title)+defaultName;
		// Example: a stored name of eight characters contributes only its first six; a name of six
		// or fewer is appended whole. The stored name must be non-null.
		if (defaultName.length()>6){
			defaultContent=getString(R.string.send_friendquest_title)+defaultName.substring(0,6);
		}
		
		contentInput.setText(defaultContent);
		// Places the cursor after the prefilled text; the clear icon is shown because the field
		// starts non-empty.
		contentInput.setSelection(defaultContent.length());
		clearIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_buddy_validation_title, true);
		sendButton = (Button) findViewById(R.id.btnMenu);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);
		tipView = (TextView) findViewById(R.id.tv_add_friend_tip);
		contentInput = (EditText) findViewById(R.id.et_add_friend_content);
		clearIcon = (ImageView) findViewById(R.id.iv_add_friend_content_delete);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_add_friend_content);
		dividerLine = findViewById(R.id.v_line_frind);
		accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);
		// Layout params are applied last, after every view they touch has been looked up.
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams params_tv_tip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(70));
		params_tv_tip.setMargins(ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(50), 0,
				ScreenUtils.scaleHeight(10));
		tipView.setLayoutParams(params_tv_tip);
		ScreenUtils.scaleTextSize(tipView, 32);

		LinearLayout.LayoutParams params_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(65));
		contentLayout.setLayoutParams(params_content);

		RelativeLayout.LayoutParams params_et_content = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_et_content.setMargins(ScreenUtils.scaleWidth(5),
				ScreenUtils.scaleHeight(5), ScreenUtils.scaleWidth(45), 0);
		contentInput.setLayoutParams(params_et_content);

		// In unscaled units the text stops 45 + 60 = 105 from the row's right edge, while the
		// right-aligned clear icon spans 39 to 89, so typed text does not run under it.
		contentInput.setPadding(ScreenUtils.scaleWidth(20), 0,
				ScreenUtils.scaleWidth(60), 0);
		ScreenUtils.scaleTextSize(contentInput, 34);
		RelativeLayout.LayoutParams params_delete = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
		params_delete.setMargins(0, 0, ScreenUtils.scaleWidth(39), 0);
		params_delete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearIcon.setLayoutParams(params_delete);

		LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		params_line.setMargins(ScreenUtils.scaleWidth(25), 0, ScreenUtils.scaleWidth(25), 0);
		dividerLine.setLayoutParams(params_line);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_friend_content_delete:
			contentInput.setText("");
			break;
		case R.id.btnMenu:
			// Status is read at each click, so a status change saved in preferences takes effect
			// without reopening the screen.
			auditStatus = userInfoHelper.getStatus();
			if ("1".equals(auditStatus)
					|| "3".equals(auditStatus)) {// 提醒完善信息
				startActivity(new Intent(hostContext, RemindCompleteInfoActivity.class));
				// Each blocked status breaks out before the request is built, so nothing is sent.
				break;
			}
			if ("0".equals(auditStatus)
					|| "8".equals(auditStatus)) {// 未审核状态
				setDialogStyleSingle(hostContext.getResources().getString(R.string.no_auditing_note_dialog_content),
						hostContext.getResources().getString(R.string.note), hostContext.getResources().getString(R.string.know_the), null);
				break;
			}
			// Only statuses other than 0, 1, 3 and 8, including an empty or null status, reach the
			// request.
			AddFriendRequest request = new AddFriendRequest(requestHandler,
					hostContext);
			request.setFriendApply(doctorId, contentInput.getText().toString());
			request.execute();
			this.playProgressDialog(hostContext);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
