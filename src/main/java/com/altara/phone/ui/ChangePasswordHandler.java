/*
 * Turns the subcode posted by the password-change worker into feedback on the ChangePassword
 * activity's thread. On success it also sets the static ChangePassword.RESTART flag and closes the
 * activity.
 */
package com.altara.phone.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenvator.doctor.R;

class ChangePasswordHandler extends Handler {
    final ChangePassword activity;

    ChangePasswordHandler(ChangePassword activity) {
        this.activity = activity;
    }

    /**
     * Acts on the subcode under "result": 3000 succeeds, 3003 and 3004 show error toasts, and any
     * other code does nothing.
     */
    public void handleMessage(Message message) {
        // A message with no "result" entry gives null, which matches no code and is ignored.
        String subcode = message.getData().getString("result");
        if ("3000".equals(subcode)) {
            Toast.makeText(activity.getBaseContext(), R.string.change_pwd_succeed, Toast.LENGTH_SHORT).show();
            // RESTART is a static field of ChangePassword, so it stays set after this activity
            // instance finishes.
            ChangePassword.RESTART = true;
            Log.i("lmm", (new StringBuilder()).append("RESTART=").append(ChangePassword.RESTART).toString());
            activity.finish();
        } else if ("3003".equals(subcode)) {
            Toast.makeText(activity.getBaseContext(), R.string.change_pwd_error, Toast.LENGTH_SHORT).show();
        } else if ("3004".equals(subcode)) {
            Toast.makeText(activity.getBaseContext(), R.string.change_pwd_faild, Toast.LENGTH_SHORT).show();
        }
    }
}
