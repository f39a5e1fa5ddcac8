/*
 * Lets the user write a complaint tied to a push message and send it. initData takes the
 * PushMessageBean from the "pushMessageBean" extra. onClick checks that the text is not empty and
 * starts a ComplaintAddRequest, whose reply goes to the handler field while a progress dialog is
 * shown. The activity_feed_back layout supplies the views, and initHolder sets this screen's own
 * title.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.request.ComplaintAddRequest;
import com.zenvator.doctor.utils.ScreenUtils;

public class ComplainActivity extends MobileMedicalActivity implements View.OnClickListener {
    private Bundle extras;
    EditText feedBackEdit;
    private Button sendButton;
    private Context context;

    /**
     * Required: onClick calls getCreateBy on it, so the extra must hold a PushMessageBean.
     */
    private PushMessageBean pushMessage;

    @SuppressLint("HandlerLeak")
    Handler handler = new ComplainHandler(ComplainActivity.this);

    @Override
    public void bindListener() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        pushMessage = (PushMessageBean) extras.getSerializable("pushMessageBean");
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_complain_title, true);

        feedBackEdit = (EditText) findViewById(R.id.etFeedBack);
        sendButton = (Button) findViewById(R.id.btnFeedBackSend);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(80));
        sendParams.setMargins(ScreenUtils.scaleWidth(40), ScreenUtils.scaleHeight(10),
                ScreenUtils.scaleWidth(40), 0);

        sendButton.setLayoutParams(sendParams);
        ScreenUtils.setTextSize(sendButton, 28);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String content = feedBackEdit.getText().toString();
            // Only an exactly empty string is rejected; text made only of spaces is sent.
            if ("".equals(content)) {
                playShortToast(R.string.complain_content_null_toast);
            } else {
                // This request takes the context first and the handler second, the reverse of the
                // other requests in these screens.
                ComplaintAddRequest complaintAddRequest = new ComplaintAddRequest(context, handler);
                // The message's getCreateBy value goes in second place, between the fixed values
                // "1" and "0", with the typed text third.
                complaintAddRequest.setComplaintDetails("1", pushMessage.getCreateBy(), content, "0");
                complaintAddRequest.startAsync();
                playProgressDialog(context);
            }
        }
    }
}
