/*
 * Handles replies to a birthday edit on the main thread. Success returns the new birthday to the
 * caller and closes the screen, an error shows its text, and code 1135 shows an audit-failure
 * notice whose button closes the screen.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class EditBirthdayInfoHandler extends Handler {
    final EditBirthdayInfoActivity activity;

    EditBirthdayInfoHandler(EditBirthdayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.playLongToast(activity.getResources().getString(R.string.edit_success_toast));
                Intent intents = new Intent();
                // The caller receives the activity's birthday under the "content" extra, together
                // with RESULT_OK.
                intents.putExtra("content", activity.birthday);
                activity.setResult(Activity.RESULT_OK, intents);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playLongToast(msg.obj.toString());
                break;
            case 1135: {
                activity.dismissProgressDialog();
                // The changed flag lets the notice appear once; BirthdayStatusReceiver checks and
                // sets the same flag.
                if (!activity.changed) {
                    BirthdayAuditCloseListener closeListener = new BirthdayAuditCloseListener(this);
                    String content = activity.context.getResources().getString(R.string.profile_auditing_fail_note_dialog_content);
                    String title = activity.context.getResources().getString(R.string.note);
                    String btnText = activity.context.getResources().getString(R.string.know_the);
                    activity.setDialogStyleSingle(content, title, btnText, closeListener);
                    activity.changed = true;
                }
                break;
            }
            default:
                break;
        }
    }

}
