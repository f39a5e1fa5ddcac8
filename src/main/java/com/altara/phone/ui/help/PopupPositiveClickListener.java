package com.altara.phone.ui.help;

import android.view.View;

class PopupPositiveClickListener implements View.OnClickListener {
    final DialogPopwindow2 popwindow;

    PopupPositiveClickListener(DialogPopwindow2 paramDialogPopwindow2) {
        this.popwindow = paramDialogPopwindow2;
    }

    /**
     * Forwards the click as a positive click; onclickListener must be set first.
     */
    public void onClick(View paramView) {
        this.popwindow.onclickListener.onPositivBtnclick(paramView);
    }
}
