/*
 * On tap, sends a 1005 message with no object to the handler it was built with, then dismisses the
 * popup.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PopupDetailClickListener implements View.OnClickListener {
    final Handler handler;
    final DoctorInfoPopupWindow popupWindow;

    PopupDetailClickListener(DoctorInfoPopupWindow popupWin, Handler messageHandler) {
        popupWindow = popupWin;
        handler = messageHandler;
    }

    @Override
    public void onClick(View v) {
        Message message = new Message();
        message.what = 1005;
        handler.sendMessage(message);
        popupWindow.dismiss();
    }
}
