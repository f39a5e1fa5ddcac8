// Part of the ActionBarSherlock stand-in: a platform menu seen as the library's Menu.
package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MenuWrapper implements Menu {
    private final android.view.Menu menu;

    public MenuWrapper(android.view.Menu menu) {
        this.menu = menu;
    }

    @Override
    public MenuItem add(int titleRes) {
        return new MenuItemWrapper(menu.add(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return new MenuItemWrapper(menu.add(groupId, itemId, order, title));
    }
}
