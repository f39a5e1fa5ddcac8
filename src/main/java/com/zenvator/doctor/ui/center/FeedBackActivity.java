/*
 * Collects feedback text and submits it with ComplaintAddRequest, whose reply goes to a
 * FeedBackHandler built with this activity. initHolder finds the views and sizes them,
 * bindListener wires the send button to onClick, and onClick rejects blank input with a toast
 * before sending anything.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.ComplaintAddRequest;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的中心
 * 反馈
 */
public class FeedBackActivity extends MobileMedicalActivity implements View.OnClickListener  {

    EditText feedbackEdit;
    private Button sendButton;

    Context context;
    private Map requestMap = new HashMap();


    @SuppressLint("HandlerLeak")
    Handler handler = new FeedBackHandler(this);

    @Override
    public void bindListener() {

        sendButton.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        // Assigned here so onClick can use it for the toast text, the request and the progress
        // dialog.
        context = this;
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initHolder() {

        setSubPageTitle(R.string.center_tv_feedback, true);

        feedbackEdit = (EditText) findViewById(R.id.etFeedBack);
        sendButton = (Button) findViewById(R.id.btnFeedBackSend);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // The divider is 2 design units high after scaling.
        findViewById(R.id.viewFeedBack).getLayoutParams().height = ScreenUtils.scaleHeight(2);

        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(90));
        sendButtonParams.setMargins(ScreenUtils.scaleWidth(38), ScreenUtils.scaleHeight(50), ScreenUtils.scaleWidth(34), 0);
        sendButton.setLayoutParams(sendButtonParams);


        // The text box has a fixed height of 344 design units, with inner padding so the text
        // stays clear of its edges.
        LinearLayout.LayoutParams feedbackEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.scaleHeight(344));//　宽高
        feedbackEdit.setLayoutParams(feedbackEditParams);
        feedbackEdit.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(10), ScreenUtils.scaleHeight(30));

        ScreenUtils.setTextSize(sendButton, 32);
        ScreenUtils.setTextSize(feedbackEdit, 32);

    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            String content = feedbackEdit.getText().toString().trim();
            // Because of trim, input made only of spaces or line breaks counts as empty and is not
            // sent.
            if ("".equals(content)) {
                playShortToast(context.getResources().getString(R.string.feed_back_content_null_toast));
            } else {
                //提交反馈
                ComplaintAddRequest addRequest = new ComplaintAddRequest(context, handler);
                // Type "2" is sent with every submission from this screen, together with the
                // trimmed text.
                addRequest.setTypeAndContent("2", content);
                addRequest.startAsync();
                // The dialog opens after the request starts; the handler receives the outcome.
                playProgressDialog(context);
            }
        }
    }

}
