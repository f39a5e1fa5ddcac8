/*
 * Listens for the system phone broadcast, which carries comma-separated numbers in its "mobile"
 * extra. Unless the home dialog is already showing, it opens a confirm prompt to dial through the
 * system phone, and confirming hands the numbers to SystemDialClickListener.
 */
package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altara.phone.ui.help.DialogPopwindow;
import com.altara.phone.utils.Log;
import com.zenvator.doctor.R;

import java.util.ArrayList;

class SystemDialReceiver extends BroadcastReceiver {
    final SipHome home;

    SystemDialReceiver(SipHome home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("lmm", "on received...");
        String action = intent.getAction();
        String mobile = intent.getStringExtra("mobile");
        // A missing extra gives an empty list and "123,456" gives two entries. An empty string
        // gives one empty entry, but the isEmpty check below then skips the prompt.
        String[] strings = mobile == null ? new String[0] : mobile.split(",");
        final ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            arrayList.add(strings[i]);
        }

        if (action.equals("com.broadcast.systemphone")) {
            // Checking the stored dialog stops a second broadcast from stacking another prompt
            // over a visible one.
            if (!TextUtils.isEmpty(mobile) && (this.home.dialog == null || !this.home.dialog.isShowing())) {
                DialogPopwindow popwindow = new DialogPopwindow(this.home);
                // The created dialog is saved on home so that the check above sees it next time.
                this.home.dialog = popwindow.createDialog(R.string.note, R.string.system_dial, R.string.ok, R.string.cancel, false);
                popwindow.setOnclickListener(new SystemDialClickListener(this, arrayList, popwindow));
                popwindow.show();
            }
        }
    }
}
