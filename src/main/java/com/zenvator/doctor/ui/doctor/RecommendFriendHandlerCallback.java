/*
 * Handles the friend list reply. Code 1093 passes the response text to parseFriendList and 1094
 * shows it as a toast. The progress dialog is closed after the switch for every code, and
 * returning false lets the Handler continue its own dispatch.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class RecommendFriendHandlerCallback implements Handler.Callback {
	final SelectRecommendDoctorActivity activity;
	@Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        switch (what){
        	case 1093:
        		activity.parseFriendList(message.obj.toString());
        		break;
        	case 1094:
        		activity.playShortToast(message.obj.toString());
        		break;
        }
        activity.dismissProgressDialog();
        return false;
    }
	RecommendFriendHandlerCallback(SelectRecommendDoctorActivity activity) {
		this.activity = activity;
	}
}
