/*
 * Redraws the badge from the activity's newFriendApplyCount on each message whose what is 0. Every
 * message then goes on to the base class.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;

/** Shows the unread friend application count on the "new friends" entry of the friends screen. */
class UnreadCountHandler extends Handler {
    final MyFriendActivity activity;

    UnreadCountHandler(MyFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Does nothing until the badge view is bound.
        if (msg.what == 0 && activity.newFriendCount != null) {
            int count = activity.newFriendApplyCount;
            // A negative count matches no branch and leaves the badge as it was.
            if (count == 0) {
                activity.newFriendCount.setVisibility(View.GONE);
            } else if (count > 0 && count <= 99) {
                activity.newFriendCount.setVisibility(View.VISIBLE);
                activity.newFriendCount.setText(count + "");
                activity.newFriendCount.setBackgroundResource(R.drawable.unread_bg);
            } else if (count > 99) {
                activity.newFriendCount.setVisibility(View.VISIBLE);
                activity.newFriendCount.setText("");
                activity.newFriendCount.setBackgroundResource(R.drawable.consult_all_unreadmessage);
            }
        }
        super.handleMessage(msg);
    }
}
