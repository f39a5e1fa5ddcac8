/*
 * Refreshes the fragment's new-friend badge when the matching broadcast arrives.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新好友申请消息接收器
 */
class NewFriendReceiver extends BroadcastReceiver {
    final ContactsFragment fragment;

    NewFriendReceiver(ContactsFragment ct){
        this.fragment = ct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Compared against the same action string that registerFriendReceiver registers.
        if ("zenvator_has_new_friend_apply_doctor".equals(action)) {
            fragment.refreshNewFriendCount();
        }
    }
}
