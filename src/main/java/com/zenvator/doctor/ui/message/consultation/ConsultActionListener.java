/*
 * Forwards every refresh action to the activity's requestMessages and keeps no state of its own.
 */
package com.zenvator.doctor.ui.message.consultation;

import com.zenvator.doctor.widget.ActionListener;

//已处理列表刷新回调
class ConsultActionListener implements ActionListener {
    /**
     * The screen whose messages are requested again.
     */
    final ConsultMessageActivity activity;

    ConsultActionListener(ConsultMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.requestMessages();
    }
}
