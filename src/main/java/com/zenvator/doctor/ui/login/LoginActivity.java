/*
 * Shows the sign-in screen: a swipeable strip of three pictures with dot indicators above the
 * account and password fields, plus register, forgot-password and debug links. getLayoutId sets
 * the shared fields, initHolder looks up the views and sizes them through initLayoutParams,
 * initData fills in data and builds the pager, and bindListener attaches this class as listener.
 * initHolder must run before initData and bindListener, which use the views it finds. On login the
 * input is checked, the account is saved, and the MD5 hex of the password goes to NewScreenLogo
 * for a result; result code 300 closes this screen. onResume clears the stored session and
 * restores the fields according to the application's isExitGoToLogin value, which onDestroy resets
 * to 0.
 */
package com.zenvator.doctor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altara.phone.db.DBAdapter;
import com.altara.phone.ui.NewScreenLogo;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ViewPagerAdapter;
import com.zenvator.doctor.ui.register.RegisterActivity;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Acts as its own listener for pager page changes, account text edits, clicks and the checkbox, so
 * each callback below tells its sources apart by comparing view references.
 */
public class LoginActivity extends MobileMedicalActivity implements
        ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Always this activity; set in getLayoutId and used for intents and asset access.
     */
    private Context context;
    // 登录页布局
    private LinearLayout loginLayout;
    // 分隔线
    private View divider;
    //手机号输入布局
    private LinearLayout accountLayout;
    //密码输入布局
    private LinearLayout pwdLayout;
    //手机号输入框
    private EditText accountInput;
    //密码输入框
    private EditText pwdInput;
    //记住密码布局
    private RelativeLayout rememberPwdLayout;
    //debug选项
    private TextView debugText;
    //记住密码
    private TextView rememberPwdText;
    //记住图标
    private CheckBox rememberCheckBox;
    //忘记密码
    private TextView forgotPwdText;
    //注册按钮
    private Button registerButton;
    //登录按钮
    private Button loginButton;
    //ViewPager布局
    private FrameLayout loginFrame;
    // 底部小点的父布局
    private LinearLayout pageIndicatorGroup;
    //ViewPager
    private ViewPager picPager;
    // 滑动的view列表
    private ArrayList pageViews;
    // 底部小点的图片
    private ImageView[] indicators;
    /**
     * Scratch reference to the dot being built in initData; after that loop it points at the last
     * dot.
     */
    private ImageView indicatorImage;
    /**
     * Holds the saved account code, the session and the preference alarm status; it is created in
     * getLayoutId so later hooks can use it.
     */
    private UserPreferencesSource prefs;
    // 获取preferences存储的信息
    PreferencesProviderWrapper prefsProvider;
    /**
     * Created in initData only after copyDatabase has written the database file.
     */
    private DBAdapter dbAdapter;

    private TextView examineText;
    /**
     * Static handle to the live login screen; set in getLayoutId and cleared in onDestroy only if
     * it still refers to this object.
     */
    public static LoginActivity instance = null;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this sets instance, context and prefs, which initData,
        // login, copyDatabase and onResume read; they would hit null fields if this had not run
        // first.
        instance = this;
        context = this;
        prefs = new UserPreferencesSource(context);
        return R.layout.activity_login;
    }

    @Override
    public void bindListener() {
        // Only the account field gets a watcher; any edit to it clears the password (see
        // onTextChanged).
        accountInput.addTextChangedListener(this);
        debugText.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rememberCheckBox.setOnCheckedChangeListener(this);
        examineText.setOnClickListener(this);
    }

    @Override
    public void initHolder() {
        loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
        loginFrame = (FrameLayout) findViewById(R.id.flLogin);
        pageIndicatorGroup = (LinearLayout) findViewById(R.id.vpLoginViewGroup);
        rememberPwdText = (TextView) findViewById(R.id.tvRememberPwd);
        debugText = (TextView) findViewById(R.id.tvDebug);
        rememberPwdLayout = (RelativeLayout) findViewById(R.id.layoutRememberPwd);
        forgotPwdText = (TextView) findViewById(R.id.tvForgotPwd);
        registerButton = (Button) findViewById(R.id.btnRegister);
        loginButton = (Button) findViewById(R.id.btnLogin);
        rememberCheckBox = (CheckBox) findViewById(R.id.checkBoxLogin);
        accountInput = (EditText) findViewById(R.id.etLoginAccount);
        pwdInput = (EditText) findViewById(R.id.etLoginPwd);
        examineText = (TextView) findViewById(R.id.activity_login_examine_tv);
        picPager = (ViewPager) findViewById(R.id.vpLoginPic);
        divider = findViewById(R.id.loginRegisterline1);
        accountLayout = (LinearLayout) findViewById(R.id.layoutLoginaAccount);
        pwdLayout = (LinearLayout) findViewById(R.id.layoutLoginaPwd);

        // Sizes are applied right after the lookups because initLayoutParams uses every field
        // found above.
        initLayoutParams();

        // The debug link shows only when the application's isDebugShow flag is set; otherwise it
        // is GONE and takes no space.
        if (MobileMedicalApplication.isDebugShow) {
            debugText.setVisibility(View.VISIBLE);
        } else {
            debugText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayoutParams() {

        // The frame and the pager share the same scaled height of 615, which the page views built
        // in initData also use, so each image fills the pager exactly.
        LinearLayout.LayoutParams accountParamsFrame = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(615));
        loginFrame.setLayoutParams(accountParamsFrame);

        LinearLayout.LayoutParams paramsFlLogin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(615));
        picPager.setLayoutParams(paramsFlLogin);

        FrameLayout.LayoutParams accountPagerGroup = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dots sit at the bottom of the frame, pushed right by a scaled 297 and up by a scaled
        // 20.
        accountPagerGroup.setMargins(ScreenUtils.scaleWidth(297), ScreenUtils.scaleHeight(0), 0, ScreenUtils.scaleHeight(20));
        accountPagerGroup.gravity = Gravity.BOTTOM;
        pageIndicatorGroup.setLayoutParams(accountPagerGroup);

        LinearLayout.LayoutParams accountParamsLoginLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loginLayout.setLayoutParams(accountParamsLoginLayout);

        LinearLayout.LayoutParams accountParamsPhone = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(111));
        accountLayout.setLayoutParams(accountParamsPhone);
        accountLayout.setPadding(ScreenUtils.scaleWidth(66), 0, 0, 0);

        LinearLayout.LayoutParams accountParamsPwd = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(111));
        pwdLayout.setLayoutParams(accountParamsPwd);
        pwdLayout.setPadding(ScreenUtils.scaleWidth(66), 0, 0, 0);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        divider.setLayoutParams(dividerParams);

        View line5 = findViewById(R.id.loginRegisterline5);
        ViewGroup.LayoutParams line5Param = line5.getLayoutParams();
        // Here the existing params object is changed in place, so the line keeps its layout type
        // and only its height is replaced.
        line5Param.height = ScreenUtils.scaleHeight(2);

        View line4 =  findViewById(R.id.loginRegisterline4);
        ViewGroup.LayoutParams line4Param = line4.getLayoutParams();
        line4Param.height = ScreenUtils.scaleHeight(3);

        LinearLayout.LayoutParams accountParamsPhoneText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        accountParamsPhoneText.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
        accountInput.setLayoutParams(accountParamsPhoneText);

        LinearLayout.LayoutParams accountParamsPwdText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        accountParamsPwdText.setMargins(ScreenUtils.scaleWidth(30), 0, 0, 0);
        pwdInput.setLayoutParams(accountParamsPwdText);

        LinearLayout.LayoutParams accountParamsRememberPwd = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(130));
        accountParamsRememberPwd.setMargins(ScreenUtils.scaleWidth(23), 0, ScreenUtils.scaleWidth(26), 0);
        rememberPwdLayout.setLayoutParams(accountParamsRememberPwd);

        RelativeLayout.LayoutParams accountCheckBox = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(48), ScreenUtils.scaleHeight(52));
        accountCheckBox.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountCheckBox.addRule(RelativeLayout.CENTER_VERTICAL);
        accountCheckBox.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        rememberCheckBox.setLayoutParams(accountCheckBox);

        // Register and login both use width 0 with weight 1, so they split the row's width equally
        // after their margins.
        LinearLayout.LayoutParams accountParamsRegisterButton = new LinearLayout.LayoutParams(0, ScreenUtils.scaleHeight(88), 1);
        accountParamsRegisterButton.setMargins(0, 0, ScreenUtils.scaleWidth(24), 0);
        registerButton.setLayoutParams(accountParamsRegisterButton);

        LinearLayout.LayoutParams accountParamsLoginButton = new LinearLayout.LayoutParams(0, ScreenUtils.scaleHeight(88), 1);
        accountParamsLoginButton.setMargins(ScreenUtils.scaleWidth(24), 0, ScreenUtils.scaleWidth(52), 0);
        loginButton.setLayoutParams(accountParamsLoginButton);

        LinearLayout.LayoutParams accountParamsMessage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountParamsMessage.topMargin = ScreenUtils.scaleHeight(94);
        accountParamsMessage.bottomMargin = ScreenUtils.scaleHeight(50);
        accountParamsMessage.gravity = Gravity.CENTER;
        // The examine message row is looked up without a field and centered with scaled top and
        // bottom margins.
        findViewById(R.id.activity_login_examine_message_linear).setLayoutParams(accountParamsMessage);
    }

    @Override
    public void initData() {

        // 从assets拷贝数据库，存放到手机上
        copyDatabase();
        // These wrappers are built only after the database file has been copied above.
        prefsProvider = new PreferencesProviderWrapper(this);
        dbAdapter = new DBAdapter(this);
        // Text sizes go through ScreenUtils with design sizes: 32 for labels and fields, 38 for
        // buttons, 28 for the examine link.
        ScreenUtils.applyTextSize(rememberPwdText, 32);
        ScreenUtils.applyTextSize(forgotPwdText, 32);
        ScreenUtils.applyTextSize(accountInput, 32);
        ScreenUtils.applyTextSize(pwdInput, 32);
        ScreenUtils.applyTextSize(registerButton, 38);
        ScreenUtils.applyTextSize(loginButton, 38);
        ScreenUtils.applyTextSize(examineText, 28);
        // Prefills the last saved account code and puts the cursor after its last character; an
        // 11-character code, for example, gives selection 11.
        accountInput.setText(prefs.getUsercode());
        accountInput.setSelection(accountInput.getText().toString().length());
        // Remember-password starts checked; onResume unchecks it when isExitGoToLogin is 1.
        rememberCheckBox.setChecked(true);
        // 实例化iamgeview
        LayoutInflater mInflater = LayoutInflater.from(this);
        // One pager page is built per drawable, and the dot count below comes from
        // pageViews.size(), so adding an entry adds both a page and a dot.
        int[] pictureLists = new int[]{R.drawable.picture_4, R.drawable.picture_5, R.drawable.picture_6};

        pageViews = new ArrayList();
        for (int i = 0; i < pictureLists.length; i++) {
            // 获取视图
            LinearLayout loginViewLayout = new LinearLayout(this);
            // Each image gets full width and the same scaled 615 height as the pager.
            ViewGroup.LayoutParams loginViewParam = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(615));

            ImageView loginItemView = new ImageView(this);
            // FIT_XY stretches the picture to fill that box without keeping its aspect ratio.
            loginItemView.setScaleType(ScaleType.FIT_XY);
            loginItemView.setImageResource(pictureLists[i]);
            loginViewLayout.addView(loginItemView, loginViewParam);
            // 加入滑动view集合
            pageViews.add(loginViewLayout);
        }
        // 点集合
        indicators = new ImageView[pageViews.size()];
        // 加入图片点
        for (int i = 0; i < pageViews.size(); i++) {
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A scaled 20 right margin spaces the dots apart.
            indicatorParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
            indicatorImage = new ImageView(this);
            indicatorImage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            indicatorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            indicators[i] = indicatorImage;
            // Page 0 is shown first, so only its dot starts with the selected drawable;
            // onPageSelected moves the selection later.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.btn_menu_selection);
            } else {
                indicators[i].setBackgroundResource(R.drawable.btn_menu_circle);
            }

            pageIndicatorGroup.addView(indicators[i], indicatorParams);
        }
        // 设置适配器数据
        picPager.setAdapter(new ViewPagerAdapter(pageViews));
        // Page changes are routed to onPageSelected to keep the dots in step.
        picPager.setOnPageChangeListener(this);
    }

    // 拷贝数据表到手机
    public void copyDatabase() {
        // /data/data/包名/databases/
        File file = new File("/data/data/com.zenvator.doctor/databases");
        // Creates the databases folder if it is missing; mkdir makes one level only, so the
        // package folder above it must already exist.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        try {
            // 获取assets,拿到目标数据表的输入流
            InputStream inputStream = context.getAssets().open(
                    "mobile_medical.db");
            // Opening the output truncates any existing file, so each call overwrites the database
            // with the asset's contents.
            FileOutputStream out = new FileOutputStream("/data/data/com.zenvator.doctor/databases" + "/mobile_medical.db");
            int len = 0;
            // Copies in 1024-byte chunks and writes only len bytes per read; a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
            byte[] buffer = new byte[1024];
            // 读取的字节数不大于0时输入流结束
            while ((len = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            inputStream.close();
            out.close();
        } catch (IOException e) {
            // Errors are printed and swallowed, so the caller carries on whether or not the file
            // was written.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Sources are matched by reference against the fields bound in bindListener; the examine
        // branch is empty, so clicks on that link do nothing.
        if (v == loginButton) {
            login();
        } else if (v == registerButton) {
            Intent registerActivity = new Intent(context, RegisterActivity.class);
            startActivity(registerActivity);
        } else if (v == debugText) {
            Intent debugActivity = new Intent(context, DebugActivity.class);
            startActivity(debugActivity);
        } else if (v == forgotPwdText) {
            //跳转到忘记密码页面
            Intent intent = new Intent(context, FillPhoneNumberActivity.class);
            // Passes the raw, untrimmed account text as the phone extra.
            intent.putExtra("phone", accountInput.getText().toString());
            startActivity(intent);
        } else if (v == examineText) {
        }
    }

    private void login() {
        // Both inputs are trimmed, so spaces around the password are dropped before the checks and
        // hashing.
        String loginAccount = accountInput.getText().toString().trim();
        String loginPwd = pwdInput.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast: empty fields, then
        // account format via AccountUtils, then a password length of 6 to 20 inclusive; a
        // 5-character password is rejected and a 6-character one passes.
        if (TextUtils.isEmpty(loginAccount) || TextUtils.isEmpty(loginPwd)) {
            playShortToast(R.string.account_and_pwd_not_null_toast);
            return;
        }
        if (!AccountUtils.isValidAccount(loginAccount)) {
            playShortToast(R.string.account_format_error_toast);
            return;
        }
        if (loginPwd.length() > 20 || loginPwd.length() < 6) {
            playShortToast(R.string.pwd_format_error_toast);
            return;
        }
        // The account is saved before the login outcome is known, so it is prefilled next time
        // even if sign-in fails.
        prefs.setUsercode(loginAccount);
        String lastPwd = loginPwd;
        // The condition holds for any non-empty string whose length is not 32; since the check
        // above allows only 6 to 20 characters, every password reaching here is replaced by its
        // 32-character lowercase MD5 hex.
        if (lastPwd != null && !"".endsWith(lastPwd) && lastPwd.length() != 32) { // 输入时为真实密码进行转换
            lastPwd = DigestUtils.md5Hex(lastPwd);
        }

        // NewScreenLogo receives the account, the hashed password and a from tag naming this
        // screen; request code 1 is matched in onActivityResult.
        Intent intent = new Intent(this, NewScreenLogo.class);
        Bundle bundle = new Bundle();
        bundle.putString("userName", loginAccount);
        bundle.putString("passWord", lastPwd);
        bundle.putString("from", "LoginActivity");
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning code 300 closes the login screen; any other result leaves it
        // showing.
        if (requestCode == 1 && resultCode == 300) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Marks the selected dot and resets every other one; index 2 of 3, for example, leaves
        // dots 0 and 1 as circles and dot 2 selected.
        for (int i = 0; i < indicators.length; i++) {
            indicators[index].setBackgroundResource(R.drawable.btn_menu_selection);
            if (index != i) {
                indicators[i].setBackgroundResource(R.drawable.btn_menu_circle);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the account text empties the password field, so a password never stays
        // paired with a changed account.
        pwdInput.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down: the application is told to exit with 0 and the event is
        // consumed, so the default back handling never runs; the key-up half still goes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            MobileMedicalApplication.getInstance().exit(0);
            // The application alarm status is reset to 0 unless it is 2 or 3, which are left as
            // they are.
            if (MobileMedicalApplication.getInstance().getAlarmManagerStatus() != 2
                    && MobileMedicalApplication.getInstance()
                    .getAlarmManagerStatus() != 3) {

                MobileMedicalApplication.getInstance()
                        .setAlarmManagerStatus(0);

            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Each time the screen comes to the front, the stored session is cleared with true.
        prefs.clearSession(true);

        // The application alarm status becomes 1 unless it is 3.
        if (MobileMedicalApplication.getInstance().getAlarmManagerStatus() != 3) {
            MobileMedicalApplication.getInstance().setAlarmManagerStatus(1);
        }

        // isExitGoToLogin picks how the form is restored: 1 refills the account and clears the
        // password and remember box, 2 keeps the input, 3 refills only the account, 0 only checks
        // the remember box; other values change nothing.
        if (1 == MobileMedicalApplication.isExitGoToLogin) {
            accountInput.setText(prefs.getUsercode());
            accountInput.setSelection(accountInput.getText().toString()
                    .length());
            pwdInput.setText("");
            rememberCheckBox.setChecked(false);
        } else {
            if (2 == MobileMedicalApplication.isExitGoToLogin) {
                // 此状态下保持输入不变
            } else {
                if (3 == MobileMedicalApplication.isExitGoToLogin) {
                    accountInput.setText(prefs.getUsercode());
                    accountInput.setSelection(accountInput.getText()
                            .toString().length());
                } else {
                    if (0 == MobileMedicalApplication.isExitGoToLogin) {
                        rememberCheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Uses the preference alarm status, not the application's; 2 and 3 are kept, and any other
        // value becomes 0.
        if (prefs.getAlarmStatus() != 2 && prefs.getAlarmStatus() != 3) {

            prefs.setAlarmStatus(0);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the exit mode to 0, so the next login screen's onResume takes the 0 branch unless
        // the value is set again.
        MobileMedicalApplication.isExitGoToLogin = 0;
        if (pageViews != null)
            pageViews.clear();
        indicators = null;
        // A newer login screen may already have replaced instance, so it is cleared only if it
        // still points here.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Checkbox changes are not acted on; its state is set only in initData and onResume.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
