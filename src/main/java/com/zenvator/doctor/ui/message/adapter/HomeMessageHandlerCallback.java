/*
 * Callback for the fragment's handler; it consumes no message and returns false, so Handler's own
 * handleMessage still runs.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandlerCallback implements Handler.Callback {

    final HomeMessageFragment fragment;

    HomeMessageHandlerCallback(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
