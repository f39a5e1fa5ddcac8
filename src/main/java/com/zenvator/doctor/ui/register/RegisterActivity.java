/*
 * Registers a new account. The register button checks the account, the password and the repeated
 * password in a fixed order, and the first rule that fails shows a short toast and stops. When
 * every check passes, it starts an asynchronous LoginRequest and shows a progress dialog. The
 * request's result comes back through the handler field. One shared TextWatcher strips spaces from
 * any of the three inputs as they are typed. Other clicks open the overseas registration screen or
 * the service clause screen.
 */
package com.zenvator.doctor.ui.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.LoginRequest;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.ScreenUtils;

public class RegisterActivity extends MobileMedicalActivity implements TextWatcher, View.OnClickListener {
    // 根布局
    private LinearLayout rootLayout;

    // 用户名
    private EditText accountEdit;
    private LinearLayout accountLayout;
    private View accountLine;

    // 密码
    private EditText pwdEdit;
    private LinearLayout pwdLayout;
    private View pwdLine;

    // 确认密码
    private EditText repeatPwdEdit;
    private LinearLayout repeatPwdLayout;
    private View repeatPwdLine;

    // 用户名图标
    private ImageView accountIcon;

    // 服务条款布局
    private LinearLayout clauseLayout;
    private CheckBox clauseCheckBox;
    private TextView agreeText;
    private TextView clauseText;
    private TextView clauseContentText;

    // 注册按钮
    private Button registerButton;

    // 海外注册
    private TextView overseasRegisterText;

    /**
     * Only getLayoutId sets this. onClick and onTextChanged read it to load toast strings, so they
     * rely on getLayoutId having run first.
     */
    Context context;
    @SuppressLint("HandlerLeak")
    private Handler handler = new RegisterHandler(this);

    private String repeatPassword;

    /**
     * Holds the trimmed account text from the latest register click. It is overwritten on every
     * click, even when validation then fails.
     */
    String account;
    String password;

    @Override
    public int getLayoutId() {
        // Captures the activity as the context for later resource lookups, before returning the
        // layout.
        context = this;
        return R.layout.activity_register;
    }

    @Override
    public void bindListener() {
        registerButton.setOnClickListener(this);
        overseasRegisterText.setOnClickListener(this);
        clauseText.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initHolder() {
        // Each of the three inputs registers this activity as its watcher, so onTextChanged runs
        // for edits in any of them.
        setSubPageTitle(R.string.activity_register_title, true);

        rootLayout = (LinearLayout) findViewById(R.id.Registerlayout);

        accountEdit = (EditText) findViewById(R.id.etRegisterAccount);
        accountEdit.addTextChangedListener(this);
        pwdEdit = (EditText) findViewById(R.id.etRegisterPwd);
        pwdEdit.addTextChangedListener(this);
        repeatPwdEdit = (EditText) findViewById(R.id.etRepeatPwd);
        repeatPwdEdit.addTextChangedListener(this);

        registerButton = (Button) findViewById(R.id.btnRegister);

        accountLine = findViewById(R.id.viewAccountLine);
        pwdLine = findViewById(R.id.viewPwdLine);
        repeatPwdLine = findViewById(R.id.viewRepeatPwdLine);

        accountLayout = (LinearLayout) findViewById(R.id.layoutRegisterAccount);
        pwdLayout = (LinearLayout) findViewById(R.id.layoutRegisterPwd);
        repeatPwdLayout = (LinearLayout) findViewById(R.id.layoutRepeatPwd);
        clauseLayout = (LinearLayout) findViewById(R.id.layoutServiceClause);

        accountIcon = (ImageView) findViewById(R.id.imgRegisterAccountIcon);

        agreeText = (TextView) findViewById(R.id.tvServiceClauseAgree);
        clauseText = (TextView) findViewById(R.id.tvServiceClause);
        clauseContentText = (TextView) findViewById(R.id.tvServiceClauseContent);
        clauseCheckBox = (CheckBox) findViewById(R.id.cbServiceClause);

        overseasRegisterText = (TextView) findViewById(R.id.tvHaiWaiRegister);
        // Sizes are applied in code from ScreenUtils scaling, so it runs only after every view
        // above has been looked up.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(ScreenUtils.scaleWidth(289), ScreenUtils.scaleHeight(36), ScreenUtils.scaleWidth(295), ScreenUtils.scaleHeight(36));
        accountIcon.setLayoutParams(iconParams);

        // One params object is assigned to all four rows, so they share the same scaled height of
        // 110.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(110));
        accountLayout.setLayoutParams(layoutParams);
        accountLayout.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        pwdLayout.setLayoutParams(layoutParams);
        pwdLayout.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        repeatPwdLayout.setLayoutParams(layoutParams);
        repeatPwdLayout.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        clauseLayout.setLayoutParams(layoutParams);
        clauseLayout.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);

        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.setMargins(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
        rootLayout.setLayoutParams(rootLayoutParams);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        accountLine.setLayoutParams(lineParams);
        pwdLine.setLayoutParams(lineParams);
        repeatPwdLine.setLayoutParams(lineParams);

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        editParams.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        accountEdit.setLayoutParams(editParams);
        pwdEdit.setLayoutParams(editParams);
        repeatPwdEdit.setLayoutParams(editParams);
        agreeText.setPadding(ScreenUtils.scaleWidth(10), 0, 0 , 0);

        LinearLayout.LayoutParams registBtnLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(652), ScreenUtils.scaleHeight(90));
        registBtnLayoutParams.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(72), ScreenUtils.scaleWidth(34), 0);
        registerButton.setLayoutParams(registBtnLayoutParams);

        ScreenUtils.adjustTextSize(accountEdit, 32);
        ScreenUtils.adjustTextSize(pwdEdit, 32);
        ScreenUtils.adjustTextSize(repeatPwdEdit, 32);
        ScreenUtils.adjustTextSize(registerButton, 38);

        ScreenUtils.adjustTextSize(agreeText, 32);
        ScreenUtils.adjustTextSize(clauseText, 32);
        ScreenUtils.adjustTextSize(clauseContentText, 32);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes registration only when request code 1 returns result 200. Any other pair leaves
        // this screen open.
        if (resultCode == 200 && requestCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == registerButton) {
            // Trimming happens before validation, so leading and trailing whitespace never counts
            // toward the length limits. For example, " abc123 " is checked as "abc123", which has
            // length 6 and passes.
            account = accountEdit.getText().toString().trim();
            password = pwdEdit.getText().toString().trim();
            repeatPassword = repeatPwdEdit.getText().toString().trim();
            // The order of checks sets which toast the user sees. An empty account is reported
            // before a badly formatted one, and every account problem is reported before any
            // password problem.
            if (TextUtils.isEmpty(account)) {
                playShortToast(context.getResources().getString(R.string.account_not_null_toast));
                return;
            }
            if (!AccountUtils.isValidAccount(account)) {
                playShortToast(context.getResources().getString(R.string.account_format_error_toast));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                playShortToast(context.getResources().getString(R.string.pwd_not_null_toast));
                return;
            }
            // 密码长度为6-20位
            if (password.length() < 6 || password.length() > 20) {
                playShortToast(context.getResources().getString(R.string.pwd_format_error_toast));
                return;
            }

            if (TextUtils.isEmpty(repeatPassword)) {
                playShortToast(context.getResources().getString(R.string.resetpwd_null_toast));
                return;
            }
            // 重复密码长度为6-20位
            if (repeatPassword.length() < 6 || repeatPassword.length() > 20) {
                playShortToast(context.getResources().getString(R.string.pwd_format_error_toast));
                return;
            }
            // 两次输入密码不一致
            if (!repeatPassword.equals(password)) {
                playShortToast(context.getResources().getString(R.string.resetpwd_not_equal_pwd_toast));
                return;
            }

            // Acceptance of the service clause is checked last, after all field rules pass.
            if (!clauseCheckBox.isChecked()) {
                playShortToast(context.getResources().getString(R.string.serviceclause_unagree_toast));
                return;
            }

            // 提交注册
            LoginRequest request = new LoginRequest(context, handler);
            // The progress dialog is shown before the request starts. Hiding it is left to whoever
            // handles the result.
            playProgressDialog(context, false);
            request.setCredentials(account, password);
            request.startAsync();
        } else if(view == overseasRegisterText) {
            Intent overseasRegisterIntent = new Intent(this, HaiWaiRegisterActivity.class);
            startActivity(overseasRegisterIntent);
        } else if(view == clauseText) {
            Intent serviceClauseIntent = new Intent(this, ServiceClauseActivity.class);
            startActivity(serviceClauseIntent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The s argument is ignored, and all three fields are rechecked on every change. Only the
        // first field that has a space is cleaned per call. Calling setText fires this watcher
        // again, which then moves on to the next field. For example, if both account and password
        // hold spaces, the first pass cleans the account and the re-entry cleans the password.
        if (!hasNoSpace(accountEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            accountEdit.setText(accountEdit.getText().toString().replace(" ", ""));
            CharSequence text = accountEdit.getText();
            // setText puts the cursor back at the start, so it is moved to the end. After "ab c"
            // becomes "abc", the cursor sits at index 3.
            Selection.setSelection((Spannable) text, text.length());
        } else if (!hasNoSpace(pwdEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            pwdEdit.setText(pwdEdit.getText().toString().replace(" ", ""));
            CharSequence text = pwdEdit.getText();
            Selection.setSelection((Spannable) text, text.length());
        } else if (!hasNoSpace(repeatPwdEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            repeatPwdEdit.setText(repeatPwdEdit.getText().toString().replace(" ", ""));
            CharSequence text = repeatPwdEdit.getText();
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Only the ASCII space character counts. Tabs and other whitespace return true.
     */
    boolean hasNoSpace(String str) {
        int result = str.indexOf(" ");
        if (result == -1) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Sets the application's alarm manager status to 2 every time this screen comes to the
        // foreground.
        MobileMedicalApplication.getInstance().setAlarmManagerStatus(2);
    }

}
