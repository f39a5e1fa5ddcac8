/*
 * Supplies the friends screen's cursor loader. onCreateLoader queries the contact table, and each
 * finished load sets the activity's loaderStarted flag and hands the cursor to showFriends.
 */
package com.zenvator.doctor.ui.contacts;

import android.app.LoaderManager.LoaderCallbacks;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.altara.phone.api.SipMessage;

/**
 * Loads the accepted friends (doctor contacts, type 1, whose application is settled: apply_type 0)
 * from the contact table for the friends screen.
 */
class FriendListLoaderCallbacks implements LoaderCallbacks<Cursor> {
    final MyFriendActivity activity;
    final Context context;

    FriendListLoaderCallbacks(MyFriendActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection and sort order, so every column comes back in the provider's default
        // order.
        return new CursorLoader(context, SipMessage.BJXH_CONTACT_URI, null,
                "type = 1 and apply_type = 0", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        activity.loaderStarted = true;
        activity.showFriends(cursor);
    }

    /**
     * Left empty: a reset does not touch the activity's list.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
