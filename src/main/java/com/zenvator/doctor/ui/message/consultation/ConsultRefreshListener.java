/*
 * Each action it receives becomes a call to requestMessages on the activity; the listener holds
 * nothing else.
 */
package com.zenvator.doctor.ui.message.consultation;

import com.zenvator.doctor.widget.ActionListener;

//未处理列表刷新回调
class ConsultRefreshListener implements ActionListener {
    /**
     * The screen asked to request its messages.
     */
    final ConsultMessageActivity activity;

    ConsultRefreshListener(ConsultMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.requestMessages();
    }
}
