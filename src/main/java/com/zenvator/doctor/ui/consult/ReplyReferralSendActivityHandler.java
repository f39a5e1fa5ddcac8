/*
 * Finishes a referral reply in ReplyReferralSendActivity. 1005 toasts a fixed string, notifies the
 * home screen via onReferralReplied and returns the typed reply to the caller with result 1001.
 * 1007 shows obj and closes with result 1002. 1006 shows obj and keeps the screen open.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;

class ReplyReferralSendActivityHandler extends Handler {
    final ReplyReferralSendActivity activity;

    ReplyReferralSendActivityHandler(ReplyReferralSendActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.playShortToast(R.string.replyreferralsend_content_send_success_toast);
                MobileMedicalHomeActivity.onReferralReplied();
                Intent data = new Intent();
                // The extra key is "replay" as spelled, so the receiving code has to read that
                // same key. The text is not trimmed.
                data.putExtra("replay", this.activity.contentEdit.getText().toString());
                this.activity.setResult(1001, data);
                this.activity.finish();
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                break;
            case 1007:
                this.activity.playShortToast(message.obj.toString());
                this.activity.setResult(1002);
                this.activity.finish();
        }

        this.activity.dismissProgressDialog();
    }
}
