/*
 * On tap, sends a 1125 message holding the status fixed at construction to the given handler, then
 * dismisses the popup. ShortcutHandler answers 1125 by removing the shortcut for that status and
 * posting 1124 to activity.popupHandler.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PopupShareClickListener implements View.OnClickListener {
    final Handler handler;
    final String shortcutStatus;
    final DoctorInfoPopupWindow popupWindow;

    PopupShareClickListener(DoctorInfoPopupWindow popupWin, String status, Handler messageHandler) {
        popupWindow = popupWin;
        shortcutStatus = status;
        handler = messageHandler;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 1125;
        msg.obj = shortcutStatus;
        handler.sendMessage(msg);
        popupWindow.dismiss();
    }
}
