/*
 * Turns message codes into updates on the ChangePasswordActivity screen. 1006 and 1005 close the
 * progress dialog after a code-send attempt, 1 fills the code field with digits from
 * SmsCodeReceiver, 1082 moves on to ResetPwdActivity, and 1083 reports a wrong code. It reads and
 * writes the activity's package-visible fields directly, so those fields must be set before
 * messages arrive.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.ResetPwdActivity;

class ChangePasswordHandler extends Handler {

    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                // 发送码失败
                activity.dismissProgressDialog();
                // msg.obj must be non-null here, because its toString() is the error text shown.
                activity.playShortToast(msg.obj.toString());
                break;
            case 1005:
                // 发送验证码成功
                activity.dismissProgressDialog();
                activity.playShortToast(activity.context
                        .getResources()
                        .getString(
                                R.string.check_code_send_sucess_toast));

                break;
            case 1:
                // Posted by SmsCodeReceiver with up to six extracted digits. They are written into
                // the code field.
                String result = msg.obj.toString();
                activity.codeEdit.setText(result);
                break;
            case 1082:
                // 跳转的重置密码页面
                activity.dismissProgressDialog();

                // The reset screen receives the phone number and the code the user typed, and
                // finish() removes this screen from the back stack.
                Intent intent = new Intent(activity.context,
                        ResetPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "change");
                bundle.putString("register_phone_number",
                        activity.phoneNumber);
                bundle.putString("register_phone_random",
                        activity.inputCode);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1083:
                // 随机码错误的错误提示
                activity.dismissProgressDialog();
                activity.playShortToast(R.string.change_password_input_random_wrong);
                // The counter goes up by one for each wrong-code reply. The case then runs into
                // default, which only breaks.
                activity.retryCount++;
            default:
                break;
        }
    }
}
