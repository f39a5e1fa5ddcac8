/*
 * Routes the doctor-detail reply to CollectDoctorVipInfoActivity. Both known codes close the
 * progress dialog first. 1005 passes the doctor to onDoctorLoaded, 1006 toasts the reply text, and
 * other codes are ignored.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;

/** Reply of DoctorInfoRequest on the VIP package screen: 1005 a DoctorBean, 1006 a text. */
class DoctorVipInfoHandler extends Handler {
    final CollectDoctorVipInfoActivity activity;

    DoctorVipInfoHandler(CollectDoctorVipInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                // A payload of the wrong type, or any exception thrown inside onDoctorLoaded, ends
                // in the generic failure toast instead of escaping the handler.
                try {
                    activity.onDoctorLoaded((DoctorBean) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.playShortToast(R.string.get_doctor_detail_info_failure_toast);
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
