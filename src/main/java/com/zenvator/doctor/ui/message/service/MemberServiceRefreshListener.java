/*
 * Pull-to-refresh action. It restarts the list from the first page and requests fresh data from
 * the server without a progress dialog.
 */
package com.zenvator.doctor.ui.message.service;

import com.zenvator.doctor.widget.ActionListener;

class MemberServiceRefreshListener implements ActionListener {
    final MemberServiceMsgActivity activity;
    
    MemberServiceRefreshListener(MemberServiceMsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAction() {
        activity.requestList(false);
    }
}
