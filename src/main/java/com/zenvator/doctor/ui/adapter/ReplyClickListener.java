/*
 * Opens LeaveMessageReply1Activity for the message at a fixed row position, passing the patient
 * id, name and avatar with the message's id, content and picture. The bean is read from the
 * adapter's current list at click time, so after setItems the same index is read from the new
 * list. The result returns to MessageBoardSecondDetailActivity under request code 100, and the
 * context cast throws if the adapter was built with any other context.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.ui.consult.LeaveMessageReply1Activity;
import com.zenvator.doctor.ui.consult.MessageBoardSecondDetailActivity;

class ReplyClickListener implements View.OnClickListener {
    final MessageBoardDetailAdapter adapter;
    final int position;

    ReplyClickListener(MessageBoardDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(adapter.context, LeaveMessageReply1Activity.class);
        Bundle b = new Bundle();
        b.putString("from", "MessageBoardAdapter");
        b.putString("patientId", ((LeaveMessageSecondBean) this.adapter.items.get(this.position)).getPatientId());
        b.putString("patientName", this.adapter.patientName);
        b.putString("patientAvatar", this.adapter.patientAvatar);
        b.putString("leaveId", ((LeaveMessageSecondBean) this.adapter.items.get(this.position)).getId());
        b.putString("leaveContent", ((LeaveMessageSecondBean) this.adapter.items.get(this.position)).getContent());
        b.putString("leavePicture", ((LeaveMessageSecondBean) this.adapter.items.get(this.position)).getLeavePicture());
        i.putExtras(b);
        ((MessageBoardSecondDetailActivity) this.adapter.context).startActivityForResult(i, 100);
    }
}
