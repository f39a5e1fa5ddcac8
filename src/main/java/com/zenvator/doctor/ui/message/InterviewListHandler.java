/*
 * Receives the list request's reply: code 1005 carries JSON text to parse and store, code 1006 a
 * message to toast.
 */
package com.zenvator.doctor.ui.message;

import android.os.Handler;
import android.os.Message;

class InterviewListHandler extends Handler {
    final DoctorMessageFragment fragment;

    InterviewListHandler(DoctorMessageFragment doctorMessageFragment) {
        this.fragment = doctorMessageFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                this.fragment.parseInterviewList(msg.obj.toString());
                break;
            case 1006:
                this.fragment.playShortToast(msg.obj.toString());
                break;
        }
        // Runs for every message, success, failure or unknown code, so the dialog and the
        // pull-to-refresh indicator always close.
        this.fragment.dismissProgressDialog();
        this.fragment.listView.finishRefreshNow();
    }
}
