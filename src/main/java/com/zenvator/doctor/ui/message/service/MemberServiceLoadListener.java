/*
 * Load-more callback for the list. It widens the database row limit by 15 and asks the list
 * handler to requery.
 */
package com.zenvator.doctor.ui.message.service;

import com.zenvator.doctor.widget.Callback;

class MemberServiceLoadListener implements Callback {
    final MemberServiceMsgActivity activity;
    
    MemberServiceLoadListener(MemberServiceMsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call() {
        // Clearing reloading makes refreshList count new rows against the previous total.
        activity.reloading = false;
        activity.pageSize += 15;
        activity.handler.sendEmptyMessage(1005);
    }
}
