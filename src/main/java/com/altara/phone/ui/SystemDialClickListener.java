/*
 * Handles the system-dial prompt: cancel closes it, while confirm asks the home screen to list the
 * numbers for calling through the regular phone and then closes the prompt.
 */
package com.altara.phone.ui;

import android.view.View;

import com.altara.phone.ui.help.DialogPopwindow;
import com.altara.phone.ui.help.DialogPopwindow.DialogPopwindowonClickListener;

import java.util.ArrayList;

class SystemDialClickListener implements DialogPopwindowonClickListener {
    final SystemDialReceiver receiver;
    final ArrayList<String> arrayList;
    final DialogPopwindow popwindow;

    SystemDialClickListener(SystemDialReceiver systemDialReceiver, ArrayList<String> arrayList, DialogPopwindow popwindow) {
        this.receiver = systemDialReceiver;
        this.arrayList = arrayList;
        this.popwindow = popwindow;
    }

    @Override
    public void onNegativeBtnclick(View v) {
        this.popwindow.dismiss();
    }

    @Override
    public void onPositivBtnclick(View v) {
        // The numbers come from the broadcast that opened the prompt, already split on commas by
        // SystemDialReceiver.
        this.receiver.home.systemPhoneDialog(this.receiver.home, this.arrayList);
        this.popwindow.dismiss();
    }
}
