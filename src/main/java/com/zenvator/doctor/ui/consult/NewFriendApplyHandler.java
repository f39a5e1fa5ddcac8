/*
 * Handles the outcomes of agreeing to or refusing a friend application in NewFriendApplyActivity.
 * Each listed code first dismisses the progress dialog. Codes 1087 and 1089 only toast the server
 * text. Codes 1086 and 1088 show fixed success strings, and 1007 and 1008 show server text; all
 * four then update the message state and close the screen. Unknown codes are ignored and leave the
 * dialog showing.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.R;

class NewFriendApplyHandler extends Handler {

    private final NewFriendApplyActivity activity;

    NewFriendApplyHandler(NewFriendApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1087:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1086:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.agree_new_friend_apply_success_toast);
                // markAgreed and checkContactAndApply run before finish, so both act on the
                // activity's current push message.
                activity.markAgreed();
                activity.checkContactAndApply();
                activity.finish();
                break;
            case 1089:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1088:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.refuse_new_friend_apply_success_toast);
                // This path also calls markAgreed, then removes the applicant (the push message's
                // creator) from friends and notifies observers of SipMessage.MESSAGE_URI of a
                // change.
                activity.markAgreed();
                activity.removeFriends(new String[]{activity.pushMessage.getCreateBy()});
                activity.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
                activity.finish();
                break;
            case 1007:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                // Code 1007 marks the message refused rather than agreed before closing.
                activity.markRefused();
                activity.finish();
                break;

            case 1008:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                // Code 1008 repeats the 1088 steps but toasts the server text instead of the fixed
                // string.
                activity.markAgreed();
                activity.removeFriends(new String[]{activity.pushMessage.getCreateBy()});
                activity.getContentResolver().notifyChange(SipMessage.MESSAGE_URI, null);
                activity.finish();
                break;

            default:
                break;
        }
    }
}
