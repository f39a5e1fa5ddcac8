/*
 * Supplies the fragment's loader, a CursorLoader over HOME_MESSAGE_AND_IM_URI with every column,
 * no filter and the default order. Each finished load sets the fragment's hasLoaded flag and swaps
 * the cursor into its adapter. A reset swaps in null, so the adapter lets go of the old cursor.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.altara.phone.api.SipMessage;

class HomeMessageLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    public Context context;
    final HomeMessageFragment fragment;

    public HomeMessageLoaderCallbacks(HomeMessageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void onCursorLoaded(Loader cursorLoader, Cursor payload) {
        fragment.hasLoaded = true;
        // The adapter exists only after initData, so a load that finishes before then sets the
        // flag and nothing else.
        if (fragment.adapter != null) {
            fragment.adapter.swapCursor(payload);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, SipMessage.HOME_MESSAGE_AND_IM_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (fragment.adapter != null) {
            fragment.adapter.swapCursor(null);
        }
    }
}
