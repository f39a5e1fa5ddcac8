/*
 * Reacts to the outcome of sending a complaint. Each message first closes the progress dialog.
 * Code 1005 then shows a sent toast, clears the feedback box and closes the screen, and code 1006
 * shows an error toast.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

import java.util.Map;

class ComplainHandler extends Handler {
    final ComplainActivity activity;

    ComplainHandler(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.dismissProgressDialog();
        switch (msg.what) {
            case 1005:
                activity.playShortToast(R.string.complain_content_send_success_toast);
                activity.feedBackEdit.setText("");
                activity.finish();
                break;
            case 1006:
                // arg1 picks the error text. With 0, the payload is a map whose "data" entry is
                // shown. With 1, a fixed connection-failure string is shown. Any other value shows
                // nothing.
                if (msg.arg1 == 0) {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String responseString = map.get("data");
                    activity.playShortToast(responseString);
                } else if (msg.arg1 == 1) {
                    activity.playShortToast(R.string.connect_faile);
                }
            default:
                break;
        }
    }

}
