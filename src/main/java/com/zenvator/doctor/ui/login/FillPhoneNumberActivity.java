/*
 * Shows a screen where the user confirms a phone number and asks for a verification code to reset
 * a password. The number arrives as the "phone" intent extra and is placed in the input with the
 * cursor at the end. On the check button the trimmed input must be non-empty and pass
 * AccountUtils.isPhoneNumber; if it does, a progress dialog is shown and a
 * ForgetPasswordCodeRequest is sent, with FillPhoneNumberHandler receiving its replies. Otherwise
 * a toast explains what is wrong.
 */
package com.zenvator.doctor.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * Title: FillPhoneNumberActivity<br>
 * Description: 填写手机号校验界面<br>
 */
public class FillPhoneNumberActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	private EditText phoneInput;
	private Button checkButton;
	/** 上下文 */
	Context context;
	/**
	 * Holds the intent extra at first, and is replaced by the trimmed input each time the check
	 * button is pressed.
	 */
	String phone;
	private LinearLayout inputLayout;
	private TextView tipView;
	private View dividerLine;

	@SuppressLint("HandlerLeak")
	private Handler handler = new FillPhoneNumberHandler(this);

	@Override
	public void bindListener() {
		checkButton.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_fill_phone_number;
	}

	@Override
	public void initData() {
		phone = getIntent().getStringExtra("phone");
		phoneInput.setText(phone);
		// Puts the cursor after the last character so the user can edit the end of the number
		// straight away.
		phoneInput.setSelection(phoneInput.getText().length());
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_fill_phone_number_title, true);
		inputLayout = (LinearLayout) findViewById(R.id.getnumlayout);
		dividerLine = findViewById(R.id.fill_num_line);
		phoneInput = (EditText) findViewById(R.id.etFillPhoneNumber);
		checkButton = (Button) findViewById(R.id.btnFillNumberCheck);
        tipView= (TextView) findViewById(R.id.tvphonetext);
		// Called only after all the views are found, because it sets layout params on tipView,
		// dividerLine, inputLayout, phoneInput and checkButton.
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Heights, margins and text sizes all pass through ScreenUtils, so the raw numbers here
		// are design units, not pixels; the tip row is 80 units tall, with 30-unit side margins.
		LinearLayout.LayoutParams tipViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleSize(80));
		tipViewLayoutParams.setMargins(ScreenUtils.scaleSize(30), 0, ScreenUtils.scaleSize(30), 0);
		tipView.setLayoutParams(tipViewLayoutParams);

		LinearLayout.LayoutParams dividLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleSize(2));
		dividLineLayoutParams.setMargins(ScreenUtils.scaleSize(30), 0, ScreenUtils.scaleSize(30), 0);
		dividerLine.setLayoutParams(dividLineLayoutParams);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleSize(
						90));
		layoutParams.setMargins(ScreenUtils.scaleSize(30), ScreenUtils.scaleSize(10),
				ScreenUtils.scaleSize(30), 0);
		inputLayout.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams phoneNumParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleSize(
						89));
		phoneInput.setLayoutParams(phoneNumParams);
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleSize(
						90));
		checkParams.setMargins(ScreenUtils.scaleSize(10), 0, 0, 0);
		checkButton.setLayoutParams(checkParams);

        ScreenUtils.setTextSize(tipView,32);
        ScreenUtils.setTextSize(phoneInput,28);
        ScreenUtils.setTextSize(checkButton,28);
	}

	@Override
	public void onClick(View view) {
		if (view == checkButton) {
			phone = phoneInput.getText().toString().trim();
			// Empty input and badly formatted input get different toasts, and neither case sends a
			// request.
			if (TextUtils.isEmpty(phone)) {
				playShortToast(R.string.please_fill_phonenumber_toast);
			} else {
				if (AccountUtils.isPhoneNumber(phone)) {
					// The dialog is shown before the request is built; the phone is passed through
					// handleResponse before send is called.
					playProgressDialog(context);
					ForgetPasswordCodeRequest forgetPasswordCodeRequest = new ForgetPasswordCodeRequest(
                            context, handler);
					forgetPasswordCodeRequest.handleResponse(phone);
					forgetPasswordCodeRequest.send();
				} else {
					playShortToast(R.string.phonenumber_format_error_toast);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the alarm status to 2 every time the screen comes to the front, not only when it is
		// first opened.
		MobileMedicalApplication.getInstance().setAlarmManagerStatus(2);
	}

}
