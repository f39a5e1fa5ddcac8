package com.altara.phone.ui.help;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final DialogPopwindow2 popwindow;

    PopupCancelClickListener(DialogPopwindow2 paramDialogPopwindow2) {
        this.popwindow = paramDialogPopwindow2;
    }

    /**
     * Cancel is reported as a negative click, the same as the negative button.
     */
    public void onClick(View paramView) {
        this.popwindow.onclickListener.onNegativeBtnclick(paramView);
    }
}
