/*
 * Stores the room list for StairCompleteDoctorInfoActivity. A non-empty 1005 payload replaces
 * selectedRooms and 1006 shows the error text. The progress dialog closes after every message.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.R;

import java.util.List;
import java.util.Map;

class StairCompleteListHandlerCallback implements Handler.Callback {
    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteListHandlerCallback(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1005:
                try {
                    if (null != msg && null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
                        // The old list is emptied before the field points at the new one, so
                        // another holder of the old list sees it empty.
                        activity.selectedRooms.clear();
                        // At runtime only the List cast is checked. Elements that are not string
                        // maps fail later, when they are read.
                        activity.selectedRooms = (List<Map<String, String>>) msg.obj;
                    }
                } catch (Exception e) {
                    // A payload that is not a list ends here with a generic failure toast, after
                    // the old list has already been emptied.
                    activity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
