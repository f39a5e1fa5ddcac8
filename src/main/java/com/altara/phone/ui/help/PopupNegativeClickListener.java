/*
 * Click listener that passes the clicked view to onNegativeBtnclick on the DialogPopwindow2's
 * onclickListener, which must be set before any click.
 */
package com.altara.phone.ui.help;

import android.view.View;

class PopupNegativeClickListener implements View.OnClickListener {
    final DialogPopwindow2 popwindow; // reference to the external popwindow2 class

    PopupNegativeClickListener(DialogPopwindow2 popwindow) {
        this.popwindow = popwindow;
    }

    public void onClick(View v) {
        this.popwindow.onclickListener.onNegativeBtnclick(v);
    }
}
