/*
 * Reacts to the message-change broadcast. It grows the row limit by one, marks the next refresh as
 * a reload and asks the list handler to requery the database.
 */
package com.zenvator.doctor.ui.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageChangeReceiver extends BroadcastReceiver {
    final MemberServiceMsgActivity activity;
    
    MessageChangeReceiver(MemberServiceMsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("zenvator_message_change_receiver_doctor".equals(action)) {
            activity.pageSize += 1;
            // With reloading set, refreshList reports the previous newItemCount again instead of
            // computing a fresh difference.
            activity.reloading = true;
            activity.handler.sendEmptyMessage(1005);
        }
    }
}
