/*
 * Passes the result of a majors query back to AddDoctorActivity. Code 1005 sends the response text
 * to showMajors, and code 1006 shows it as a toast. Both close the progress dialog first, and any
 * other code is ignored.
 */
package com.zenvator.doctor.ui.doctor;

import android.os.Handler;
import android.os.Message;

class AddDoctorListHandler extends Handler {

    final AddDoctorActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 查询成功
            case 1005:
                activity.dismissProgressDialog();
                activity.showMajors(message.obj.toString());
                break;
            // 网络或服务错误
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(message.obj.toString());
                break;
        }
    }

    AddDoctorListHandler(AddDoctorActivity activity) {
        super();
        this.activity = activity;
    }
}
