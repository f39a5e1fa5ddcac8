/*
 * Click listener that forwards the clicked view to onPositivBtnclick on the DialogPopwindow2's
 * onclickListener.
 */
package com.altara.phone.ui.help;

import android.view.View;

class PopupPositiveClickListener implements View.OnClickListener {
    final DialogPopwindow2 popwindow;

    PopupPositiveClickListener(DialogPopwindow2 popwindow) {
        this.popwindow = popwindow;
    }

    public void onClick(View v) {
        this.popwindow.onclickListener.onPositivBtnclick(v);
    }
}
