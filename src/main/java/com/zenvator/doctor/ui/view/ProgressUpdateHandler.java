/*
 * A Handler that redraws the dialog's percentage label from the progress bar's current state
 * whenever any message arrives.
 */
package com.zenvator.doctor.ui.view;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * It reads dialog.progressBar and writes dialog.percentView, so it may only handle messages after
 * the dialog's onCreate has found the views.
 */
class ProgressUpdateHandler extends Handler {
    final CommonProgressDialog dialog;

    ProgressUpdateHandler(CommonProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The message content is ignored, and progress and max are read from the bar, so repeated
        // sendUpdate calls just redraw the same value.
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        if (dialog.percentFormat != null) {
            // Both values are cast to double before dividing so the fraction is kept: progress 30
            // with max 120 gives 0.25, which is shown in bold as 25%.
            double percent = (double) progress / (double) max;
            CharSequence tmp = dialog.percentFormat.format(percent);
            SpannableString spannableString = new SpannableString(tmp);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.percentView.setText(spannableString);
        }
    }
}
