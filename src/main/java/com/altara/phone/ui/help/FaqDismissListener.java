package com.altara.phone.ui.help;

import android.content.DialogInterface;

class FaqDismissListener implements DialogInterface.OnClickListener {
    final Faq faq;

    FaqDismissListener(Faq paramFaq) {
        this.faq = paramFaq;
    }

    /**
     * Any dialog button closes the Faq; the button index is ignored.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.faq.dismiss();
    }
}
