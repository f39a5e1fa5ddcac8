// Stand-in for ActionBarSherlock's Menu (ABS 4.4 does not run with the support library this build uses):
// the options menu as the phone module's fragments fill it, over the platform menu.
package com.actionbarsherlock.view;

public interface Menu {
    MenuItem add(int titleRes);

    MenuItem add(int groupId, int itemId, int order, CharSequence title);
}
