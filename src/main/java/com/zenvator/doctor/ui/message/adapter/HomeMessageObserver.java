/*
 * Content observer that reloads the fragment's message list on any change under the URIs it is
 * registered for, with callbacks arriving on the handler it was given.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class HomeMessageObserver extends ContentObserver {

    final HomeMessageFragment fragment;

    public HomeMessageObserver(HomeMessageFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.loadMessages();
        super.onChange(selfChange);
    }
}
