package com.zenvator.doctor.ui.doctor;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * ListView item click handler: sends the clicked platform doctor to the
 * activity's handler; a position past the end of the list is ignored.
 */
class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final SelectDoctorActivity activity;

    DoctorItemClickListener(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A position equal to the list size is ignored. That row lies past the platformDoctors
        // entries, so get(position) would throw IndexOutOfBoundsException.
        if (position != activity.platformDoctors.size()) {
            // Message 0 carries the clicked doctor in obj.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity.platformDoctors.get(position);
            activity.mainHandler.sendMessage(msg);
        }
    }
}
