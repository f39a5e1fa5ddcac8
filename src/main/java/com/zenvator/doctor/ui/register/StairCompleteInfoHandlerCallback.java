/*
 * Handles the result of saving the doctor's name. On 1011 it stores the name through helper,
 * confirms, and moves on to ProfessionalCertificationActivity with practice info, doctor status,
 * update status and source. On 1012 it shows the error text. The progress dialog closes after
 * every message.
 */
package com.zenvator.doctor.ui.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class StairCompleteInfoHandlerCallback implements Handler.Callback {
    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteInfoHandlerCallback(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                // The name is saved locally only after the server confirms with 1011.
                activity.helper.saveDoctorName(activity.doctorName);
                activity.playShortToast(R.string.save_personal_info_success_toast);
                // 跳转到完善执业信息页面
                Intent next = new Intent(activity.context, ProfessionalCertificationActivity.class);
                next.putExtra("from", "StairCompleteDoctorInfoActivity");
                next.putExtra("practiceBean", activity.practiceInfo);
                next.putExtra("doctorStatus", activity.doctorStatus);
                next.putExtra("updateStatus", activity.updateStatus);
                activity.startActivity(next);
                // Finishing here means Back from the certification screen does not return to this
                // form.
                activity.finish();
                break;
            case 1012:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
