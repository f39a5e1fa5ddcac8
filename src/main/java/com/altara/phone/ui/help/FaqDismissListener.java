/*
 * Dialog button listener that dismisses the Faq it was created with, whichever button is pressed.
 */
package com.altara.phone.ui.help;

import android.content.DialogInterface;

class FaqDismissListener implements DialogInterface.OnClickListener {
    final Faq faq;

    FaqDismissListener(Faq faq) {
        this.faq = faq;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.faq.dismiss();
    }
}
