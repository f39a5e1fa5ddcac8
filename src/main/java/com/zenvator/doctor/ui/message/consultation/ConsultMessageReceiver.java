/*
 * On the consult-change action, reloads both the unhandled and the handled list of the consult
 * screen. Any other action is ignored.
 */
package com.zenvator.doctor.ui.message.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConsultMessageReceiver extends BroadcastReceiver {
    final ConsultMessageActivity activity;

    ConsultMessageReceiver(ConsultMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must equal the action registered in ConsultMessageActivity. Redraws from local data only.
        if ("zenvator_push_consult_message_change_receiver_doctor".equals(intent.getAction())) {
            // Unhandled first, then handled, the same order the message handler uses.
            activity.loadUnhandledList();
            activity.loadHandledList();
        }
    }
}
