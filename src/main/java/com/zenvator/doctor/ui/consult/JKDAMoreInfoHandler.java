/*
 * Turns failures of the health-record request into toasts. Only code 1051 is handled, and its arg1
 * and arg2 choose the text that is shown.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

/**
 * 监听请求回调
 *
 */
class JKDAMoreInfoHandler extends Handler {
    final JKDAMoreInfoActivity activity;

    JKDAMoreInfoHandler(JKDAMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1051:
                // arg1 0 means the server answered with a message, which is shown as it is. arg1 1
                // means a network failure, where arg2 -1 shows the timeout text and any other
                // value shows the general network error. Other arg1 values show nothing.
                if (msg.arg1 == 0) {
                    activity.playShortToast(msg.obj.toString());
                } else if (msg.arg1 == 1) {
                    if (msg.arg2 == -1) {
                        activity.playShortToast(R.string.connect_time_out);
                    } else {
                        activity.playShortToast(R.string.net_abnormal);
                    }
                }
                break;
            default:
                break;
        }
    }
}
