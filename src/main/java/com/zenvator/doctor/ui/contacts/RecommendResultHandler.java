/*
 * Handles the reply to recommending this doctor. On 1005 it toasts success, returns RESULT_OK to
 * the caller with a message built around the doctor's name, and finishes the activity. On 1006 it
 * toasts the error text and leaves the screen open without setting a result.
 */
package com.zenvator.doctor.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

/**
 * 推荐结果
 */
class RecommendResultHandler extends Handler {
    final DoctorInfoActivity activity;

    RecommendResultHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.playShortToast(activity.context.getResources().getString(
                        R.string.recommond_doctor_success));
                Intent resultIntent = new Intent();
                // Java string concatenation turns a null doctorName into the literal text null in
                // this message.
                resultIntent.putExtra("str", activity.context.getResources().getString(R.string.dyfz_message_str1)
                        + activity.doctorName + activity.context.getResources().getString(R.string.dyfz_message_str2));
                // The caller gets success and this screen closes. The text is the doctor's name
                // between two string resources.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
