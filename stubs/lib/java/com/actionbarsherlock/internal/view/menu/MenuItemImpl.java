// Part of the ActionBarSherlock stand-in: an item of the in-call card's menu (its id and title).
package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.MenuItem;

public class MenuItemImpl implements MenuItem {
    private final int id;
    private final CharSequence title;

    MenuItemImpl(int id, CharSequence title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        return this;
    }
}
