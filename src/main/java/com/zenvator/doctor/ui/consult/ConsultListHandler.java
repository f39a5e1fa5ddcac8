/*
 * A handler bound to ConsultListFragment that does nothing of its own with messages and leaves
 * them all to the base Handler.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class ConsultListHandler extends Handler {
    final ConsultListFragment consultList;

    ConsultListHandler(ConsultListFragment consultList) {
        this.consultList = consultList;
    }

    public void handleMessage(Message message) {
        if(message.what == 0) {
        }

        super.handleMessage(message);
    }
}
