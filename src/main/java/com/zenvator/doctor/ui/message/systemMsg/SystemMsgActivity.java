/*
 * Screen that lists system messages from the local database, paged by a growing row limit.
 * refreshList resets the paging state and sends a SystemMessageRequest that is given the handler.
 * When SystemMsgHandler receives a message, it ends the list's refresh state and calls
 * loadMessages, which re-queries up to pageLimit rows and shows either the list or the empty hint.
 * Pull-to-refresh, scroll-to-load and the message-change broadcast each set pageLimit and isReload
 * through package-private fields before posting to that same handler. The broadcast receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.zenvator.doctor.ui.message.systemMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.message.SystemMessageRequest;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends MobileMedicalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 上下文对象
	private Context context;
	// 系统消息列表adapter
	private SystemMsgAdapter adapter;
	// 用于存储系统消息列表
	private List messages = new ArrayList();
	// 系统消息列表查询的条目上限
	int pageLimit = 15;
	// 上一次查询到的系统消息列表的条目数
	private int previousSize = 0;
	// 本次获取到的新的系统消息列表的条目数
	private int newCount = 0;
	// 系统消息列表
	AutoListView listView;
	// 标识是否由消息变更广播触发的系统消息刷新
	boolean isReload = false;
	// 无消息时的提示
	private TextView emptyRemindView;
	private UserPreferencesSource preferences;
	Handler handler = new Handler(new SystemMsgHandler(this));

	/**
	 * Re-reads up to pageLimit rows and tells the list how many are new. For example, with
	 * previousSize 15, pageLimit raised to 30 and a query returning 22 rows, newCount is 7.
	 */
	final void loadMessages() {
		// After a non-empty load the adapter holds this same list, so clearing it also empties the
		// adapter until setMessages runs again.
		messages.clear();
		messages = NewDBHelper.getInstance(context).querySystemMessageList(
				pageLimit);
		if (!isReload) {
			newCount = messages.size() - previousSize;
			listView.setResultSize(newCount);
		} else {
			listView.setResultSize(newCount);
		}
		if (messages.size() == 0) {
			emptyRemindView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyRemindView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setMessages(messages);
			adapter.notifyDataSetChanged();
		}
		previousSize = messages.size();
	}

	// 刷新消息
	final void refreshList(boolean isFirst) {
		// Paging restarts at the first 15 rows. The rows themselves are only reloaded once the
		// handler receives a message.
		isReload = false;
		pageLimit = 15;
		previousSize = 0;
		newCount = 0;
		new SystemMessageRequest(handler, context).sendRequest();
		if (isFirst) {// 第一次进来的时候提示用户
			playProgressDialog(context);
		}
	}

	@Override
	public void bindListener() {
		listView.setOnRefreshListener(new SystemMsgRefreshListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnLoadListener(new SystemMsgLoadListener(this));
	}

	@Override
	public int getLayoutId() {
		// context is assigned here rather than in initData, so initData relies on getLayoutId
		// having been called before it.
		context = this;
		return R.layout.activity_system_msg;
	}

	@Override
	public void initData() {
		listView.setPageSize(pageLimit);
		preferences = new UserPreferencesSource(context);
		adapter = new SystemMsgAdapter(context);
		listView.setAdapter(adapter);
		refreshList(true);
		registerMessageReceiver();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(getString(R.string.system_message), true);
		// 列表控件
		listView = (AutoListView) findViewById(R.id.lv_system_msg);
		// 无消息时的提示控件
		emptyRemindView = (TextView) findViewById(R.id.tv_system_msg_null_remind);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NewDBHelper.getInstance(context).updateHomeMessage(8, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgChangeReceiver);
	}

	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_message_change_receiver_doctor");
		registerReceiver(msgChangeReceiver, filter);
	}

	public BroadcastReceiver msgChangeReceiver = new SystemMsgChangeReceiver(
			this);

}
