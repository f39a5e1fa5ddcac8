package com.zenvator.doctor.ui.message.consultation;

import android.view.View;

/**
 * Tab 1 is the unhandled list, tab 2 the handled one.
 */
class ConsultTabClickListener implements View.OnClickListener {
    final ConsultMessageActivity activity;

    ConsultTabClickListener(ConsultMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(v == activity.handledTab ? 2 : 1);
    }
}
