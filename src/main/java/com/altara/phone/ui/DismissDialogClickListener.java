/*
 * Click handler that only closes the dialog it was given; the stored home reference is kept but
 * not read on click.
 */
package com.altara.phone.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final SipHome home;

    DismissDialogClickListener(SipHome sipHome, Dialog phoneDialog) {
        this.home = sipHome;
        this.dialog = phoneDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
