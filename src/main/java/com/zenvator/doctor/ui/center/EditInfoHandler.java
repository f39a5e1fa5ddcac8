/*
 * Handles the reply to a save from CommonEditInfoActivity. 1005 shows a success toast and returns
 * the edited text to the caller. 1006 shows the error text and keeps the screen open, and 1135
 * closes the screen without a toast.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class EditInfoHandler extends Handler {

    final CommonEditInfoActivity activity;

    EditInfoHandler(CommonEditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                final String ssolTips = activity.getResources().getString(R.string.edit_success_toast);
                activity.playLongToast(ssolTips);
                final Intent intent = new Intent();
                intent.putExtra("content", activity.content);
                // The caller gets the text as extra "content" with RESULT_OK; setResult has to
                // come before finish() for it to be delivered.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playLongToast(msg.obj.toString());
                break;
            case 1135:
                activity.dismissProgressDialog();
                // No result is set on this path before the screen closes.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
