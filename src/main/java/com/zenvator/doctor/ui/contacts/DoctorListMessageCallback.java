/*
 * Passes the main doctor-set reply to parseMajorDoctors on 1005 or toasts it on 1006, then closes
 * the progress dialog and resets the load trigger; pageNumber and isRefresh are left as they are.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

class DoctorListMessageCallback implements Handler.Callback {
    final DoctorListActivity activity;

    DoctorListMessageCallback(DoctorListActivity doctorListActivity) {
        activity = doctorListActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.parseMajorDoctors(msg.obj.toString());
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
        }
        activity.dismissProgressDialog();
        activity.listView.resetLoadTrigger();
        return false;
    }
}
