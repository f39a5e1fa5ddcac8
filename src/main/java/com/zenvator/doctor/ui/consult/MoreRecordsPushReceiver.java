/*
 * Holds a reference to MoreConsultaRecordsActivity and checks incoming broadcasts for the doctor
 * new-push refresh action.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoreRecordsPushReceiver extends BroadcastReceiver {

    private final MoreConsultaRecordsActivity activity;

    MoreRecordsPushReceiver(MoreConsultaRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so a broadcast whose getAction() is null simply fails the
        // match instead of throwing.
        if ("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor".equals(intent.getAction())) {
        }
    }
}
