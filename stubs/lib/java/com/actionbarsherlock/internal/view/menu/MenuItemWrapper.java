// Part of the ActionBarSherlock stand-in: a platform menu item seen as the library's MenuItem.
package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.MenuItem;

public class MenuItemWrapper implements MenuItem {
    private final android.view.MenuItem item;

    public MenuItemWrapper(android.view.MenuItem item) {
        this.item = item;
    }

    @Override
    public int getItemId() {
        return item.getItemId();
    }

    @Override
    public CharSequence getTitle() {
        return item.getTitle();
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        item.setShowAsAction(actionEnum);
    }

    @Override
    public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        item.setOnMenuItemClickListener(listener == null ? null : new android.view.MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem clicked) {
                return listener.onMenuItemClick(MenuItemWrapper.this);
            }
        });
        return this;
    }
}
