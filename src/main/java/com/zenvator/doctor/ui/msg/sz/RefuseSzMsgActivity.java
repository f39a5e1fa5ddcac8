/*
 * Collects a reason for refusing a message and sends it with HandleSzMsgRequest. On success it
 * returns the same MsgBean with RESULT_OK to SzMsgActivity, which started it for result. A failure
 * only shows the server's message and leaves the form open, so the user can retry.
 */
package com.zenvator.doctor.ui.msg.sz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;

import http.HttpRequest;
import request.HandleSzMsgRequest;

public class RefuseSzMsgActivity extends CustomEditTextActivity
{

    @Override
    public void setupEditText(String title, int buttonTitleId, String edHint, String content, int maxLen) {
        // Only content comes from the caller. The title, cancel-button text, hint and the
        // 150-character limit are always fixed here.
        super.setupEditText(getString(R.string.refuse_szsh), R.string.cancel, getString(R.string.pleases_fill_in_the_reason_for_rejection), content, 150);
    }

    @Override
    protected void onSubmit(String content)
    {
        // Trimming first makes a reason of only spaces count as empty. For example, "   " becomes
        // "", so the toast is shown instead of a request.
        content = content.trim();
        if (TextUtils.isEmpty(content))
        {
            showToastRes(R.string.please_input_reject_reason);
            return;
        }
        final MsgBean bean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        HandleSzMsgRequest req = new HandleSzMsgRequest(this);
        // true with the reason marks the request as a refusal, while SzMsgActivity's accept path
        // sends false and "".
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
