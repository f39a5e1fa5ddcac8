/*
 * Loader callbacks that build a CursorLoader over one of three message URIs, chosen by loaderType.
 * They pass the finished cursor to the activity together with that same type. The loader id plays
 * no part in either choice.
 */
package com.altara.phone.ui.messages;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.altara.phone.api.SipMessage;

class ConversationsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	public int loaderType;
	final ConversationsActivity activity;
	public Context context;

	public ConversationsLoaderCallbacks(ConversationsActivity activity,
			Context context, int loaderType) {
		this.activity = activity;
		this.loaderType = loaderType;
		this.context = context;
	}

	/**
	 * alreadyLoaded is set before changeCursor, so the activity already counts as loaded while it
	 * takes the new cursor.
	 */
	public void applyCursor(Loader loader, Cursor data) {
		activity.alreadyLoaded = true;
		activity.changeCursor(loaderType, data);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader;
		// The id argument is ignored. Type 5 queries CONTACT_DYFZ_URI and 6 queries
		// CONTACT_JJJZ_URI, while 1 or any other value, such as 3, falls back to CONTACT_ZX_URI.
		switch (loaderType) {
		case 5: {
			cursorLoader = new CursorLoader(context,
					SipMessage.CONTACT_DYFZ_URI, null, null, null, null);

		}
			break;
		case 6: {
			cursorLoader = new CursorLoader(context,
					SipMessage.CONTACT_JJJZ_URI, null, null, null, null);

		}
			break;
		case 1: {
			cursorLoader = new CursorLoader(context,
					SipMessage.CONTACT_ZX_URI, null, null, null, null);

		}
			break;
		default: {
			cursorLoader = new CursorLoader(context,
					SipMessage.CONTACT_ZX_URI, null, null, null, null);

		}
			break;
		}
		return cursorLoader;
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The callbacks use the raw interface type, so data arrives as Object and is cast back to
		// the Cursor the loader produced.
		Cursor cursor = (Cursor) data;
		applyCursor(loader, cursor);
	}
}
