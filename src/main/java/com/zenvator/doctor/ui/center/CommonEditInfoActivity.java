/*
 * Edits a single profile field, chosen by the "type" extra: "email" or "doctorDescription". The
 * "name" extra becomes the title and label, and "content" is the starting text. initData sets the
 * input type, hint and length limit for that type. Save checks the text and sends a
 * DoctorBaseUpdateRequest whose result goes to resultHandler. The clear icon only empties the
 * field. An EmojiInputWatcher observes typing, and a profile-status receiver lives from initData
 * until onDestroy.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.DoctorBaseUpdateRequest;
import com.zenvator.doctor.utils.AccountUtils;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 医生基本信息修改（如：邮件、擅长描述等项）
 */
public class CommonEditInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * 输入内容的键
     */
    public static String CONTENT_KEY = "content";

    /**
     * Set in getLayoutId, so it is available to initHolder and everything after it.
     */
    private Context context;

    /**
     * 页面布局，当前页题头标签，文本输入框，文本输入框清理按钮，保存按钮
     */
    private RelativeLayout layoutRoot;
    private TextView labelView;
    EditText contentEdit;
    private Button saveButton;
    ImageView clearIcon;

    /**
     * 意图
     */
    private Intent intent;

    /**
     * 当前配置参数
     */
    private String title = "";// 标题栏名称
    private String editType = "";// 修改信息类别
    String content = "";// 修改信息内容
    private Boolean edited = false;// 是否修改过信息？

    int cursorEnd;
    boolean pendingFlag;
    String pendingValue;

    /**
     * 处理保存结果，更新ui
     */
    private Handler resultHandler = new EditInfoHandler(this);


    @Override
    public int getLayoutId() {
        // context is assigned first because initHolder uses it for the save text.
        context = this;
        return R.layout.activity_common_edit_info;
    }

    @Override
    public void initHolder() {
        saveButton = (Button) findViewById(R.id.btnMenu);
        // The title bar's menu button is shown and relabelled to act as the Save button.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(context.getResources().getString(R.string.save));
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_common_edit);
        labelView = (TextView) findViewById(R.id.tv_common_edit_label);
        contentEdit = (EditText) findViewById(R.id.et_common_edit_content);
        clearIcon = (ImageView) findViewById(R.id.iv_common_edit_delete);
        initLayoutParams();
    }

    @Override
    public void bindListener() {
        saveButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        // The watcher is built with this activity and receives every text change.
        contentEdit.addTextChangedListener(new EmojiInputWatcher(this));
    }

    @Override
    public void initData() {
        registerProfileReceiver();
        intent = getIntent();
        // Any other type gets neither an input configuration nor a save action, so Save does
        // nothing.
        editType = intent.getStringExtra("type");
        title = intent.getStringExtra("name");
        content = intent.getStringExtra("content");
        // 设置标题
        setSubPageTitle(title, true);

        if("email".equals(editType)) {
            // Email input allows up to 50 characters and is not forced onto a single line.
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            contentEdit.setHint(R.string.personal_info_emails_content_hint);
            contentEdit.setSingleLine(false);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }else if("doctorDescription".equals(editType)){
            contentEdit.setHint(R.string.personal_info_introduct_specialty_content_hint);
            // Descriptions allow up to 200 characters.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            contentEdit.setSingleLine(false);
        }
        labelView.setText(title);
        contentEdit.setText(content);
    }

    @Override
    public void initLayoutParams() {

        layoutRoot.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(32), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(32));

        ScreenUtils.setTextSize(labelView, 32);
        ScreenUtils.setTextSize(contentEdit, 32);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {// 保存用户修改信息
            if("email".equals(editType)) {//保存EMAIL修改信息
                content = contentEdit.getText().toString().trim();
                // Empty text passes, so saving "" clears the email. Non-empty text must pass
                // isValidEmail; for example, "abc" only shows the error toast.
                if(!TextUtils.isEmpty(content) && !AccountUtils.isValidEmail(content)) {
                    playShortToast(context.getResources().getString(R.string.emailaddress_error_toast));
                } else {
                    DoctorBaseUpdateRequest request = new DoctorBaseUpdateRequest(resultHandler, context);
                    request.setEmail(content);
                    // The progress dialog is shown after execute; resultHandler receives the
                    // outcome.
                    request.execute();
                    playProgressDialog(context);
                }
            } else if("doctorDescription".equals(editType)){//保存擅长描述
                content = contentEdit.getText().toString().trim();
                // Descriptions are sent without validation, only trimmed.
                DoctorBaseUpdateRequest request = new DoctorBaseUpdateRequest(resultHandler, context);
                request.setDescription(content);
                request.execute();
                playProgressDialog(context);
            }
        } else if (v == clearIcon) {// 点击“清空”，则清空内容
            // Clearing only empties the field; nothing is saved until Save is tapped.
            contentEdit.setText("");
        }
    }

    /**
     * Built with this activity when the object is constructed, and registered in initData.
     */
    public BroadcastReceiver profileReceiver = new ProfileStatusReceiver4(this);

    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(profileReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (profileReceiver != null) {
            // Paired with the registration in initData and done before super.onDestroy.
            unregisterReceiver(profileReceiver);
        }
        super.onDestroy();
    }
}
