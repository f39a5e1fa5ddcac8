/*
 * Handles messages for NewRegisterCheckActivity's code screen. what 1 fills the code field with a
 * code read from an SMS, 1005 reports that a code was sent, and 1006 shows a failure text. Both
 * 1005 and 1006 first close the progress dialog.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class CheckCodeHandler extends Handler {

    final NewRegisterCheckActivity activity;

    CheckCodeHandler(NewRegisterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // SmsCodeReceiver posts the extracted digits with what 1, and this case puts them
                // straight into codeInput. msg.obj must be non-null.
                activity.codeInput.setText(msg.obj.toString());
                break;
            case 1005:
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.check_code_send_sucess_toast);
                // The info line switches to the success text only on 1005. A 1006 failure leaves
                // it as it was.
                activity.infoText.setText(activity.context.getResources().getString(R.string.get_check_code_success_show));
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString() + "");
                break;
            default:
                break;
        }
    }

}
