// Stand-in for ActionBarSherlock's MenuItem: the members the phone module calls, over the platform item.
package com.actionbarsherlock.view;

public interface MenuItem {
    int SHOW_AS_ACTION_NEVER = android.view.MenuItem.SHOW_AS_ACTION_NEVER;
    int SHOW_AS_ACTION_IF_ROOM = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;

    interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    int getItemId();

    CharSequence getTitle();

    MenuItem setIcon(int iconRes);

    void setShowAsAction(int actionEnum);

    MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener);
}
