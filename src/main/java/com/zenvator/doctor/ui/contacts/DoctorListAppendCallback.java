/*
 * Ends one page load of the doctor list. 1005 parses the response text and advances pageNumber, so
 * the next load asks for the following page; 1006 toasts the error text.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

class DoctorListAppendCallback implements Handler.Callback {
    final DoctorListActivity activity;

    DoctorListAppendCallback(DoctorListActivity doctorListActivity) {
        activity = doctorListActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.parseDoctorList(msg.obj.toString());
                activity.pageNumber++;
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        // A refresh load clears isRefresh and finishes the refresh; any other load resets the load
        // trigger instead, and the progress dialog closes in both cases.
        if (activity.isRefresh) {
            activity.isRefresh = false;
            activity.listView.finishRefreshNow();
        } else {
            activity.listView.resetLoadTrigger();
        }
        return false;
    }
}
