/*
 * Collects a refusal reason for a VIP application and sends it with HandleVipMsgRequest. After
 * success the same MsgBean goes back with RESULT_OK, and VipMsgActivity.onActivityResult swaps it
 * into its list by bizId. A failed request only shows the server's message and leaves the form
 * open.
 */
package com.zenvator.doctor.ui.msg.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;

import http.HttpRequest;
import request.HandleVipMsgRequest;

/**
 * 拒绝VIP
 */
public class RefuseVipMsgActivity extends CustomEditTextActivity
{

    @Override
    public void setupEditText(String title, int buttonTitleId, String edHint, String content, int maxLen) {
        // Only content comes from the caller. The title, cancel-button text, hint and the
        // 150-character limit are fixed.
        super.setupEditText(getString(R.string.refuse_szsh), R.string.cancel, getString(R.string.pleases_fill_in_the_reason_for_rejection), content, 150);
    }

    @Override
    protected void onSubmit(String content)
    {
        // A reason made only of whitespace trims to "" and is refused with a toast, so no request
        // is sent.
        content = content.trim();
        if (TextUtils.isEmpty(content))
        {
            showToastRes(R.string.please_input_reject_reason);
            return;
        }
        final MsgBean bean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        HandleVipMsgRequest req = new HandleVipMsgRequest(this);
        // true with the reason marks a refusal, while the confirm button in VipMsgActivity sends
        // false and an empty reason.
        req.setParams(bean, true, content);
        req.setCallback(new HttpRequest.ResultCallback<Void>()
        {
            @Override
            public void onFail(String errorCode, String errorInfo, int resultType)
            {
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(String serverCode, String serverInfo, Void aVoid)
            {
                showToast(serverInfo);
                Intent intent = new Intent();
                intent.putExtra("msgBean", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        req.start(true);
    }
}
