// Part of the ActionBarSherlock stand-in: the in-call card's menu model and its callback.
package com.actionbarsherlock.internal.view.menu;

import android.content.Context;

import com.actionbarsherlock.view.MenuItem;

public class MenuBuilder {
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }

    private final Context context;
    private Callback callback;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
