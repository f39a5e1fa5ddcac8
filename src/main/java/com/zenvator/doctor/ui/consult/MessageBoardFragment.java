/*
 * Shows the message board as a list read from the local database through NewDBHelper. initData
 * starts a LeaveMessageListRequest whose reply, success or failure, reaches
 * MessageBoardFragmentCallback through handler, and that callback calls refreshList to reload rows
 * from the database; onResume reloads as well. Tapping a row marks that patient's messages read in
 * the database and opens MessageBoardSecondDetailActivity with the patient's id, name and avatar.
 * initHolder must have set listView and emptyHint before refreshList runs.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request2.LeaveMessageListRequest;
import com.zenvator.doctor.ui.adapter.HomeLeaveMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言板页面
 */
public class MessageBoardFragment extends BaseCallFragment implements
		OnItemClickListener {
	private ListView listView;
	private TextView emptyHint;
	private HomeLeaveMessageAdapter adapter;
	/**
	 * Rows currently shown; refreshList replaces the reference wholesale, and onItemClick indexes
	 * it by list position, so it must match what the adapter holds.
	 */
	private List leaveMessages = new ArrayList();
	/**
	 * Built with a Callback, so request replies go to MessageBoardFragmentCallback rather than a
	 * Handler subclass.
	 */
	Handler handler = new Handler(new MessageBoardFragmentCallback(this));

	// 请求留言列表数据
	private void requestLeaveMessages() {
		// The request reports through handler; the list itself is only filled from the database in
		// refreshList.
		new LeaveMessageListRequest(handler, getActivity()).execute();
	}

	// 从本地数据库刷新留言列表
	protected void refreshList() {
		// The old list is emptied before the reference is swapped for a new query result.
		leaveMessages.clear();
		leaveMessages = NewDBHelper.getInstance(getActivity())
				.queryHomeLeaveMessageList();
		// With no rows the list is hidden and the empty hint shown; the adapter keeps its previous
		// items.
		if (leaveMessages.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyHint.setVisibility(View.VISIBLE);
			return;
		}
		listView.setVisibility(View.VISIBLE);
		emptyHint.setVisibility(View.GONE);
		adapter.setItems(leaveMessages);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void bindLisrener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public View getLayourView(LayoutInflater inflater, ViewGroup viewGroup) {
		return inflater.inflate(R.layout.fragment_message_board, viewGroup,
				false);
	}

	@Override
	public void initData() {
		adapter = new HomeLeaveMessageAdapter(getActivity());
		listView.setAdapter(adapter);
		// The adapter starts empty; rows appear once the request's reply triggers refreshList, or
		// when onResume runs.
		requestLeaveMessages();
	}

	@Override
	public void initHolder(View view) {
		listView = (ListView) view.findViewById(R.id.lvMessageBoard);
		emptyHint = (TextView) view.findViewById(R.id.not_have_leave_consult);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// Marks the patient's messages read before leaving, so the reload in onResume shows the
		// new state.
		NewDBHelper.getInstance(getActivity()).updateHomeLeaveMessageRead(
				((HomeLeaveMessage) leaveMessages.get(position))
						.getPatientId());
		Intent intent = new Intent(getActivity(),
				MessageBoardSecondDetailActivity.class);
		Bundle bundle = new Bundle();
		// "from" tells the detail screen which page opened it.
		bundle.putString("from", "MessageBoardFragment");
		bundle.putString("patientId",
				((HomeLeaveMessage) leaveMessages.get(position)).getPatientId()
						.toString());
		bundle.putString("patientAvatar",
				((HomeLeaveMessage) leaveMessages.get(position)).getAvatar());
		bundle.putString("patientName",
				((HomeLeaveMessage) leaveMessages.get(position))
						.getPatientName().toString());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the database each time the fragment returns, picking up read flags changed
		// by onItemClick.
		refreshList();
	}
}
