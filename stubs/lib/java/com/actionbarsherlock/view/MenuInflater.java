// Stand-in for ActionBarSherlock's MenuInflater: the type the options-menu callbacks receive, and the inflation of
// a menu resource into the library's Menu (read through the platform's own menu inflater).
package com.actionbarsherlock.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class MenuInflater {
    final Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }

    public void inflate(int menuRes, Menu menu) {
        PopupMenu parsed = new PopupMenu(context, new View(context));
        parsed.inflate(menuRes);
        for (int i = 0; i < parsed.getMenu().size(); i++) {
            android.view.MenuItem item = parsed.getMenu().getItem(i);
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle());
        }
    }
}
