package com.zenvator.doctor.ui.contacts;

import android.view.View;

/** Button of the "not yet audited" notice on the add-friend screen: closes it and the screen. */
class FinishDialogClickListener implements View.OnClickListener {
    final AddFriendHandler handler;

    FinishDialogClickListener(AddFriendHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.dismissDialog();
        handler.activity.finish();
    }
}
