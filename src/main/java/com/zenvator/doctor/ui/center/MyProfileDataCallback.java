/*
 * Handles profile data replies for MyProfileActivity: 1005 binds the doctor's fields, 1006 shows
 * an error, and 1134 stores the doctor status and may redirect. The progress dialog is dismissed
 * after every message.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

import java.util.Map;

class MyProfileDataCallback implements Handler.Callback {
    final MyProfileActivity activity;

    MyProfileDataCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                try {
                    // A payload that is not a map, or any failure while binding, becomes a failure
                    // toast.
                    activity.bindDoctorInfo((Map<String, Object>) msg.obj);
                } catch (Exception e) {
                    activity.playShortToast(R.string.doctor_get_self_message_failure);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            case 1134:
                activity.doctorStatus = msg.obj.toString();
                // Status "1" or "3" opens RemindCompleteInfoActivity and closes this screen; any
                // other value is only stored.
                if ("1".equals(activity.doctorStatus) || "3".equals(activity.doctorStatus)) {
                    Intent intent = new Intent(activity.context, RemindCompleteInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }

}
