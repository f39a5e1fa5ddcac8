/*
 * Forwards a tapped search-result row to the activity's main handler as message 0, carrying the
 * searchDoctors entry at the tapped position.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * ListView item click handler on search results.
 */
class DoctorListClickListener implements AdapterView.OnItemClickListener {
    final SelectDoctorActivity activity;

    DoctorListClickListener(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = new Message();
        msg.what = 0;
        // There is no bounds check here, so position must index an existing searchDoctors entry.
        msg.obj = activity.searchDoctors.get(position);
        activity.mainHandler.sendMessage(msg);
    }
}
