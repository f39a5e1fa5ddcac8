/*
 * Passes request results back into AddFriendActivity on the main thread, branching on
 * message.what. Three codes follow a save-contact request: one closes the screen with RESULT_OK
 * after firing a second save whose reply is dropped, one only shows the server text, and one
 * refreshes and saves again, reporting to the activity's resultHandler. A fourth code reads a
 * status string and either opens RemindCompleteInfoActivity or shows a one-button notice dialog.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.request.SaveContactRequest;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

/**
 * 添加好友
 */
class AddFriendHandler extends Handler {

    /**
     * Every branch calls into this activity, so messages must arrive while it is alive.
     */
    final AddFriendActivity activity;

    AddFriendHandler(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1084: {
                activity.dismissProgressDialog();
                // With a null handler, the reply to this save request is not delivered anywhere.
                SaveContactRequest saveContactRequest = new SaveContactRequest(null, activity.hostContext);
                saveContactRequest.setParams(activity.doctorId, "-1", -1);
                saveContactRequest.execute();

                activity.playShortToast(R.string.buddy_validation_success_toast);
                // The result code is set before finish() so the caller receives it.
                activity.setResult(AddFriendActivity.RESULT_OK);
                activity.finish();
                break;
            }
            case 1085: {
                activity.dismissProgressDialog();
                // message.obj must be non-null here and in the next case, because toString() on
                // null throws.
                activity.playShortToast(message.obj.toString());
                break;
            }
            case 1086: {
                activity.playShortToast(message.obj.toString());
                activity.sendRefreshBroadcast();
                // Unlike the save in the first case, this one posts its reply to the activity's
                // resultHandler.
                SaveContactRequest saveConReq = new SaveContactRequest(activity.resultHandler, activity.hostContext);
                saveConReq.setParams(activity.doctorId, "0", -1);
                saveConReq.execute();
                break;
            }
            case 1134:{
                String status = message.obj.toString();

                // Status "1" or "3" replaces this screen with RemindCompleteInfoActivity, and "0"
                // or "8" keeps it open behind a dialog. Any other value does nothing.
                if ("1".equals(status)
                        || "3".equals(status)) {
                    Intent intent = new Intent(activity.hostContext, RemindCompleteInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if ("0".equals(status)
                        || "8".equals(status)) {
                    // The dialog's button listener receives this handler rather than the activity.
                    FinishDialogClickListener listener = new FinishDialogClickListener(this);
                    String content = activity.hostContext.getResources().getString(R.string.no_auditing_note_dialog_content);
                    String title = activity.hostContext.getResources().getString(R.string.note);
                    String buttonText = activity.hostContext.getResources().getString(R.string.know_the);
                    activity.setDialogStyleSingle(content,title,buttonText, listener);
                }
                break;
            }
        }
    }
}
