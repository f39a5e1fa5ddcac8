/*
 * Lists the appointment request messages held by MessageManager and keeps them current. Each
 * reload asks MsgListTask to fetch and, on success, rereads the list from MessageManager, so the
 * screen shows the stored copy rather than the response. Reloads come from start-up, pull to
 * refresh, and a broadcast for the same key 4 used for notifications and storage. The receiver is
 * registered in initData and removed in onDestroy. Tapping a message marks it read and opens
 * SecondBookMzMsgActivity, whose result may move an updated message to the top.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import config.ActionNames;

import tasks.MsgListTask;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import adapters.MsgAdapter;

import dao.MessageManager;

/**
 * 预约面诊 患者申请列表
 */
public class FirstBookMzMsgActivity extends BaseActivity {

	private SmartRefreshLayout refreshLayout;
	private ListView listView;

	private MessageManager msgManager;
	private ArrayAdapter<MsgBean> adapter;

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Notifications are cleared only while the network is reachable, but the reload runs
			// either way.
			if (NetworkUtils.isNetworkAvailable(FirstBookMzMsgActivity.this)) {
				MessageNotifier.getInstance().clearNotification(4);
			}
			loadMessages(true);
		}
	};

	private void loadMessages(boolean isShowLoading) {
		HttpRequest<Void> task = new MsgListTask(this, 4);
		task.setResultCallback(new HttpRequest.ResultCallback<Void>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				showToast(errorMessage);
				// Ends the pull-to-refresh as unsuccessful after showing the error.
				refreshLayout.finishRefresh(false);
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, Void responseData) {
				refreshList();
				refreshLayout.finishRefresh();
			}
		});
		// Pull to refresh passes false here; start-up and the broadcast pass true.
		task.setShowLoading(isShowLoading);
	}

	private void refreshList() {
		adapter.clear();
		List<MsgBean> msList = msgManager.getMessages(4);
		adapter.addAll(msList);
	}

	@Override
	protected void initData() {
		msgManager = MessageManager.getInstance();

		initTitleBar(2131755511, true);

		adapter = new MsgAdapter(this);
		listView.setAdapter(adapter);

		// 消息刷新
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionNames.getAction(4));
		registerReceiver(refreshReceiver, filter);
		// The stored list is shown before the network reload, so earlier messages appear
		// immediately.
		refreshList();
		loadMessages(true);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadMessages(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				MsgBean msgEntity = (MsgBean) adapterView.getItemAtPosition(position);
				// 将该消息设置为已读状态
				if (msgEntity.isNew()) {
					msgEntity.setNew(false);
					msgManager.markRead(msgEntity);
					adapter.notifyDataSetChanged();
				}
				Intent intent = new Intent(view.getContext(), SecondBookMzMsgActivity.class);
				intent.putExtra("msgBean", msgEntity);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			MsgBean msgBean = (MsgBean) data.getSerializableExtra("msgBean");
			if (msgBean != null) {
				// Takes the first row from the same creator with a different creation time,
				// removes it and puts the returned message at the top. If no row matches, the list
				// stays as it is.
				for (int i = 0; i < adapter.getCount(); i++) {
					MsgBean mb = adapter.getItem(i);
					if (msgBean.getCreateBy().equals(mb.getCreateBy()) && !msgBean.getCreateTime().equals(mb.getCreateTime())) {
						adapter.remove(mb);
						adapter.insert(msgBean, 0);
						return;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MessageNotifier.getInstance().clearNotification(4);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping marks key 4 as inactive in MessageManager.
		msgManager.setActive(4, false);
	}

	@Override
	protected void initViews() {
		refreshLayout = findViewById(R.id.refreshLayout);
		listView = findViewById(R.id.listView);
		EmptyLayout emptyLayout =  findViewById(R.id.emptyLayout);
		emptyLayout.setEmptyText(2131755521);
		listView.setEmptyView(emptyLayout);
	}



	@Override
	protected int getLayoutId() {
		return 2131492980;
	}

}
