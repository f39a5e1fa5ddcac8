/*
 * Waits two seconds on an AsyncTask worker thread, then calls the target's callback on that same
 * worker thread, not the UI thread.
 */
package com.tallalix.zxing.delay;

import android.os.AsyncTask;

final class DelayedTask extends AsyncTask<Object, Void, Object> {
    final DelayCallback target;

    DelayedTask(DelayCallback target) {
        this.target = target;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {

        }
        // If the sleep is interrupted, the wait ends early but the callback still runs.
        target.onDelayFinished();
        return null;
    }
}
