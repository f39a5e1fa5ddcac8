/*
 * Routes network replies for IncomeHistoryActicity: 1005 carries income data, 3 carries
 * disbursement data and 1006 carries an error. Each of these codes dismisses the progress dialog
 * before doing its work.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class IncomeHistoryHandler extends Handler {
    final IncomeHistoryActicity activity;

    IncomeHistoryHandler(IncomeHistoryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.onIncomeResponse(msg.obj.toString());
                break;
            case 1006:
                activity.dismissProgressDialog();
                // When a 1006 reply has no object, a generic connection-failure text is shown
                // instead.
                if (msg != null && msg.obj != null) {
                    activity.playShortToast(msg.obj.toString());
                } else {
                    activity.playShortToast(activity.context.getResources().getString(R.string.connect_faile));
                }
                break;
            case 3:
                activity.dismissProgressDialog();
                // Disbursement replies use what 3 rather than 1005, which keeps them apart from
                // income replies on the same handler.
                activity.onDisbursementResponse(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
