/*
 * On a tap in MessageBoardStairActivity's list, updates that patient's cached row through the DAO,
 * passing "1" and nulls for the other fields, then opens MessageBoardSecondDetailActivity with the
 * patient's id, name and avatar.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenvator.doctor.model.LeaveMessageStairBean;

/**
 * MessageBoardStairActivity列表项目点击侦听器
 */
class MessageBoardStairItemClickListener implements OnItemClickListener {
	final MessageBoardStairActivity activity;

	MessageBoardStairItemClickListener(MessageBoardStairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,
			long arg3) {
		// position indexes activity.messageList directly, so it must hold the same rows in the
		// same order as the adapter.
		activity.leaveMessageDao.updateLeaveMsgStair(activity.context, ((LeaveMessageStairBean) activity.messageList.get(position))
				.getPatientId(), null, null, null, "1", null);
		Intent intent = new Intent(activity.context, MessageBoardSecondDetailActivity.class);
		Bundle bundle = new Bundle();
		// "from" names the calling page, the same key MessageBoardFragment fills with its own
		// name.
		bundle.putString("from", "MessageBoardStairActivity");
		bundle.putString("patientId", ((LeaveMessageStairBean) activity.messageList.get(position)).getPatientId());
		bundle.putString("patientName", ((LeaveMessageStairBean) activity.messageList.get(position)).getPatientName());
		bundle.putString("patientAvatar", ((LeaveMessageStairBean) activity.messageList.get(position)).getAvatar());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
