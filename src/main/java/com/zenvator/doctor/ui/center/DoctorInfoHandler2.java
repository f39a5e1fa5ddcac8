/*
 * Handles replies for DoctorInfoMyActivity's own-profile screen. Code 1005 binds a map to the
 * screen and sets whether the edit button can be clicked, code 1006 toasts the carried text, and
 * every message ends by dismissing the progress dialog.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

import java.util.Map;

class DoctorInfoHandler2 extends Handler{
    final DoctorInfoMyActivity activity;

    DoctorInfoHandler2(DoctorInfoMyActivity doctorInfoMyActivity) {
        this.activity = doctorInfoMyActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:// 获取医生信息
                try {
                    // Clicks are enabled before binding; if the cast or bindDoctorInfo throws, the
                    // catch disables them again, so editing is only possible after a successful
                    // bind.
                    activity.editButton.setClickable(true);
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    activity.bindDoctorInfo(map);
                } catch (Exception e) {
                    activity.playShortToast(R.string.doctor_get_self_message_failure);
                    activity.editButton.setClickable(false);
                }
                break;
            case 1006:
                // obj must be non-null, as its toString becomes the toast text.
                activity.playShortToast(msg.obj.toString());
                break;
        }
        // This sits outside the switch, so the progress dialog closes even for codes the switch
        // ignores.
        activity.dismissProgressDialog();
    }
}
