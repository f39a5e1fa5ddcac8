/*
 * Lists incoming friend requests. initData registers the apply broadcast receiver and a content
 * observer on SipMessage.BJXH_CONTACT_URI, and FriendApplyListRequest sends its reply to
 * contactHandler. Each resume marks all new-friend push messages as read, then starts loader 0
 * through NewFriendLoaderCallbacks or restarts it. showNewFriends binds a Cursor to
 * NewFriendAdapter, which also receives adapterHandler. The receiver and observer are removed in
 * onDestroy.
 */
package com.zenvator.doctor.ui.contacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request3.FriendApplyListRequest;
import com.zenvator.doctor.ui.adapter.NewFriendAdapter;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友页面
 */
public class MyNewFriendActivity extends MobileMedicalActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Shows the request rows. It is hidden when no usable cursor exists.
	 */
	AutoListView newFriendListView; //新朋友列表
	TextView emptyView;
	AccountChooserButtonAdd accountChooser;

	NewFriendAdapter newFriendAdapter;

	int loadOffset;


	@SuppressLint("HandlerLeak")
	Handler contactHandler = new NewFriendHandler(this);

	/**
	 * Handed to NewFriendAdapter, so row actions report back through it.
	 */
	private Handler adapterHandler = new NewFriendApplyHandler(this);
	
	private int loadIndex = 0;
	
	private String accountId;

	private NewFriendLoaderCallbacks loaderCallbacks;

	/**
	 * onResume checks this to choose between initLoader and restartLoader.
	 */
	boolean loaderStarted = false; //记录loader是否初始化过
	
	public List newFriends = new ArrayList();

	public BroadcastReceiver friendApplyReceiver = new NewFriendApplyReceiver(this);

	private NewFriendObserver newFriendObserver;
	/**
	 * 标记新朋友申请消息已读
	 */
	final void markNewFriendMsgsRead() {
		//将新朋友消息标记为已读状态
		PushMessageDaoImpl.getInstance(context).updateAllNewFriendMsgHaveRead();
	}
	/**
	 * Uses context, so getLayoutId must already have run. It is undone in
	 * unregisterFriendReceiver.
	 */
	private void registerFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_has_new_friend_apply_doctor");
		context.registerReceiver(friendApplyReceiver, filter);
	}

	/**
	 * 注销新朋友广播
	 */
	private void unregisterFriendReceiver() {
		// The field is set at construction, so this test always passes. unregisterReceiver throws
		// if the receiver was never registered.
		if (null != friendApplyReceiver) {
			context.unregisterReceiver(friendApplyReceiver);
		}
	}

	/**
	 * Does nothing before onResume creates loaderCallbacks.
	 */
	public void reloadNewFriends() {
		if(null != loaderCallbacks){
			getLoaderManager().restartLoader(0,null, loaderCallbacks);
		}
	}
	
	/**
	 * Needs a cursor on a row with name, customer_id and im_id columns. A missing column gives
	 * index -1, and getString then throws.
	 */
	public void openFriendInfo(Cursor cursor) {
		Intent intent = new Intent(context, DoctorInfoActivity.class);
		Bundle bundle = new Bundle();


		DoctorBean doctor = new DoctorBean();
		doctor.setDocName(cursor.getString(cursor.getColumnIndex("name")));
		doctor.setId(cursor.getString(cursor.getColumnIndex("customer_id")));
		doctor.setImid(cursor.getString(cursor.getColumnIndex("im_id")));

		bundle.putSerializable("doctor_bean", doctor);

		boolean needRecommend = this.getIntent().getBooleanExtra("needRecommend",false);
		bundle.putBoolean("needRecommend",needRecommend);

		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 加载新朋友列表
	 */
	public void loadNewFriends() {
		// The progress dialog opens before the request. The reply goes to contactHandler.
		playProgressDialog(context);
		FriendApplyListRequest newFriendListRequest = new FriendApplyListRequest(contactHandler, this);
		newFriendListRequest.execute();
	}
	
	public void showNewFriends(Cursor cursor){
		// A null or closed cursor shows the empty text and hides the list.
		if (null == cursor || cursor.isClosed()) {
			emptyView.setVisibility(View.VISIBLE);
			newFriendListView.setVisibility(View.GONE);
			return;
		}

		// The adapter is created once with adapterHandler, and later cursors go through
		// changeCursor.
		if(newFriendAdapter == null){
			newFriendAdapter = new NewFriendAdapter(this, cursor, adapterHandler);
		}else{
			newFriendAdapter.changeCursor(cursor);
		}
		newFriendListView.setAdapter(newFriendAdapter);
	}

	@Override
	public void bindListener() {
		newFriendListView.setOnItemClickListener(this);
	}

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_my_new_friend;
	}

	@Override
	public void initData() {
		registerFriendReceiver();
		// Read once per initData from the stored user preferences.
		accountId = new UserPreferencesSource(context).getName();
		loadOffset = 0;

		//加载列表
		newFriendObserver = new NewFriendObserver(this, contactHandler);
		getContentResolver().registerContentObserver(SipMessage.BJXH_CONTACT_URI, true, newFriendObserver);
		loadNewFriends();
		
		loadIndex = 0;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.my_new_friend, true);
		newFriendListView = (AutoListView) findViewById(R.id.lv_my_new_friend);
		emptyView = (TextView) findViewById(R.id.tv_no_new_friend_list_result);
		accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {


		// The empty text fills its parent and is centred.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reverses both registrations from initData.
		unregisterFriendReceiver();
		if (null != newFriendObserver) {
			getContentResolver().unregisterContentObserver(newFriendObserver);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Cursor cursor = (Cursor) newFriendListView.getItemAtPosition(position);
		openFriendInfo(cursor);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//将消息置为已读
		markNewFriendMsgsRead();
		if(!loaderStarted){
			loaderCallbacks = new NewFriendLoaderCallbacks(this, this);
			getLoaderManager().initLoader(0, null, loaderCallbacks);
		}else{
			reloadNewFriends();
		}
	}
}
