/*
 * Collects a rejection reason of up to 150 characters, sends it with the message through
 * RefuseTask, and on success returns the same message to the caller with RESULT_OK and closes.
 */
package com.zenvator.doctor.ui.msg.hz;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;

import http.HttpRequest;
import msgtask.RefuseTask;

public class RefuseHzActivity extends CustomEditTextActivity {
    @Override
    public void initEditor(String title, int hintId, String symbol, String content, int maxSize) {
        // Every argument except content is replaced, so this screen always uses the rejection
        // title, hint and a 150-character limit.
        super.initEditor(getString(R.string.title_reject_cause), R.string.app_mvc_msg_input_hint_doc, getString(R.string.app_mvc_symbol_limit_more), content, 150);
    }

    @Override
    protected void onSubmit(String content) {
        // Trimming first means text made only of spaces counts as empty and is refused with a
        // hint.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.app_mvc_msg_inputhint);
            return;
        }
        // Read from the "msgBean" extra of the launching intent and handed back as is on success,
        // so the caller can move it to the top.
        MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        RefuseTask task = new RefuseTask(this);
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
                intent.putExtra("msgBean", msgBean);
                setResult(RESULT_OK, intent);
                // On failure only a toast is shown and the screen stays open for another try.
                finish();
            }
        });
        task.execute(true);
    }
}
