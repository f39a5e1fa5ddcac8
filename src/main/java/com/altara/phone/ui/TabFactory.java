package com.altara.phone.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab of the TabHost an empty content view: the pages themselves live in the pager.
 */
class TabFactory implements TabHost.TabContentFactory {
    private final Context context;

    TabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
