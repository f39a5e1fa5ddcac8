/*
 * Lets the user set a new password, either while logged in (fromPage "change", which also asks for
 * the current password) or after forgetting it (fromPage "forget", keyed by the phone number from
 * the extras). getLayoutId and initHolder set up the context and views, and initData reads the
 * extras and shows or hides the current-password row. onClick validates the inputs, then sends
 * ResetPasswordRequest or ForgetPasswordResetRequest with resetHandler as the callback. As a
 * TextWatcher it strips spaces while typing, and ResetPwdHandler and its dialog listeners read
 * fromPage, phoneNumber, context and userSettings from here.
 */
package com.zenvator.doctor.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.ResetPasswordRequest;
import com.zenvator.doctor.account.ForgetPasswordResetRequest;
import com.zenvator.doctor.utils.ScreenUtils;

public class ResetPwdActivity extends MobileMedicalActivity implements TextWatcher, View.OnClickListener
{
    private TextView remindText;//提示文字
    private LinearLayout nowPwdLayout;//当前密码LinearLayout
    private EditText nowPwdEdit;//当前密码
    private EditText newPwdEdit;//新密码
    private EditText newPwdAgainEdit;//再次输入新密码
    private Button okButton;//确认按钮
    
    private String nowPwd;//当前密码
    private String newPwd;//新密码
    private String newPwdAgain;//再次输入密码
    
    /**
     * Assigned only in getLayoutId and read by the handler and click listeners, so it has to be
     * set before any of them run.
     */
    Context context;//上下文
    
    private String randomCode;//随机验证码
    /**
     * Holds the "from" extra; "change" and "forget" are the only values that pick a branch here,
     * in ResetPwdHandler and in ResendCodeClickListener.
     */
    String fromPage;//接收页面来源
    String phoneNumber;//接收注册手机号
    private Bundle extras;
    
    UserPreferencesSource userSettings;
    
    /**
     * Created together with the activity, and ResetPwdHandler keeps a reference back to this
     * instance to read its fields and finish it.
     */
    private Handler resetHandler = new ResetPwdHandler(this);
    
    /**
     * Only the two new-password fields are emptied, so the current password survives a failed
     * check.
     */
    public void clearInputs(){
    	newPwdEdit.setText("");
    	newPwdAgainEdit.setText("");
    }
    
    
    
    
    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    /**
     * Only the plain space character counts, so tabs and other whitespace pass; for example "ab c"
     * gives false and "abc" gives true.
     */
    boolean hasNoSpace(String s) {
		return s.indexOf(" ") == -1;
    }
    
    @Override
    public void bindListener()
    {
        //确认按钮监听
        okButton.setOnClickListener(this);
        
    }

    @Override
    public int getLayoutId()
    {
        // initData builds UserPreferencesSource from context, so it depends on this assignment
        // having run first.
        context = this;
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initData()
    {
        extras = getIntent().getExtras();
        
        userSettings = new UserPreferencesSource(context);
        phoneNumber = extras.getString("register_phone_number");
        randomCode = extras.getString("register_phone_random");
        
        fromPage = extras.getString("from");
        
        // For "change" the current-password row and its separator line are shown and the title is
        // replaced; for "forget" both are hidden; any other value keeps the layout and title that
        // initHolder set.
        if("change".equals(fromPage)){
            nowPwdLayout.setVisibility(View.VISIBLE);
            setSubPageTitle(context.getResources().getString(R.string.reset_pwd), true);
            findViewById(R.id.view_reset_pwd_line2).setVisibility(View.VISIBLE);
        }else if ("forget".equals(fromPage)){
            setSubPageTitle(context.getResources().getString(R.string.forget_pwd), true);
            nowPwdLayout.setVisibility(View.GONE);
            findViewById(R.id.view_reset_pwd_line2).setVisibility(View.GONE);
        }
    }

    @Override
    public void initHolder()
    {
        // Provisional title, replaced in initData for the "change" and "forget" origins.
        setSubPageTitle(R.string.reset_pwd, true);
        remindText = (TextView)findViewById(R.id.tv_reset_pwd_remind);
        nowPwdLayout = (LinearLayout)findViewById(R.id.layout_now_pwd);
        nowPwdEdit = (EditText)findViewById(R.id.et_now_pwd);
        
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd_content);
        // Only the two new-password fields get this watcher, so the current-password field is
        // cleaned only when one of them changes.
        newPwdEdit.addTextChangedListener (this);
        
        newPwdAgainEdit = (EditText) findViewById(R.id.et_new_pwd_again_content);
        newPwdAgainEdit.addTextChangedListener (this);
        
        okButton = (Button) findViewById(R.id.btnResetPwdOk);
        
        initLayoutParams();
    }

    @Override
    public void initLayoutParams()
    {
    	// One params object is shared by the three rows, giving each the same scaled height and
    	// left margin.
    	LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(92));
    	rowParams.leftMargin = ScreenUtils.scaleWidth(20);
   
    	findViewById(R.id.layout_now_pwd).setLayoutParams(rowParams);
    	findViewById(R.id.layout_new_pwd).setLayoutParams(rowParams);
    	findViewById(R.id.layout_new_pwd_again).setLayoutParams(rowParams);
    	
    	
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(96));
        remindText.setLayoutParams(params);
        
        // All three edit boxes fill their rows and receive the same scaled left padding.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        
        nowPwdEdit.setLayoutParams(editParams);
        nowPwdEdit.setPadding(ScreenUtils.scaleWidth(74), 0, 0, 0);
        
        newPwdEdit.setLayoutParams(editParams);
        newPwdEdit.setPadding(ScreenUtils.scaleWidth(74), 0, 0, 0);
        newPwdAgainEdit.setLayoutParams(editParams);
        newPwdAgainEdit.setPadding(ScreenUtils.scaleWidth(74), 0, 0, 0);
        
        // The confirm button gets scaled side margins and a scaled gap above it.
        LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(90));
        okLayoutParams.setMargins(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(90), ScreenUtils.scaleWidth(50), 0);
        okButton.setLayoutParams(okLayoutParams);
        
        ScreenUtils.setTextSize(remindText, 30);
        ScreenUtils.setTextSize((TextView)findViewById(R.id.tv_now_pwd_lable), 32);
        ScreenUtils.setTextSize(nowPwdEdit, 32);
        ScreenUtils.setTextSize((TextView)findViewById(R.id.tv_new_pwd_lable), 32);
        ScreenUtils.setTextSize(newPwdEdit, 32);
        ScreenUtils.setTextSize((TextView)findViewById(R.id.tv_new_pwd_again_lable), 32);
        ScreenUtils.setTextSize(newPwdAgainEdit, 32);
        ScreenUtils.setTextSize(okButton, 38);
        
        
    }

    @Override
    public void onClick(View v)
    {
        if(v == okButton){
            
            // Values are trimmed first, so leading or trailing spaces never count toward the
            // length check.
            nowPwd = nowPwdEdit.getText().toString().trim();//获得当前密码
            newPwd = newPwdEdit.getText().toString().trim();//获得新密码
            newPwdAgain = newPwdAgainEdit.getText().toString().trim();//获得重新密码
            // The checks run in this order and stop at the first failure, which shows its toast
            // and clears the new-password fields. The current password is required only for the
            // "change" origin.
            if("change".equals(fromPage) && TextUtils.isEmpty(nowPwd)){
            	playShortToast(context.getResources().getString(R.string.now_pwd_null_toast));
                clearInputs();
            } else if (TextUtils.isEmpty(newPwd)) {
            	playShortToast(R.string.pwd_null_toast);
                clearInputs();
            } else if (TextUtils.isEmpty(newPwdAgain)) {
            	playShortToast(R.string.resetpwd_null_toast);
                clearInputs();
            } else if(newPwd .length()<6||newPwd.length() >20){
            	playShortToast(R.string.pwd_format_error_toast);
                clearInputs();
            }else if(!newPwdAgain.equals(newPwd)) {
            	playShortToast(R.string.resetpwd_not_equal_pwd_toast);
                clearInputs();
            }else{//发送网络请求，进行修改密码操作
                // newPwdAgain equals newPwd at this point. The progress dialog shown after execute
                // is closed by ResetPwdHandler on codes 1009 and 1010. With any other fromPage no
                // request is sent and no dialog appears.
                if("change".equals(fromPage)){
                    ResetPasswordRequest request = new ResetPasswordRequest(context, resetHandler);
                    request.setPasswords(nowPwd, newPwdAgain);
                    request.execute();
                    playProgressDialog(context);
                } else if ("forget".equals(fromPage)){
                    // The forgotten-password path sends the phone number from the extras instead
                    // of a current password.
                    ForgetPasswordResetRequest request = new ForgetPasswordResetRequest(context , resetHandler);
                    request.setResetParams(phoneNumber, newPwdAgain);
                    request.execute();
                    playProgressDialog(context);
                }
            }
        } 
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Fields are checked in priority order, and only the first one holding a space is cleaned
        // in this call. setText fires the watcher again; that second pass finds no space and
        // stops.
        if (!hasNoSpace(newPwdEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            // Every space is removed, wherever it sits.
            newPwdEdit.setText(newPwdEdit.getText().toString().replace(" ", ""));
            // The cursor is placed at the end of the cleaned text, so typing a space after "abc"
            // leaves "abc" with the cursor at 3.
            Selection.setSelection(newPwdEdit.getText(), newPwdEdit.getText().length());
        } else if (!hasNoSpace(newPwdAgainEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            newPwdAgainEdit.setText(newPwdAgainEdit.getText().toString().replace(" ", ""));
            Selection.setSelection(newPwdAgainEdit.getText(), newPwdAgainEdit.getText().length());
        } else if (!hasNoSpace(nowPwdEdit.getText().toString())) {
            Toast.makeText(this, context.getResources().getString(R.string.not_have_space), Toast.LENGTH_SHORT).show();
            nowPwdEdit.setText(nowPwdEdit.getText().toString().replace(" ", ""));
            Selection.setSelection(nowPwdEdit.getText(), nowPwdEdit.getText().length());
        }
    }

}
