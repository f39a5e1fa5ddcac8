/*
 * Lists member-service messages read from the local database and opens the detail screen when a
 * row's deal button is tapped. A server request runs at start and on pull-to-refresh. Request
 * replies, load-more, the change broadcast and a successful detail result all end in a message to
 * the handler. The handler's callback then rebuilds the list from the database, using the current
 * pageSize as the row limit. pageSize, reloading and the count fields are shared with the
 * listeners and the receiver, and they tell the AutoListView how many rows the last query added.
 */
package com.zenvator.doctor.ui.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.message.MemberServiceMessageRequest;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员服务消息列表
 * 
 */
public class MemberServiceMsgActivity extends MobileMedicalActivity implements
		View.OnClickListener, MemberServiceDealListener {
	AutoListView listView;

	private Context context;
	private UserPreferencesSource userStore;
	private TextView emptyRemindView;

	private MemberServiceAdapter adapter;
	private List services = new ArrayList();

	/**
	 * Row limit for the database query. It is reset to 15 by requestList, grows by 15 on load-more
	 * and by 1 on each change broadcast.
	 */
	int pageSize = 15;
	/** 上一次查询结果总数 */
	private int lastResultCount = 0;
	/** 最新加载数量 */
	private int newItemCount = 0;

	boolean reloading = false;

	/**
	 * Every message posted here goes to MemberServiceMsgCallback, which refreshes the list
	 * whatever the code.
	 */
	Handler handler = new Handler(new MemberServiceMsgCallback(this));

	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.activity_member_service_msg;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(getString(R.string.member_service_title), true);
		listView = (AutoListView) findViewById(R.id.lv_member_service);
		emptyRemindView = (TextView) findViewById(R.id.tv_member_service_null_remind);
		initLayoutParams();
	}

	@Override
	public void initData() {
		listView.setPageSize(pageSize);
		userStore = new UserPreferencesSource(context);
		adapter = new MemberServiceAdapter(context, this);
		listView.setAdapter(adapter);
		requestList(true);
		registerChangeReceiver();
	}

	@Override
	public void bindListener() {
		listView.setOnRefreshListener(new MemberServiceRefreshListener(this));
		listView.setOnLoadListener(new MemberServiceLoadListener(this));
	}

	@Override
	public void initLayoutParams() {

	}

	/**
	 * Requeries up to pageSize rows. For example, after a load-more raises pageSize from 15 to 30,
	 * a query returning 27 rows after a previous 15 gives newItemCount 12. While reloading, the
	 * previous newItemCount is reported again instead.
	 */
	final void refreshList() {
		services.clear();
		services = NewDBHelper.getInstance(context).queryMemberServiceList(
				pageSize);
		if (!reloading) {
			newItemCount = (services.size() - lastResultCount);
			listView.setResultSize(newItemCount);
		} else {
			listView.setResultSize(newItemCount);
		}
		// An empty result swaps the list for the empty notice without passing anything to the
		// adapter.
		if (services.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyRemindView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyRemindView.setVisibility(View.GONE);
			adapter.setServices(services);
			adapter.notifyDataSetChanged();
		}
		// Recorded so the next refresh that is not a reload can work out how many rows it added.
		lastResultCount = services.size();
	}

	/**
	 * Resets paging to the first 15 rows before asking the server. The first flag only decides
	 * whether a progress dialog appears.
	 */
	void requestList(boolean first) {
		reloading = false;
		pageSize = 15;
		lastResultCount = 0;
		newItemCount = 0;
		MemberServiceMessageRequest request = new MemberServiceMessageRequest(
				handler, context);
		request.startAsync();
		if (first) {
			playProgressDialog(context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 matches onDealClick. A RESULT_OK from the detail screen refreshes from
		// the database without a new server request.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			handler.sendEmptyMessage(1005);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in initData, so it is unregistered here.
		unregisterReceiver(changeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NewDBHelper.getInstance(context).updateHomeMessage(7, false);
	}

	public BroadcastReceiver changeReceiver = new MessageChangeReceiver(this);

	private void registerChangeReceiver() {
		IntentFilter mFilter = new IntentFilter();
		// The action must match the one that MessageChangeReceiver checks.
		mFilter.addAction("zenvator_message_change_receiver_doctor");
		registerReceiver(changeReceiver, mFilter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDealClick(MemberService Service) {
		Intent intent = new Intent(context, MemberServiceDealActivity.class);
		intent.putExtra("member_msg_data", Service);
		startActivityForResult(intent, 1000);
	}
}
