package com.zenvator.doctor.ui.contacts;

import android.app.LoaderManager.LoaderCallbacks;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.altara.phone.api.SipMessage;

/**
 * Loads the friend applications for the new-friends screen: pending ones (apply_type holds the
 * message id, state 0), agreed ones (apply_type 0, state 1) and ignored ones (apply_type -1,
 * state 2), newest first.
 */
class NewFriendLoaderCallbacks implements LoaderCallbacks<Cursor> {
    final MyNewFriendActivity activity;
    final Context context;

    NewFriendLoaderCallbacks(MyNewFriendActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, SipMessage.BJXH_CONTACT_URI, null,
                "type = 1 and ((apply_type > 0 and apply_state = 0) or (apply_type >= 0 and apply_state = 1)"
                        + " or (apply_type = -1 and apply_state = 2))", null, "apply_time desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        activity.loaderStarted = true;
        activity.showNewFriends(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
