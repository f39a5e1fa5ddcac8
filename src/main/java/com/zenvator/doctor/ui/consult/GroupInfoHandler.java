/*
 * Loads group details into the group-info screen. Code 1005 stores the payload as the activity's
 * groupBean and binds it, and 1006 toasts the payload text. The dialog closes after every code.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.model.GroupBean;

class GroupInfoHandler extends Handler {
    final GroupInfoActivity activity;

    GroupInfoHandler(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // The 1005 payload must be a GroupBean; any other type throws ClassCastException.
                activity.groupBean = (GroupBean) msg.obj;
                activity.bindGroupInfo(activity.groupBean, true);
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
    }
}
