/*
 * Handles results delivered to sendHandler. Codes 1006 to 1008 behave as in ApplyInterviewHandler,
 * but code 1005 saves a rejection instead of opening another screen.
 */
package com.zenvator.doctor.ui.message;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class ApplyInterviewResultHandler extends Handler
{

    final ApplyInterviewActivity activity;

    ApplyInterviewResultHandler(ApplyInterviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1005:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.applysheet_send_success_toast);
                // The reason is read when the answer arrives, so it is whatever the edit box holds
                // then. It is saved with state 7 before the screen closes.
                String reason = activity.reasonEdit.getText().toString();
                activity.rejectWithReason(reason);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1007:
                activity.dismissProgressDialog();
                //设置会诊过期
                activity.playShortToast(msg.obj.toString());
                activity.markOutOfTime();
                activity.finish();
                break;
            case 1008:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.markProcessed();
                activity.finish();
                break;
        }
    }

}
