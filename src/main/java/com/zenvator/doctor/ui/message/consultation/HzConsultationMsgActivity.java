/*
 * Shows the consultation messages from the local store. requestList starts a
 * ConsultMessageListRequest, and every reply, success or not, ends in handleMessage. That method
 * ends the list's refresh and load states and rereads up to pageSize rows through refreshList.
 * Loading more only raises pageSize and posts to the same handler, so it rereads the store without
 * a new request.
 */
package com.zenvator.doctor.ui.message.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request.message.ConsultMessageListRequest;
import com.zenvator.doctor.widget.ActionListener;
import com.zenvator.doctor.widget.AutoListView;
import com.zenvator.doctor.widget.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊消息列表: fetched with ConsultMessageListRequest into the local HzConsultMessage store and
 * read back from it, newest first, 15 rows a page (like the member-service list).
 */
public class HzConsultationMsgActivity extends MobileMedicalActivity implements Handler.Callback {
	AutoListView listView;
	private TextView emptyRemindView;
	private Context context;
	private HzConsultationAdapter adapter;
	/**
	 * A raw list from the store. Its previous size lets refreshList report how many rows a read
	 * added.
	 */
	private List messages = new ArrayList();
	/**
	 * Row limit for the local read. It is reset to 15 on each request and raised by 15 per
	 * load-more, e.g. 15, 30, 45.
	 */
	int pageSize = 15;

	/**
	 * This activity is the callback, so every message, whatever its what, lands in handleMessage.
	 */
	Handler handler = new Handler(this);

	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Raises the limit by one so the message just added fits alongside the rows already
			// shown.
			pageSize += 1;
			refreshList();
		}
	};

	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.activity_hz_consultation_msg;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(getString(R.string.message_hz), true);
		listView = (AutoListView) findViewById(R.id.lv_hz_consultation);
		emptyRemindView = (TextView) findViewById(R.id.tv_hz_consultation_null_remind);
		initLayoutParams();
	}

	@Override
	public void initData() {
		listView.setPageSize(pageSize);
		adapter = new HzConsultationAdapter(context);
		listView.setAdapter(adapter);
		requestList(true);
		// Unregistered in onDestroy.
		registerReceiver(changeReceiver, new IntentFilter("zenvator_message_change_receiver_doctor"));
	}

	@Override
	public void bindListener() {
		listView.setOnRefreshListener(new ActionListener() {
			@Override
			public void onAction() {
				requestList(false);
			}
		});
		listView.setOnLoadListener(new Callback() {
			@Override
			public void call() {
				pageSize += 15;
				// The what value does not matter, since handleMessage rereads the store with the
				// larger pageSize for any message.
				handler.sendEmptyMessage(1005);
			}
		});
	}

	@Override
	public void initLayoutParams() {
	}

	void refreshList() {
		int lastCount = messages.size();
		messages = NewDBHelper.getInstance(context).queryHzConsultMessageList(pageSize);
		// Reports the rows this read added, e.g. 15 before and 30 now gives 15. After requestList
		// emptied messages, every row counts.
		listView.setResultSize(messages.size() - lastCount);
		listView.setVisibility(messages.size() == 0 ? View.GONE : View.VISIBLE);
		emptyRemindView.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
		adapter.setMessages(messages);
		adapter.notifyDataSetChanged();
	}

	void requestList(boolean first) {
		// Resets paging and empties messages, so the next refreshList counts its rows from zero.
		pageSize = 15;
		messages = new ArrayList();
		new ConsultMessageListRequest(handler, context).startAsync();
		if (first) {
			// Only the first load shows the progress dialog; pull-to-refresh passes false.
			playProgressDialog(context);
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		dismissProgressDialog();
		// Only a 1006 reply with text is shown as a toast. Every reply, including success, then
		// reaches the reread below.
		if (message.what == 1006 && message.obj != null) {
			playShortToast(message.obj.toString());
		}
		// Ends pull-to-refresh and resets the load-more trigger for every reply, success or
		// failure.
		listView.finishRefreshNow();
		listView.resetLoadTrigger();
		refreshList();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		NewDBHelper.getInstance(context).updateHomeMessage(3, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(changeReceiver);
	}
}
