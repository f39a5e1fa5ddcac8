// Stand-in for ActionBarSherlock's MenuInflater: the type the options-menu callbacks receive.
package com.actionbarsherlock.view;

import android.content.Context;

public class MenuInflater {
    final Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }
}
