/*
 * Reloads the friend doctor list of SelectRecommendDoctorActivity when a broadcast with action
 * zenvator_has_new_friend_doctor arrives, and ignores other actions. The activity registers it in
 * initData and unregisters it in onDestroy.
 */
package com.zenvator.doctor.ui.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 好友添加广播接收者
 * <p>
 * 具体作用：
 * <p>
 * ①监听 添加好友后 发出的广播事件，然后重新加载 医生圈好友列表
 */
class FriendDoctorReceiver extends BroadcastReceiver {  
    final SelectRecommendDoctorActivity activity;

    @Override  
    public void onReceive(Context context, Intent intent) {  
        if("zenvator_has_new_friend_doctor".equals(intent.getAction())) {
            intent.getStringExtra("friendId");
            // 重新加载医圈好友
            activity.loadFriendDoctors();  
        }
    }

    FriendDoctorReceiver(SelectRecommendDoctorActivity activity) {
        super();
        this.activity = activity;
    }
}
