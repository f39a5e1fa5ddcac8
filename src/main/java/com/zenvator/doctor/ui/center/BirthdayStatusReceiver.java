/*
 * Broadcast receiver tied to an EditBirthdayInfoActivity that reacts to profile status changes by
 * showing a single-button audit-failure notice, whose button closes the activity.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.R;

class BirthdayStatusReceiver extends BroadcastReceiver {
    final EditBirthdayInfoActivity activity;

    BirthdayStatusReceiver(EditBirthdayInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionStr = intent.getAction();
        String status = intent.getStringExtra("status");
        if ("zenvator_profile_status_change_receiver_doctor".equals(actionStr)) {
            // Only status "3" on the profile status action raises the notice; any other action or
            // status is ignored.
            if ("3".equals(status)) {
                // EditBirthdayInfoHandler's case 1135 checks and sets this same changed flag, so
                // the notice is shown by whichever of the two fires first and skipped by the
                // other.
                if (!activity.changed) {
                    BirthdayAuditFailClickListener closeListener = new BirthdayAuditFailClickListener(this);
                    String content = activity.context.getResources().getString(R.string.profile_auditing_fail_note_dialog_content);
                    String title = activity.context.getResources().getString(R.string.note);
                    String btnText = activity.context.getResources().getString(R.string.know_the);
                    activity.setDialogStyleSingle(content, title, btnText, closeListener);
                    activity.changed = true;
                }
            }
        }
    }

}
