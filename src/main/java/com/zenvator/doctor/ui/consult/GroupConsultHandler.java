/*
 * Handles replies on the group-consultation screen. Code 1005 shows doctors and fee from the
 * payload, and 1006, 1064 and 1008 toast the payload text. Code 1007 returns RESULT_OK and closes
 * the screen.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class GroupConsultHandler extends Handler {
    final GroupConsultActivity activity;

    GroupConsultHandler(GroupConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.showDoctorsAndFee(msg.obj.toString());
                break;
            case 1006:
            // Code 1006 falls through to this label, so 1006 and 1064 share one toast path.
            case 1064:
                String responseString = msg.obj.toString();
                activity.playShortToast(responseString);
                break;
            case 1007:
                activity.dismissProgressDialog();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1008:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        // Runs for every code, unhandled ones included, after the switch.
        activity.dismissProgressDialog();
    }
}
