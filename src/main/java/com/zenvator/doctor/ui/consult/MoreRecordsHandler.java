/*
 * Receives request results on the main thread for MoreConsultaRecordsActivity. Code 1005 hands the
 * body string to parseRecords, 1006 shows the body as a short toast, and any other code is
 * ignored.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class MoreRecordsHandler extends Handler {

    private final MoreConsultaRecordsActivity activity;

    MoreRecordsHandler(MoreConsultaRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            case 1005:
                activity.parseRecords(msg.obj.toString());
                break;
            default:
                break;
        }
        // Runs for every message code, unknown ones included, so the progress dialog and the
        // list's refresh and load-more states are reset after each reply.
        activity.dismissProgressDialog();
        activity.listView.finishRefreshNow();
        activity.listView.resetLoadTrigger();
    }
}
