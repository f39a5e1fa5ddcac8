/*
 * Listens for three broadcasts and lights the unread dot of the matching consult tab unless that
 * tab is the one shown, as tracked by fragment.tabIndex. The leave-message broadcast maps to tab
 * 1, the SIP unread broadcast to tab 0 and the interview broadcast to tab 2.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ConsultLeaveMsgReceiver extends BroadcastReceiver {

    final ConsultFragment fragment;

    ConsultLeaveMsgReceiver(ConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("zenvator_leave_msg_data_change_receiver_doctor".equals(action)) {
            if (fragment.tabIndex != 1) {
                fragment.unreadPointLy.setVisibility(View.VISIBLE);
            }
            // The leave-message list is refreshed even while its tab is visible, so the shown list
            // stays current.
            fragment.leaveMsgFragment.refreshList();
        } else if ("zenvator_sip_unread_message_receiver_doctor".equals(action)) {
            if (fragment.tabIndex != 0) {
                // A missing bjxh_state reads as 0, which is not among the listed states, so no dot
                // is lit.
                int state = intent.getIntExtra("bjxh_state", 0);
                if (state == 1 || state == 6
                        || state == 5 || state == 7) {
                    fragment.unreadPointZx.setVisibility(View.VISIBLE);
                }
            }
        } else if ("zenvator_push_interview_unread_receiver_doctor".equals(action)) {
            if (fragment.tabIndex != 2) {
                fragment.unreadPointMz.setVisibility(View.VISIBLE);
            }
        }
    }
}
