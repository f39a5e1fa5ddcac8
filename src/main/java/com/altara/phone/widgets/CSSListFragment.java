package com.altara.phone.widgets;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.SherlockListFragment;
import com.altara.phone.ui.SipHome;

/**
 * A list tab of the home screen whose rows come from a cursor loader; subclasses build the
 * loader and take the cursor.
 */
public abstract class CSSListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SipHome.ViewPagerVisibilityListener {

	public abstract Loader<Cursor> onCreateLoader(int id, Bundle args);

	public abstract void changeCursor(Cursor c);

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		changeCursor(null);
	}
}
