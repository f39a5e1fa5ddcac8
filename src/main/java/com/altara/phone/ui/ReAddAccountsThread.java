/*
 * Calls reAddAllAccounts on the NewLoginImThread's bound SIP service in a thread of its own. It
 * does nothing when no service is bound, and a remote failure is only printed, not rethrown.
 */
package com.altara.phone.ui;

import android.os.RemoteException;

class ReAddAccountsThread extends Thread {
    final NewLoginImThread thread;

    ReAddAccountsThread(NewLoginImThread thread) {
        this.thread = thread;
    }

    public void run() {
        if (thread.service != null) {
            try {
                thread.service.reAddAllAccounts();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
