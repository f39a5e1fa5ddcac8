/*
 * Turns a tap on row pos into a message with what 0 that carries ringDoctors.get(pos), and sends
 * it to the activity's mainHandler. Row positions must line up with the order of ringDoctors.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class SelectDoctorItemClickListener implements AdapterView.OnItemClickListener {
	final SelectDoctorActivity activity;

	@Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        Message message = new Message();
        message.what = 0;
        message.obj = activity.ringDoctors.get(pos);
        activity.mainHandler.sendMessage(message);
    }
	
	SelectDoctorItemClickListener(SelectDoctorActivity activity) {
		this.activity = activity;
	}
}
