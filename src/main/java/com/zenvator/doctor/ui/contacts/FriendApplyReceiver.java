/*
 * Listens for the new-friend-apply broadcast that MyFriendActivity registers and asks that
 * activity to recount unread requests. Other actions are ignored.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听好友申请的广播接收者
 */
class FriendApplyReceiver extends BroadcastReceiver {

    final MyFriendActivity activity;

    FriendApplyReceiver(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This must match the action added in MyFriendActivity.registerFriendReceiver.
        if("zenvator_has_new_friend_apply_doctor".equals(action)){
            //收到好友申请消息，刷新个数
            activity.refreshNewFriendCount();
        }
    }
}
