/*
 * Forwards a tap on a row's deal button to the adapter's listener. It passes along the
 * MemberService that the row was bound to when this listener was created.
 */
package com.zenvator.doctor.ui.message.service;

import android.view.View;

import com.zenvator.doctor.db.bean.MemberService;

class DealClickListener implements View.OnClickListener {
    final MemberServiceAdapter adapter;
    final MemberService service;
    
    DealClickListener(MemberServiceAdapter adapter, final MemberService service) {
        this.adapter = adapter;
        this.service = service;
    }
    
    @Override
    public void onClick(View view) {
        adapter.listener.onDealClick(this.service);
    }
}
