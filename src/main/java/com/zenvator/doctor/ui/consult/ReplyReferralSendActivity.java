/*
 * Sends a doctor's reply on a referral. The referral id, message id and creator come from intent
 * extras under "id", "messageId" and "createby". The title-bar menu button is turned into a
 * transparent "send" button. A click trims the typed text, rejects it if empty, and otherwise
 * starts a ReferralReplyRequest that reports to the shared handler while a progress dialog shows.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.ReferralReplyRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;

/**
 * <p>
 * Title:ReplyReferralSendActivity
 * <／p>
 * <p>
 * Description: 转诊回复发送控件
 * <／p>
 * 
 */
public class ReplyReferralSendActivity extends MobileMedicalActivity implements View.OnClickListener {
    private Context context;

    // View组件
    private Button sendButton;
    EditText contentEdit;

    // 数据
    private int referralId;
    private int msgId;
    private String createBy;
    private String doctorId;

    // 账号选择
    private AccountChooserButtonAdd accountChooser;

    /**
     * Passed to each ReferralReplyRequest, so request results arrive here.
     */
    Handler handler = new ReplyReferralSendActivityHandler(this);

    @Override
    public void finish() {
        // 隐藏输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before super.finish, while the focused view's window token is
        // still valid.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void bindListener() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // Context is set here, so it is already assigned when initData and the click path use it.
        context = this;
        return R.layout.activity_replyreferralsend;
    }

    @Override
    public void initData() {
        // sendButton is assigned in initHolder, which must therefore run first.
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(R.string.send);
        // An ARGB value with alpha 00, so the button background is fully transparent and only the
        // text shows.
        sendButton.setBackgroundColor(Color.parseColor("#00000000"));

        Intent i = this.getIntent();
        // getIntExtra returns 0 when the key is absent, so a missing id is sent as "0".
        referralId = i.getIntExtra("id", 0);
        msgId = i.getIntExtra("messageId", 0);
        // getStringExtra returns null when "createby" is absent.
        createBy = i.getStringExtra("createby");

        UserPreferencesSource pf = new UserPreferencesSource(this);
        doctorId = pf.getName();
    }

    @Override
    public void initHolder() {
        // The title is a literal string here, not a string resource.
        setSubPageTitle("转诊意见", true);

        sendButton = (Button) findViewById(R.id.btnMenu);
        this.contentEdit = (EditText) findViewById(R.id.etReplyReferralSendContent);

        this.accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendReferralReply(referralId);
        }

    }

    /*
     * 转诊回复按钮
     */
    private void sendReferralReply(int referralId) {
        // Trimmed before both the check and the send, so "  ok " is sent as "ok" and a reply of
        // only spaces is rejected.
        String strContent = this.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strContent)) {
            playShortToast(R.string.replyreferralsend_content_null_toast);
        } else {
            ReferralReplyRequest request = new ReferralReplyRequest(handler, context);
            // The ints become decimal strings, for example referralId 12 gives "12". createBy
            // fills both of the last two arguments.
            request.setRequestFields(String.valueOf(referralId), strContent, String.valueOf(msgId), createBy, createBy);
            request.startAsync();
            playProgressDialog(context);
        }
    }
}
