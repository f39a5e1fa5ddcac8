/*
 * Lets the signed-in user ask for an SMS code sent to their stored phone number and submit that
 * code to verify a password reset. initData loads the number into a locked field and registers an
 * SMS receiver. The code button starts a countdown runnable on countdownHandler and sends a
 * ResetCodeRequest. The next button checks the typed code and sends a PasswordResetVerifyRequest.
 * Both requests report to smsResultHandler. That handler, the SMS receiver and the countdown
 * runnable are all built with this activity.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.PasswordResetVerifyRequest;
import com.zenvator.doctor.request.ResetCodeRequest;
import com.zenvator.doctor.utils.ScreenUtils;

public class ChangePasswordActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * 获取验证码
     */
    Button getCodeButton;
    /**
     * 验证码输入框
     */
    EditText codeEdit;
    /**
     * 提交输入信息
     */
    private Button nextButton;

    /**
     * 手机号码输入提示信息显示TextView
     */
    private TextView phoneHintView;

    private final int requestSmsCodeType = 1;

    private SmsCodeReceiver smsReceiver;
    Context context;
    /**
     * 用户编码输入框
     */
    EditText phoneEdit;
    /**
     * 用户名属性实体
     */
    private UserPreferencesSource userAccount;

    /**
     * 最后一次获得的验证码
     */
    String lastSentCode = null;
    /**
     * 输入的验证码
     */
    String inputCode = "";

    /**
     * 手机号码
     */
    String phoneNumber = "";
    /***
     * 倒记时进度
     */
    int countdownSeconds = 60;

    /***
     * 验证码验证次数
     */
    int retryCount = 0;

    @Override
    public int getLayoutId() {
        // context is set here, before initHolder and initData use it.
        context = this;
        return R.layout.activity_change_password;
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.change_pwd, true);
        phoneEdit = (EditText) findViewById(R.id.change_password_phone_number_et);
        getCodeButton = (Button) findViewById(R.id.change_password_get_code_btn);
        codeEdit = (EditText) findViewById(R.id.change_password_code_input_et);
        nextButton = (Button) findViewById(R.id.change_password_next_type_btn);

        phoneHintView = (TextView) findViewById(R.id.input_phone_number_tv);

        // Runs after the lookups because it sets params on every view found above.
        initLayoutParams();
    }

    @Override
    public void bindListener() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The receiver must exist before registerSmsReceiver runs, and onDestroy unregisters it.
        smsReceiver = new SmsCodeReceiver(this);
        registerSmsReceiver();
        userAccount = new UserPreferencesSource(context);
        // The number comes from the stored user code and the field is disabled, so codes always go
        // to the account's own number.
        phoneNumber = userAccount.getUsercode();
        phoneEdit.setText(phoneNumber);
        phoneEdit.setEnabled(false);
    }

    @Override
    public void initLayoutParams() {

        LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = ScreenUtils.scaleHeight(44);
        tl.setMargins(ScreenUtils.scaleWidth(26), topMargin, ScreenUtils.scaleWidth(26), 0);
        phoneHintView.setLayoutParams(tl);

        // The phone row is 630 units wide and holds phoneEdit (453) and the code button (177): 453
        // + 177 = 630.
        tl = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(630),
                ScreenUtils.scaleHeight(98));
        tl.setMargins(ScreenUtils.scaleWidth(46), ScreenUtils.scaleHeight(38), ScreenUtils.scaleWidth(46), ScreenUtils.scaleHeight(0));
        findViewById(R.id.change_password_phone_number_linear).setLayoutParams(tl);

        tl = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(453),
                LinearLayout.LayoutParams.MATCH_PARENT);
        phoneEdit.setLayoutParams(tl);

        tl = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(177),
                LinearLayout.LayoutParams.MATCH_PARENT);
        getCodeButton.setLayoutParams(tl);

        // 获取验证码布局
        tl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(98));
        // The code field has a 132-unit bottom margin, which spaces it from the next button.
        tl.setMargins(ScreenUtils.scaleWidth(46), ScreenUtils.scaleHeight(60), ScreenUtils.scaleWidth(46), ScreenUtils.scaleHeight(132));
        codeEdit.setLayoutParams(tl);

        tl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(97));
        tl.setMargins(ScreenUtils.scaleWidth(48), 0, ScreenUtils.scaleWidth(48), 0);
        nextButton.setLayoutParams(tl);

        ScreenUtils.setTextSize(phoneHintView, 32);
        ScreenUtils.setTextSize(phoneEdit, 34);
        ScreenUtils.setTextSize(getCodeButton, 30);
        ScreenUtils.setTextSize(codeEdit, 34);
        ScreenUtils.setTextSize(nextButton, 38);

    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // With no stored number nothing is sent, although onClick has already posted the countdown
        // and made the button unclickable.
        if (null == phoneNumber || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // Resetting retryCount here makes the limit of 3 attempts apply to each newly requested
        // code.
        retryCount = 0;
        ResetCodeRequest resetCodeRequest = new ResetCodeRequest(
                context, smsResultHandler);
        // The phone number is handed over through handleResponse before execute starts the
        // request.
        resetCodeRequest.handleResponse(phoneNumber);
        resetCodeRequest.execute();
        playProgressDialog(context);
    }

    /**
     * 修改密码
     */
    private void submitNewPassword() {
        // Sends inputCode, which checkInputCode has just filled with the trimmed text, together
        // with the phone number. The result arrives on the same handler as the code request.
        PasswordResetVerifyRequest verifyRequest = new PasswordResetVerifyRequest(context, smsResultHandler);
        verifyRequest.setVerifyParams(inputCode, phoneNumber);
        verifyRequest.execute();
        playProgressDialog(context);
    }

    /**
     * 检查界面验证码输入正确性，通过返回0，否则返回1
     */
    private int checkInputCode() {
        // Returns 0 when the trimmed code is non-empty. Otherwise it shows a toast and returns 1.
        // For example, "  " trims to "" and gives 1.
        int flag = 1;

        inputCode = codeEdit.getText().toString().trim();
        if (inputCode == null || TextUtils.isEmpty(inputCode)) {
            playShortToast(R.string.change_password_input_random_wrong);
            flag = 1;
        } else {
            flag = 0;
        }
        return flag;
    }

    private void registerSmsReceiver() {
        // Listens for the system SMS-received broadcast.
        IntentFilter filter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    Handler countdownHandler = new Handler();

    /**
     * The countdown runnable is posted on countdownHandler when a code is requested.
     */
    Runnable countdownTask = new PasswordCountdownRunnable(this);

    @SuppressLint("HandlerLeak")
    Handler smsResultHandler = new ChangePasswordHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_get_code_btn:
                // The countdown starts and the button is made unclickable before the request goes
                // out, so repeated taps cannot fire extra requests.
                countdownHandler.post(countdownTask);
                getCodeButton.setClickable(false);
                requestSmsCode();
                break;
            case R.id.change_password_next_type_btn:// 确认修改，修改密码
                // A valid code is submitted unless retryCount is exactly 3, in which case only the
                // too-many-attempts toast is shown.
                if (1 != checkInputCode()) {
                    if (retryCount == 3) {
                        playShortToast(R.string.change_password_input_random_count_too_more_toast);
                    } else {
                        submitNewPassword();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

}
