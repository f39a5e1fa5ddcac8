/*
 * Click listener that forwards the clicked view to onNegativeBtnclick on the DialogPopwindow2's
 * onclickListener.
 */
package com.altara.phone.ui.help;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final DialogPopwindow2 popwindow;

    PopupCancelClickListener(DialogPopwindow2 popwindow) {
        this.popwindow = popwindow;
    }

    public void onClick(View v) {
        this.popwindow.onclickListener.onNegativeBtnclick(v);
    }
}
