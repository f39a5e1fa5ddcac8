/*
 * Handles the two buttons of the quit confirmation popup: cancel only closes it, while confirm
 * records the quit and ends the session.
 */
package com.altara.phone.ui;

import android.view.View;

import com.altara.phone.ui.help.DialogPopwindow2;
import com.altara.phone.ui.help.DialogPopwindow2.DialogPopwindowonClickListener2;

class QuitDialogClickListener implements DialogPopwindowonClickListener2 {
    final SipHome home;
    final DialogPopwindow2 popwindow;

    QuitDialogClickListener(SipHome home, DialogPopwindow2 popwindow) {
        this.home = home;
        this.popwindow = popwindow;
    }

    @Override
    public void onNegativeBtnclick(View v) {
        this.popwindow.dismiss();
    }

    @Override
    public void onPositivBtnclick(View v) {
        // Recorded before shutdown starts; ScreenLogoRegistrationReceiver sets it back to false
        // once an account is ready for calls.
        this.home.prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);

        // With direct file logging on, encryFile runs instead of quitting here; otherwise
        // disconnectAndQuit runs at once, and in both cases the popup is closed afterwards.
        if (this.home.prefProviderWrapper.getPreferenceBooleanValue("log_use_direct_file", false)) {
            this.home.encryFile();
        } else {
            this.home.disconnectAndQuit();
        }

        this.popwindow.dismiss();
    }
}
