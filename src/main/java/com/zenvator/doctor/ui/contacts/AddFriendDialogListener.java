package com.zenvator.doctor.ui.contacts;

import android.view.View;

/**
 * "Add friend" button of the dialog shown when a non-friend is messaged: closes the dialog and
 * goes the same way as the add-friend button of the profile.
 */
class AddFriendDialogListener implements View.OnClickListener {
    final DoctorInfoActivity activity;

    AddFriendDialogListener(DoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.onClick(activity.addFriendButton);
    }
}
