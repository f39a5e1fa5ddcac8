/*
 * Collects reply text of up to 200 characters, sends it with the message through ReplyTask, and on
 * success returns that message to the caller with RESULT_OK and closes.
 */
package com.zenvator.doctor.ui.msg.hz;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;

import http.HttpRequest;
import msgtask.ReplyTask;

public class ReplyHzActivity extends CustomEditTextActivity {
    @Override
    public void initEditor(String title, int hintId, String symbol, String content, int maxSize) {
        // Every argument except content is replaced; the same limit of 200 feeds both the shown
        // symbol text and the maximum length.
        super.initEditor(getString(R.string.msg_reply_apply), R.string.msg_inputreplyhint, getString(R.string.app_mvc_symbol_limit, "200"), content, 200);
    }

    @Override
    protected void onSubmit(String content) {
        // Only an empty string is refused here; the text is sent as typed, with no trimming.
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.app_mvc_reply_hint);
            return;
        }
        MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        ReplyTask task = new ReplyTask(this);
        task.setParams(msgBean, content);
        task.setCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFail(String url, String reason, int tag) {
                showToast(reason);
            }

            @Override
            public void onSuccess(String url, String msg, Void aVoid) {
                showToast(msg);

                Intent intent = new Intent();
                // Hands back the message it was given; on failure the screen stays open.
                intent.putExtra("msgBean", msgBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        task.execute(true);
    }
}
