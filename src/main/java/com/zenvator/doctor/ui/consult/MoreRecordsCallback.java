/*
 * Bridges the list widget's Callback to MoreConsultaRecordsActivity, asking it for records with
 * requestRecords(false) whenever the callback fires.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.Callback;

class MoreRecordsCallback implements Callback {

    private final MoreConsultaRecordsActivity activity;

    MoreRecordsCallback(MoreConsultaRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.requestRecords(false);
    }
}
