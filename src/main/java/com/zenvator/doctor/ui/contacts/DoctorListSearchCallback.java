/*
 * Handles one page of doctor-list results read by parseListDoctorResponse. 1005 parses the
 * response text and advances pageNumber; 1006 toasts the error text.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

class DoctorListSearchCallback implements Handler.Callback {
    final DoctorListActivity activity;

    DoctorListSearchCallback(DoctorListActivity doctorListActivity) {
        activity = doctorListActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.parseListDoctorResponse(msg.obj.toString());
                activity.pageNumber++;
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        // After either case the dialog closes; a refresh load clears isRefresh and finishes the
        // refresh, while a paging load resets the load trigger.
        if (activity.isRefresh) {
            activity.isRefresh = false;
            activity.listView.finishRefreshNow();
        } else {
            activity.listView.resetLoadTrigger();
        }
        return false;
    }
}
