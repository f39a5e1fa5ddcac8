/*
 * Handles results of the fragment's consult menu work. Code 1005 opens AddMzActivity with a
 * patient id taken from the bean that matches consultType, and code 1006 toasts the message text.
 * The progress dialog is then dismissed.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.ui.consult.AddMzActivity;

class ConsultMenuHandler extends Handler{
	final MessageNewFragment fragment;
	ConsultMenuHandler(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
             	// Without an attached activity the method returns here and skips the dismissal at
             	// the end.
             	if(fragment.mActivity!=null){
             		Intent intent = new Intent(fragment.mActivity,AddMzActivity.class);
					// The bundle belongs to the fragment and is written in place, so keys put by
					// earlier launches stay in it.
					fragment.bundle.putString("from", "DoctorControlPopuwindow");
                	// consultType "1", "2" or "3" selects consultFllowUpBean, consultZZBean or
                	// consultHZBean as the patient id source; any other value adds none.
                	if ("1".equals(fragment.consultType)){
                		fragment.bundle.putSerializable("patientId", fragment.consultFllowUpBean.getPatientId());
                		}else if ("2".equals(fragment.consultType)){
                		fragment.bundle.putSerializable("patientId", fragment.consultZZBean.getPatientId());
                		}else if ("3".equals(fragment.consultType)){
                		fragment.bundle.putSerializable("patientId", fragment.consultHZBean.getPatientId());
               				 }
					intent.putExtras(fragment.bundle);
					fragment.mActivity.startActivity(intent);
             		}else{
             			return;
             		}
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
