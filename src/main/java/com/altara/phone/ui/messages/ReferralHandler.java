/*
 * Handles results of starting a referral. Code 1005 opens doctor selection with
 * consultFllowUpBean, and code 1006 toasts the message text. Every message then closes the
 * progress dialog.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.ui.doctor.SelectDoctorActivity;

class ReferralHandler extends Handler{
	final  MessageNewFragment fragment;
	ReferralHandler(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
             	Intent intent = new Intent(fragment.mActivity,SelectDoctorActivity.class);
             	// This select_doctor_type value is the only difference from the 1005 case of the
             	// group consultation handler.
             	fragment.bundle.putString("select_doctor_type", "initiate_referral");
             	fragment.bundle.putSerializable("consultFllowUpBean", fragment.consultFllowUpBean);
				intent.putExtras(fragment.bundle);
				fragment.mActivity.startActivity(intent);
                break;
            case 1006:
            	// msg.obj must be non-null, since its text becomes the toast.
            	fragment.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        fragment.dismissProgressDialog();

}
}
