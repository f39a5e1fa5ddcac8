package com.altara.phone.ui.help;

import android.content.DialogInterface;

class LegalDismissListener implements DialogInterface.OnClickListener {
    final Legal legal;

    LegalDismissListener(Legal paramLegal) {
        this.legal = paramLegal;
    }

    /**
     * Any dialog button closes Legal; the button index is ignored.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.legal.dismiss();
    }
}
