/*
 * Reacts to replies for RemoveRelationActivity. On 1005 it toasts a fixed string, sets the message
 * state to "1" and closes. On 1006 it shows obj and stays open. On 1007 it shows obj, marks the
 * message handled and closes.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class RemoveRelationActivityHandler extends Handler {
    final RemoveRelationActivity activity;

    RemoveRelationActivityHandler(RemoveRelationActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                this.activity.playShortToast(R.string.removerelation_content_send_success_toast);
                this.activity.updateMessageState("1", "");
                this.activity.finish();
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                break;
            case 1007:
                this.activity.dismissProgressDialog();
                this.activity.playShortToast(message.obj.toString());
                this.activity.markMessageHandled();
                this.activity.finish();
        }

        // Runs for every code, so a screen left open on 1006 is also freed from its dialog.
        this.activity.dismissProgressDialog();
    }
}
