/*
 * Load-more callback for SpecialMedicalRecordActivity; it always calls loadRecords(false), and
 * page advances only when SpecialRecordHandler receives a result.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.Callback;

class SpecialRecordMoreListener implements Callback {
    final SpecialMedicalRecordActivity activity;

    SpecialRecordMoreListener(SpecialMedicalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.loadRecords(false);
    }
}
