/*
 * Handles every message posted to the list activity's handler. Codes 1005 and 1006 close the
 * progress dialog, and 1006 also shows obj as a toast. For all codes it then stops the refresh
 * indicator, resets the load trigger and rebuilds the list from the database. Returning false lets
 * the Handler's own handleMessage run as well.
 */
package com.zenvator.doctor.ui.message.service;

import android.os.Handler;
import android.os.Message;

class MemberServiceMsgCallback implements Handler.Callback {
    final MemberServiceMsgActivity activity;
    
    MemberServiceMsgCallback(MemberServiceMsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1005:
                activity.dismissProgressDialog();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(message.obj.toString());
                break;
            default:
                break;
        }
        activity.listView.finishRefreshNow();
        activity.listView.resetLoadTrigger();
        activity.refreshList();
        return false;
    }
}
