/*
 * Receives the doctor-detail reply and fills the screen from it. On 1005 the message object is
 * cast to DoctorBean, kept on the activity and rendered; on 1006 its text is toasted. Both paths
 * close the progress dialog first.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;

/*医生详情*/
class DoctorDetailHandler extends Handler {
    final DoctorInfoActivity activity;

    DoctorDetailHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                try {
                    activity.doctorBean = (DoctorBean) msg.obj;
                    activity.updateDoctorInfo(activity.doctorBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.playShortToast(R.string.get_doctor_detail_info_failure_toast);
                }
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
