/*
 * Reloads the consult list whenever the observed content changes, by restarting loader 0 with
 * ConsultListFragment itself as the loader callbacks.
 */
package com.zenvator.doctor.ui.consult;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;

class ConsultListChangeObserver extends ContentObserver {
    final ConsultListFragment consultList;

    ConsultListChangeObserver(ConsultListFragment consultList, Handler handler) {
        super(handler);
        this.consultList = consultList;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Skipped while the fragment is not added to an activity.
        if(this.consultList.isAdded()) {
            this.consultList.getLoaderManager().restartLoader(0, (Bundle)null, this.consultList);
        }

    }
}
