// Part of the ActionBarSherlock stand-in: shows a MenuBuilder on a view as the overflow button of the library's
// action menu view; a tap opens the items in a popup, and the chosen one goes to the menu's callback.
package com.actionbarsherlock.internal.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;

public class ActionMenuPresenter {
    private final Context context;
    MenuBuilder menu;

    public ActionMenuPresenter(Context context) {
        this.context = context;
    }

    public View getMenuView(ViewGroup root) {
        final ImageButton overflow = new ImageButton(context);
        overflow.setImageResource(android.R.drawable.ic_menu_more);
        overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, overflow);
                for (int i = 0; i < menu.items.size(); i++) {
                    popup.getMenu().add(0, menu.items.get(i).getItemId(), i, menu.items.get(i).getTitle());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem chosen) {
                        return menu.performItemAction(menu.items.get(chosen.getOrder()), 0);
                    }
                });
                popup.show();
            }
        });
        return overflow;
    }
}
