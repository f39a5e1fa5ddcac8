/*
 * Turns password-reset results and the expired-code event into actions on ResetPwdActivity. Code
 * 1009 ends the session and returns to login, code 1010 shows the error text, and code 1011 shows
 * a message and leaves by the fromPage route. Code 1012 opens a dialog whose buttons use
 * FinishClickListener and ResendCodeClickListener, both reaching the activity through this
 * handler. Other codes are ignored.
 */
package com.zenvator.doctor.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.ChangePasswordActivity;

class ResetPwdHandler extends Handler {

    final ResetPwdActivity activity;

    ResetPwdHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
            	activity.playLongToast(msg.obj.toString());
                // Same routing as ResendCodeClickListener; any other fromPage leaves the activity
                // open.
                if ("change".equals(activity.fromPage)) {
                    Intent intent = new Intent(activity.context, ChangePasswordActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if ("forget".equals(activity.fromPage)) {
                    Intent intent = new Intent(activity.context, FillPhoneNumberActivity.class);
                    intent.putExtra("phone", activity.phoneNumber);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 1009:
            	activity.dismissProgressDialog();
            	activity.playShortToast(R.string.reset_pwd_success_toast);
                //清空session
            	activity.userSettings.clearSession(true);
            	activity.userSettings.setAlarmStatus(3);
                MobileMedicalApplication.isExitGoToLogin = 1;
                //发送退出登录广播
                Intent intent = new Intent("zenvator_login_out_receiver_doctor");
                activity.context.sendBroadcast(intent);
                MobileMedicalApplication.getInstance().goToLogin(false, activity.context);
                break;
            case 1010:
            	activity.dismissProgressDialog();
            	activity.playShortToast(msg.obj.toString());
                break;
            case 1012:
                String ss = "验证码已过期，请重新获取验证码";
                FinishClickListener leftButtonListener = new FinishClickListener(this);//取消按钮点击回调方法
                ResendCodeClickListener rightButtonListener = new ResendCodeClickListener(this);//重新获取验证码按钮点击回调方法 
                // The left button only finishes this screen; the right one leaves it by the
                // fromPage route.
                activity.setDialogStyle(ss, "提示", " 取消", leftButtonListener, "重新获取", rightButtonListener);
                break;
        }
    }

}
