/*
 * Restarts the loader for the visible tab whenever the observed content changes, so the list on
 * screen requeries. Only the loader matching tabType is restarted; hidden tabs refresh when they
 * are next opened.
 */
package com.zenvator.doctor.ui.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通讯录观察者
 */
class ContactsObserver extends ContentObserver {

    final ContactsFragment activity;

    ContactsObserver(ContactsFragment currentAcitivity, Handler handler) {
        super(handler);
        this.activity = currentAcitivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Skips the work when the fragment is not attached to an activity, since its loader
        // manager would have no host.
        if (activity.getActivity() != null) {
            // Uses the same id pairing as the fragment: hy 0, hz 2, zz 1. Null loaders belong to
            // tabs that were never opened and are skipped.
            switch (activity.tabType) {
                case 4:
                    if (activity.hyLoader != null) {
                        activity.getLoaderManager().restartLoader(0, null, activity.hyLoader);
                    }
                    break;
                case 3:
                    if (activity.hzLoader != null) {
                        activity.getLoaderManager().restartLoader(2, null, activity.hzLoader);
                    }
                    break;
                case 2:
                    if (activity.zzLoader != null) {
                        activity.getLoaderManager().restartLoader(1, null, activity.zzLoader);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
