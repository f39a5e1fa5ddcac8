/*
 * Delivers hospital search results to SelectHospitalActivity. Both 1005 and 1006 close the
 * progress dialog; then 1005 passes its payload to showHospitals and 1006 shows its text as a
 * toast.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

class SelectHospitalHandler extends Handler {
    /** activity持有者 */
    final SelectHospitalActivity activity;

    SelectHospitalHandler(SelectHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                // 显示医院列表等
                activity.dismissProgressDialog();
                activity.showHospitals(message.obj);
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(message.obj.toString());
                break;
            default:
                break;
        }
    }

}
