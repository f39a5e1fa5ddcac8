package com.zenvator.doctor.ui.contacts;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.R;

/**
 * Messages from the agree / ignore buttons of the new-friends rows. 1005 is sent before the
 * request, 1090 when the server took the decision (arg1 0 agreed, 1 ignored; obj the applicant's
 * IM id), 1092 when the application can no longer be handled and 1091 on any error.
 */
class NewFriendApplyHandler extends Handler {
    final MyNewFriendActivity activity;

    NewFriendApplyHandler(MyNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                activity.playProgressDialog(activity.context);
                break;
            case 1090: {
                activity.dismissProgressDialog();
                String imId = msg.obj == null ? "" : msg.obj.toString();
                ContentValues values = new ContentValues();
                if (msg.arg1 == 0) {
                    // Agreed: the applicant becomes a friend (apply_type 0) shown as agreed.
                    values.put("apply_type", 0);
                    values.put("apply_state", 1);
                    activity.playShortToast(R.string.agree_new_friend_apply_success_toast);
                } else {
                    values.put("apply_type", -1);
                    values.put("apply_state", 2);
                }
                activity.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values,
                        " im_id =?", new String[]{imId});
                if (msg.arg1 == 0) {
                    activity.sendBroadcast(new Intent("zenvator_has_new_friend_doctor"));
                }
                activity.reloadNewFriends();
                break;
            }
            case 1091:
            case 1092:
                activity.dismissProgressDialog();
                if (msg.obj != null) {
                    activity.playShortToast(msg.obj.toString());
                }
                activity.loadNewFriends();
                break;
            default:
                break;
        }
    }
}
