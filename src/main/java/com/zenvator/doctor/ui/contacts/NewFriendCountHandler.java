/*
 * Draws the new-friend-application badge on the main thread from the count the fragment stored.
 * refreshNewFriendCount writes newFriendApplyCount and then posts message 0 here, so the value
 * read is the latest one.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.R;

/**
 * 修改新好友申请数的接收器
 */
class NewFriendCountHandler extends Handler {
    final ContactsFragment fragment;

    NewFriendCountHandler(ContactsFragment ct) {
        fragment = ct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The view is null until initHolder has run; a message arriving earlier changes
                // nothing.
                if (fragment.newFriendCountText != null) {
                    // Example: a count of 0 hides the badge, 5 shows "5" on unread_bg, and 120
                    // shows an empty badge with the consult_all_unreadmessage background. A
                    // negative count leaves the badge as it was.
                    if (fragment.newFriendApplyCount == 0) {
                        fragment.newFriendCountText
                                .setVisibility(View.GONE);
                    } else if (fragment.newFriendApplyCount > 0 && fragment.newFriendApplyCount <= 99) {
                        fragment.newFriendCountText
                                .setVisibility(View.VISIBLE);
                        fragment.newFriendCountText
                                .setText(fragment.newFriendApplyCount + "");
                        fragment.newFriendCountText
                                .setBackgroundResource(R.drawable.unread_bg);
                    } else if (fragment.newFriendApplyCount > 99) {
                        fragment.newFriendCountText
                                .setVisibility(View.VISIBLE);
                        fragment.newFriendCountText.setText("");
                        fragment.newFriendCountText
                                .setBackgroundResource(R.drawable.consult_all_unreadmessage);
                    }
                }

                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
