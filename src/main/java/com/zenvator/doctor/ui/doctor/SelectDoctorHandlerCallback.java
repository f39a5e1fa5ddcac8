/*
 * Handles a page of platform doctors for SelectDoctorActivity. Only 1005 parses the page and
 * advances pageIndex, so a 1006 failure leaves pageIndex unchanged. After any code the progress
 * dialog is closed and the list's load trigger is reset.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class SelectDoctorHandlerCallback implements Handler.Callback {
	final SelectDoctorActivity activity;

	@Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        switch (what){
        	case 1005:
        		activity.parsePlatformDoctors(message.obj.toString());
        		activity.pageIndex = activity.pageIndex + 1;
        		break;
        	case 1006:
        		activity.playShortToast(message.obj.toString());
        		break;
        }
        activity.dismissProgressDialog();
        activity.platformListView.resetLoadTrigger();
        return false;
    }
	
	SelectDoctorHandlerCallback(SelectDoctorActivity activity) {
		this.activity = activity;
	}
}
