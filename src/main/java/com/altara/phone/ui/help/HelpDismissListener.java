/*
 * Dialog button listener that dismisses the Help it was created with, whichever button is pressed.
 */
package com.altara.phone.ui.help;

import android.content.DialogInterface;

class HelpDismissListener implements DialogInterface.OnClickListener {
    final Help help;

    HelpDismissListener(Help help) {
        this.help = help;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.help.dismiss();
    }
}
