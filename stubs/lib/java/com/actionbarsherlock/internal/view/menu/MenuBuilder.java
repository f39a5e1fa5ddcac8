// Part of the ActionBarSherlock stand-in: the in-call card's menu model and its callback.
package com.actionbarsherlock.internal.view.menu;

import android.content.Context;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder implements Menu {
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }

    private final Context context;
    private Callback callback;
    final List<MenuItem> items = new ArrayList<MenuItem>();

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        MenuItem item = new MenuItemImpl(itemId, title);
        items.add(item);
        return item;
    }

    public void addMenuPresenter(ActionMenuPresenter presenter) {
        presenter.menu = this;
    }

    /** Hands a chosen item to the callback, as the library's menu does when an item is tapped. */
    public boolean performItemAction(MenuItem item, int flags) {
        return callback != null && callback.onMenuItemSelected(this, item);
    }
}
