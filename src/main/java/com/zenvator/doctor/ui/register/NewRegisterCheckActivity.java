/*
 * Drives the SMS verification-code step for both new registration and password reset, with the
 * flow chosen by the "from" extra read in initHolder. For "RegisterActivity" a code is requested
 * on entry; for "FillPhoneNumberActivity" no code is requested on entry. Both flows start the
 * countdown runnable and disable the resend button. Resend and Next then send the matching code or
 * verify request, with replies going to the handler fields declared near the end. An SMS receiver
 * is registered in initData and removed in onDestroy.
 */
package com.zenvator.doctor.ui.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.ForgetPasswordCodeRequest;
import com.zenvator.doctor.account.ForgetPasswordVerifyRequest;
import com.zenvator.doctor.account.RegisterCodeRequest;
import com.zenvator.doctor.account.RegisterVerifyRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/****
 * 注册验证码输入页面
 */
public class NewRegisterCheckActivity extends MobileMedicalActivity implements View.OnClickListener {
	/**
	 * Fields without private, such as this one, countdown, code and retryCount, are reachable from
	 * the runnable, receiver and handler classes in this package that are built with this
	 * activity.
	 */
	Button sendCodeButton;
	private Button nextButton;
	EditText codeInput;
	TextView infoText;
	Context context;
	String phone;
	String password;
	private View blueLine, blackLine;
	private LinearLayout contentLayout;
	private UserPreferencesSource loginPref;
	/**短信广播*/
	private SmsCodeReceiver smsReceiver;
	/**
	 * Countdown length in seconds; countdown starts at this value.
	 */
	final int totalSeconds = 60;
	private final int tickSeconds = 1;
	/**剩余时间*/
	int countdown = totalSeconds;
	/**验证码*/
	String code = "";
	private Map extraValues = new HashMap();
	Handler handler = new Handler();
	private String from;
	private Bundle extras;
	/**
	 * Reset to 0 here only when a code is requested; at exactly 3, Next refuses to verify until a
	 * new code is requested.
	 */
	int retryCount = 0;

	@Override
	public void initHolder() {
		// Extras must be read before anything else, since from picks the title here and initData
		// reuses both from and extras.
		extras = getIntent().getExtras();
		from = extras.getString("from");
		// Both branches set the same title; a "CenterActivity" caller also gets it but has no code
		// request or verify path in initData or onClick.
		if ("FillPhoneNumberActivity".equals(from)) {
			setSubPageTitle(R.string.get_check_code, true);
		} else if ("RegisterActivity".equals(from) || "CenterActivity".equals(from)) {
			setSubPageTitle(R.string.get_check_code, true);
		}
		sendCodeButton = (Button) findViewById(R.id.btnRegisterCheck);
		nextButton = (Button) findViewById(R.id.btnRegisterCheckNext);
		codeInput = (EditText) findViewById(R.id.etRegisterCheck);
		infoText = (TextView) findViewById(R.id.tvRegisterCheckInfo);

		contentLayout = (LinearLayout) findViewById(R.id.layoutregister);
		blueLine = findViewById(R.id.regisercheckviewblueLine);
		blackLine = findViewById(R.id.regisercheckviewblackLine);
		initLayoutParams();
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_register_check;
	}

	/**注册短信广播*/
	private void registerSmsReceiver() {
		// Listens for incoming SMS broadcasts with the receiver built in initData, which must
		// exist before this call.
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * Posted to handler whenever the countdown starts, both on entry and on every resend tap.
	 */
	Runnable countdownTask = new CheckCodeCountdownRunnable(this);

	@Override
	public void initData() {
		// Registered before the first code request is sent; onDestroy unregisters it only when
		// this field is non-null.
		smsReceiver = new SmsCodeReceiver(this);
		registerSmsReceiver();

		if ("RegisterActivity".equals(from)) {
			phone = extras.getString("register_phone_number");
			password = extras.getString("register_phone_pwd");
			RegisterCodeRequest request_register = new RegisterCodeRequest(context, registerHandler);
			// The phone number is handed over through handleResponse before sendRequest; replies
			// land on registerHandler.
			request_register.handleResponse(phone);
			request_register.sendRequest();
			playProgressDialog(context);
			retryCount = 0;
			handler.post(countdownTask);
			sendCodeButton.setEnabled(false);
		} else if ("FillPhoneNumberActivity".equals(from)) {
			phone = extras.getString("register_phone_number");
			retryCount = 0;
			handler.post(countdownTask);
			sendCodeButton.setEnabled(false);
			// The reset flow sends no request on entry and shows the success text instead.
			infoText.setText(context.getResources().getString(R.string.get_check_code_success_show));
		}
		loginPref = MobileMedicalApplication.getInstance().loginPref;
	}

	@Override
	public void bindListener() {
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30));
		nextButton.setLayoutParams(btnParams);
		infoText.setLayoutParams(btnParams);
		LinearLayout.LayoutParams blueLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ScreenUtils.scaleHeight(5));
		blueLineParams.setMargins(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
		blueLine.setLayoutParams(blueLineParams);
		LinearLayout.LayoutParams blackLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ScreenUtils.scaleHeight(3));
		blackLineParams.setMargins(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
		blackLine.setLayoutParams(blackLineParams);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ScreenUtils.scaleHeight(92));
		layoutParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(30));
		contentLayout.setLayoutParams(layoutParams);
		
		ScreenUtils.setTextSize(infoText, 28);
		ScreenUtils.setTextSize(codeInput, 40);
		ScreenUtils.setTextSize(nextButton, 30);
		ScreenUtils.setTextSize(sendCodeButton, 30);
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {// 点击验证码
			// The countdown restarts and the button is disabled before the request is sent, which
			// blocks further taps at once.
			handler.post(countdownTask);
			sendCodeButton.setEnabled(false);
			if ("RegisterActivity".equals(from)) {
				RegisterCodeRequest request_register = new RegisterCodeRequest(context, registerHandler);
				request_register.handleResponse(phone);
				request_register.sendRequest();
				playProgressDialog(context);
				retryCount = 0;
			} else if ("FillPhoneNumberActivity".equals(from)) {
				// Password reset uses the reset code request, yet its reply goes to the same
				// registerHandler as the registration branch.
				ForgetPasswordCodeRequest request_forget = new ForgetPasswordCodeRequest(context, registerHandler);
				request_forget.handleResponse(phone);
				request_forget.sendRequest();
				playProgressDialog(context);
				retryCount = 0;
			}
		} else if (v == nextButton) {// 点击下一步按钮
			// This is an equality check: a retryCount of 3 blocks verification, and only a new
			// code request resets it to 0.
			if (retryCount == 3) {
				playLongToast(R.string.change_password_input_random_count_too_more_toast);
			} else {
				// Whitespace is trimmed first, so an input of only spaces becomes empty and gives
				// the empty-code toast.
				code = codeInput.getText().toString().trim();
				if (code != null && !TextUtils.isEmpty(code)) {
					if ("RegisterActivity".equals(from)) {
						// Verification replies go to separate handlers per flow: checkHandler for
						// registration and fillPhoneHandler for reset.
						RegisterVerifyRequest request_register = new RegisterVerifyRequest(context, checkHandler);
						request_register.setVerifyParams(code, phone);
						request_register.sendRequest();
						playProgressDialog(context);
					} else if ("FillPhoneNumberActivity".equals(from)) {
						ForgetPasswordVerifyRequest request_forget = new ForgetPasswordVerifyRequest(context, fillPhoneHandler);
						request_forget.setVerifyParams(code, phone);
						request_forget.sendRequest();
						playProgressDialog(context);
					}
				} else {
					playShortToast(R.string.check_code_null_toast);
				}
			}
		}
	}
	@SuppressLint("HandlerLeak")
	Handler registerHandler = new CheckCodeHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new RegisterCheckLoginHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler fillPhoneHandler = new RegisterCheckResetPwdHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onDestroy running before initData has created the receiver.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

}
