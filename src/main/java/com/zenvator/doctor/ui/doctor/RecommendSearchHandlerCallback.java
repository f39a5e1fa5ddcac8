/*
 * Handles the doctor search reply. Code 1005 sends the response text to parseSearchResults and
 * 1006 shows it as a toast. Each case closes the progress dialog, and the call after the switch
 * also closes it for any other code.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class RecommendSearchHandlerCallback implements Handler.Callback {
	final SelectRecommendDoctorActivity activity;
	@Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        switch (what){
        	case 1005:
        		activity.dismissProgressDialog();
        		activity.parseSearchResults(message.obj.toString());
        		break;
        	case 1006:
        		activity.dismissProgressDialog();
        		activity.playShortToast(message.obj.toString());
        		break;
        }
        activity.dismissProgressDialog();
        return false;
    }
	RecommendSearchHandlerCallback(SelectRecommendDoctorActivity activity) {
		this.activity = activity;
	}
}
