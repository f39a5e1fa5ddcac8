/*
 * Applies record-request replies to the face-diagnosis list. Code 1005 hands the payload's text to
 * handleResponse, and 1006 toasts it.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class FaceDiagnosisHandler extends Handler {
    final FaceDiagnosisInfo info;

    FaceDiagnosisHandler(FaceDiagnosisInfo info) {
        this.info = info;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                info.handleResponse(msg.obj.toString());
                break;
            case 1006:
                info.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        // Runs for every code, so the dialog, the list's refresh state and its load trigger are
        // always reset.
        info.dismissProgressDialog();
        info.listView.finishRefreshNow();
        info.listView.resetLoadTrigger();
    }
}
