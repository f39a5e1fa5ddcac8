/*
 * Turns request results into UI on the activity's behalf. For what 10 it closes the progress
 * dialog, shows the obj text as a toast and finishes the activity. For what 11 it closes the
 * progress dialog and shows an alert. Other codes are ignored.
 */
package com.zenvator.doctor.ui.center.cash;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.dialog.AlertDialogUtil;

class MyAccountHandler extends Handler {
    final MyAccountActivity activity;

    MyAccountHandler(MyAccountActivity myAccountActivity) {
        this.activity = myAccountActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.finish();
                break;
            case 11:
                activity.dismissProgressDialog();
                // When the message has no obj, the alert falls back to the
                // get_search_bank_failure_toast string; otherwise it shows the obj text.
                if (msg == null || msg.obj == null) {
                    AlertDialogUtil.showDialog(activity, activity.context.getResources()
                            .getString(R.string.note), activity.context.getResources()
                            .getString(R.string.get_search_bank_failure_toast),
                            R.drawable.infoicon);
                } else {
                    AlertDialogUtil.showDialog(activity, activity.context.getResources()
                            .getString(R.string.note), msg.obj.toString(),
                            R.drawable.infoicon);
                }
                break;
        }
    }
}
