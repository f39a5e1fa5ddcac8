/*
 * Handles the add-friend tap on the doctor info screen by branching on the user's audit status,
 * which is read again from the user manager on every click. Status "1" or "3" opens the
 * complete-info reminder, and "0" or "8" shows a one-button note dialog. Any other value, null
 * included, opens AddFriendActivity for this doctor with request code 100.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;

class AddFriendClickListener implements View.OnClickListener {
    final DoctorInfoActivity activity;

    AddFriendClickListener(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();
        // The value is stored back on the activity, so later reads there see the status fetched on
        // this click.
        activity.auditStatus = activity.userManager.getAuditStatus();
        if (("1".equals(activity.auditStatus))
                || "3".equals(activity.auditStatus)) {
            Intent remindIntent = new Intent(activity.context, RemindCompleteInfoActivity.class);
            activity.startActivity(remindIntent);
        } else if (("0".equals(activity.auditStatus))
                || "8".equals(activity.auditStatus)) {
            String content = activity.context.getResources().getString(
                    R.string.no_auditing_note_dialog_content);
            String title = activity.context.getResources().getString(R.string.note);
            String buttonText = activity.context.getResources().getString(R.string.know_the);
            activity.setDialogStyleSingle(content, title, buttonText, null);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("doctorId", activity.doctorId);
            intent.setClass(activity.context, AddFriendActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 100);
        }
    }
}
