package com.altara.phone.ui.help;

import android.content.DialogInterface;

class HelpDismissListener implements DialogInterface.OnClickListener {
    final Help help;

    HelpDismissListener(Help paramHelp) {
        this.help = paramHelp;
    }

    /**
     * Any dialog button closes Help; the button index is ignored.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.help.dismiss();
    }
}
