/*
 * Handles a tap on a new-friend row's agree button: it posts empty message 1005 to the adapter's
 * handler, then starts an asynchronous DealFriendApplyRequest. The request gets that handler and
 * context, plus the apply type, customer id, IM id and position fixed when bindView built this
 * listener.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;

/**
 * 同意
 */
class FriendAgreeListener implements View.OnClickListener {
    final NewFriendAdapter adapter;
    final Long applyType;
    final Long customerId;
    final String imId;
    final int position;

    FriendAgreeListener(NewFriendAdapter adapter, Long applyType, Long customerId, String imId,
                        int position) {
        this.adapter = adapter;
        this.applyType = applyType;
        this.customerId = customerId;
        this.imId = imId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(1005);
        com.zenvator.doctor.request3.DealFriendApplyRequest request = new com.zenvator.doctor.request3.DealFriendApplyRequest(adapter.handler, adapter.context);
        // The fourth argument is 0 here; FriendIgnoreListener is identical except that it passes
        // 1.
        request.setApplyParams(applyType, customerId, imId, 0, position);
        request.startAsync();
    }
}
