/*
 * Shows the user's friends and a "new friends" entry with an unread-request badge.
 * FriendListRequest fetches friends into contactHandler. A content observer on
 * SipMessage.BJXH_CONTACT_URI is also given contactHandler, and showFriends binds a contacts
 * Cursor to FriendListAdapter. Each resume rereads the unread count from PushMessageDaoImpl, as
 * does each apply broadcast, and then either starts loader 0 through FriendListLoaderCallbacks or
 * restarts it. The receiver and observer registered in initData are removed in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.request2.FriendListRequest;
import com.zenvator.doctor.ui.adapter.FriendListAdapter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *我的好友页面
 */
public class MyFriendActivity extends MobileMedicalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;

    private LinearLayout newFriendLayout; //新好友入口
    private LinearLayout newFriendList;
    private CircleImageView friendListIcon;
    private RelativeLayout friendListContent;
    private TextView friendListText; //新的朋友

    /**
     * Badge for unread friend requests next to the new-friends entry.
     */
    TextView newFriendCount; //新朋友个数
    private View friendListLine1;
    View friendListLine2;
    View friendLine;

    AutoListView friendListView; //好友列表

    TextView noFriendResult;

    FriendListAdapter friendAdapter;
    private int sortMode;


    private FriendListLoaderCallbacks loaderCallbacks;
    private FriendListObserver friendListObserver;
    /**
     * Last unread count read by refreshNewFriendCount.
     */
    int newFriendApplyCount = 0;
    private int offset = 0;

    /**
     * onResume checks this to choose between initLoader and restartLoader.
     */
    boolean loaderStarted = false; //记录loader是否初始化过

    public BroadcastReceiver friendApplyReceiver = new FriendApplyReceiver(this);
    /**
     * Gets the delayed message posted by refreshNewFriendCount.
     */
    private Handler refreshHandler = new UnreadCountHandler(this);


    /**
     * Uses context, so getLayoutId must already have run. It is paired with
     * unregisterFriendReceiver in onDestroy.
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
        // IllegalArgumentException if initData never registered it.
        if (null != friendApplyReceiver) {
            context.unregisterReceiver(friendApplyReceiver);
        }
    }


    /**
     * Called from onResume and from FriendApplyReceiver. It reads the count from the database on
     * the calling thread, then posts message 0 with a 10 ms delay so the badge is updated through
     * refreshHandler.
     */
    final void refreshNewFriendCount() {
        //查询未读好友申请数
        newFriendApplyCount = PushMessageDaoImpl.getInstance(context).getUnReadNewFriendMsgCount();

        Logger.logInfo("MyFriendActivity", "dev====newFriendApplyCount="+newFriendApplyCount);
        //发异步消息更新数据
        refreshHandler.sendEmptyMessageDelayed(0,10);
    }

    /**
     * Does nothing until onResume has created loaderCallbacks. Otherwise it restarts loader 0 so
     * its data is loaded again.
     */
    public void reloadFriends() {
        if (null != loaderCallbacks) {
            getLoaderManager().restartLoader(0,null, loaderCallbacks);
        }
    }

    /**
     * Builds a partial DoctorBean from the cursor's current row. getColumnIndex returns -1 for a
     * missing column, and getString(-1) then throws.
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
     * 加载好友列表
     */
    public void loadFriends() {
        // The dialog opens before the request. The reply goes to contactHandler.
        playProgressDialog(context);
        FriendListRequest contactListRequest = new FriendListRequest(contactHandler, this);
        contactListRequest.execute();
    }

    /**
     * 显示好友列表
     */
    public void showFriends(Cursor cursor){
        // A null or closed cursor shows the empty text and hides the list.
        if (null == cursor || cursor.isClosed()) {
            noFriendResult.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.GONE);
            return;
        }

        // The adapter is created once, and later cursors are swapped in with changeCursor.
        if (null == friendAdapter) {
            friendAdapter = new FriendListAdapter(this, cursor);
        } else {
            friendAdapter.changeCursor(cursor);
        }
        friendListView.setAdapter(friendAdapter);
        // Runs after every bind, so a new cursor leads to a new height calculation.
        setListViewHeightBasedOnChildren(friendListView);
    }


    @SuppressLint("HandlerLeak")
    Handler contactHandler = new FriendListHandler(this);

    public List friends = new ArrayList();

    @Override
    public void bindListener() {
        newFriendLayout.setOnClickListener(this);
        friendListView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_my_friend;
    }

    @Override
    public void initData() {
        // Registers the receiver and observer before the first load, so changes during that load
        // are still reported.
        registerFriendReceiver();
        newFriendLayout.setVisibility(View.VISIBLE);
        friendListView.setFocusable(false);

        //加载列表
        sortMode = 0x0;
        friendListObserver = new FriendListObserver(this, contactHandler);
        // With true, changes to URIs below BJXH_CONTACT_URI also notify the observer.
        getContentResolver().registerContentObserver(SipMessage.BJXH_CONTACT_URI, true, friendListObserver);

        loadFriends();

        offset = 0;
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.my_friend, true);
        newFriendLayout = (LinearLayout) findViewById(R.id.ll_friend_layout);
        newFriendList = (LinearLayout) findViewById(R.id.ll_friend_list);
        friendListIcon = (CircleImageView) findViewById(R.id.iv_friend_list);
        friendListContent = (RelativeLayout) findViewById(R.id.rl_friend_list_content);
        friendListText = (TextView) findViewById(R.id.tv_friend_list_contet);
        newFriendCount = (TextView) findViewById(R.id.tv_new_friend_count);
        friendListLine1 = findViewById(R.id.iv_friend_list_line1);
        friendListLine2 = findViewById(R.id.iv_friend_list_line2);
        friendLine = findViewById(R.id.iv_friend_line);

        friendListView = (AutoListView) findViewById(R.id.lv_friend_list);
        noFriendResult = (TextView) findViewById(R.id.tv_no_friend_list_result);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // ScreenUtils scales design units to the screen. Here the row is 121 units tall, with
        // margins of 20, 16, 20 and 5.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(121));
        params0.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(16), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(5));
        newFriendList.setLayoutParams(params0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(110),
                ScreenUtils.scaleHeight(110));
        friendListIcon.setLayoutParams(params);
        friendListIcon.setImageResource(R.drawable.friend_new_icon);

        LinearLayout.LayoutParams params00 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(121));
        params00.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        friendListContent.setLayoutParams(params00);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		friendListText.setLayoutParams(params1);
		friendListText.setTextColor(context.getResources().getColor(R.color.black));
		friendListText.setText(R.string.my_new_friend);
		ScreenUtils.setTextSize(friendListText, 34);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(45),
                ScreenUtils.scaleHeight(45));
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
		newFriendCount.setLayoutParams(params2);
		newFriendCount.setTextColor(context.getResources().getColor(R.color.white));
        ScreenUtils.setTextSize(newFriendCount, 20);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        friendListLine1.setLayoutParams(params3);
        friendLine.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(30));
        friendListLine2.setLayoutParams(params4);

        // The empty text is a fixed 800 scaled units tall, centred.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(800));
        params5.gravity = Gravity.CENTER;
        noFriendResult.setLayoutParams(params5);
    }

    @Override
    public void onClick(View v) {
        // Only the new-friends entry is handled. It opens MyNewFriendActivity.
        if (v == newFriendLayout) {
            startActivity(new Intent(context, MyNewFriendActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses both registrations from initData.
        unregisterFriendReceiver();
        if (null != friendListObserver) {
            getContentResolver().unregisterContentObserver(friendListObserver);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The item is the adapter's Cursor moved to the tapped row.
        Cursor cursor = (Cursor) friendListView.getItemAtPosition(position);
        openFriendInfo(cursor);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();


        //重新拉数据刷新
        refreshNewFriendCount();
        if(!loaderStarted){
            loaderCallbacks = new FriendListLoaderCallbacks(this, this);
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        }else{
            reloadFriends();
        }

    }
}
