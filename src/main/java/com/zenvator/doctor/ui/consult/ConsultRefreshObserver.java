/*
 * Keeps the consult list's unread count current: every content change notification calls
 * refreshUnreadCount on ConsultListFragment before the base ContentObserver handling runs.
 */
package com.zenvator.doctor.ui.consult;

import android.database.ContentObserver;
import android.os.Handler;

class ConsultRefreshObserver extends ContentObserver {
    final ConsultListFragment consultList;

    ConsultRefreshObserver(ConsultListFragment consultList, Handler handler) {
        super(handler);
        this.consultList = consultList;
    }

    public void onChange(boolean selfChange) {
        this.consultList.refreshUnreadCount();
        super.onChange(selfChange);
    }
}
