/*
 * Dialog button listener that dismisses the Legal it was created with, whichever button is
 * pressed.
 */
package com.altara.phone.ui.help;

import android.content.DialogInterface;

class LegalDismissListener implements DialogInterface.OnClickListener {
    final Legal legal;

    LegalDismissListener(Legal legal) {
        this.legal = legal;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.legal.dismiss();
    }
}
