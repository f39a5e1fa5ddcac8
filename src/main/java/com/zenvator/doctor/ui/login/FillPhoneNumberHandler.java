/*
 * Turns request results for FillPhoneNumberActivity into screen changes. Code 1005 moves on to
 * NewRegisterCheckActivity and code 1006 shows the text carried in msg.obj, and both first close
 * the progress dialog. Other codes are ignored.
 */
package com.zenvator.doctor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.ui.register.NewRegisterCheckActivity;

class FillPhoneNumberHandler extends Handler {
    final FillPhoneNumberActivity activity;

    FillPhoneNumberHandler(FillPhoneNumberActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1005:
            	activity.dismissProgressDialog();
                Intent intent = new Intent(activity.context, NewRegisterCheckActivity.class);
                Bundle extras= new Bundle();
                extras.putString("from", "FillPhoneNumberActivity");
                // The next screen receives the page of origin and the phone number held in
                // activity.phone.
                extras.putString("register_phone_number", activity.phone);
                intent.putExtras(extras);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1006:
            	activity.dismissProgressDialog();
            	activity.playShortToast(msg.obj.toString());
                break;
        }
    }
}
