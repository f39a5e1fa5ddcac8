/*
 * Creates one CursorLoader per contact type and sends each finished cursor back to the fragment. A
 * type is fixed at construction and maps to a content URI (4 friends, 3 CONTACT_HZ_URI, 2
 * CONTACT_ZZ_URI). onLoadFinished marks the fragment's dataLoaded and calls bindCursor with the
 * same type, so the cursor lands in the matching adapter.
 */
package com.zenvator.doctor.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.altara.phone.api.SipMessage;

class ContactsLoaderCallbacks implements LoaderCallbacks {
    final ContactsFragment fragment;
    public int tabType;
    public Context context;

    public ContactsLoaderCallbacks(ContactsFragment contactActivity, Context context, int tabType) {
        fragment = contactActivity;
        this.tabType = tabType;
        this.context = context;
    }

    /**
     * Sets dataLoaded before binding, so onResume switches from initLoader to restartLoader after
     * the first delivery of any type.
     */
    public void onCursorLoaded(Loader loader, Cursor cursor) {
        fragment.dataLoaded = true;
        fragment.bindCursor(tabType, cursor);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // An unknown type falls back to the friend URI, but bindCursor ignores such a type.
        switch (tabType) {
            case 4:
                loader = new CursorLoader(context, SipMessage.CONTACT_FRIEND_MSG_URI, null, null, null, null);
                break;
            case 3:
                loader = new CursorLoader(context, SipMessage.CONTACT_HZ_URI, null, null, null, null);
                break;
            case 2:
                loader = new CursorLoader(context, SipMessage.CONTACT_ZZ_URI, null, null, null, null);
                break;
            default:
                loader = new CursorLoader(context, SipMessage.CONTACT_FRIEND_MSG_URI, null, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    /**
     * Does nothing on reset; the adapter keeps whatever cursor it last received.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }
}
