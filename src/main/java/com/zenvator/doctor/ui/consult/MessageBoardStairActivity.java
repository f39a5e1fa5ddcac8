/*
 * Shows the doctor's list of first-level message-board entries, or an empty-state reminder when
 * there are none. On every onResume it either sends LeaveMessageListRequest2 with requestHandler,
 * or, when UserPreferencesSource reports the notify flag set, rebuilds the list from
 * LeaveMessageStairDaoImpl through updateList. updateList also scrolls to the first entry that
 * changed. A broadcast receiver is registered in initData and unregistered in onDestroy. Row
 * clicks go to MessageBoardStairItemClickListener rather than onItemClick.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.request2.LeaveMessageListRequest2;
import com.zenvator.doctor.ui.adapter.LeaveMessageStairAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardStairActivity extends MobileMedicalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Context context;

    ListView listView;
    LinearLayout nullRemindLayout;//空提醒的LinearLayout
    private TextView nullRemindText;//空提醒小字的TextView

    private Bundle extras;

    UserPreferencesSource accountHelper;
    /**
     * Holds the isNotifyEnabled value last read in onResume.
     */
    private Boolean loggedIn = false;

    /**
     * Mirrors the DAO result; updateList compares against it before replacing its contents.
     */
    List messageList = new ArrayList();

    LeaveMessageStairAdapter stairAdapter;


    private int changedPosition = 0;//数据变化的位置
    LeaveMessageStairDaoImpl leaveMessageDao;

    /**
     * Reloads from the local DAO and works out where to scroll. If the size is the same, the first
     * new item not contained in the old list, by equals, marks the change. Example: old [A,B,C]
     * and new [A,D,C] give changedPosition 1. A change in size always scrolls to 0. If nothing
     * differs, the rows refresh without moving.
     */
    final void updateList() {
        List list = leaveMessageDao.getLeaveMsgStair(context);
        Boolean change = false;
        if (messageList.size() == list.size()) {
            for (int i = 0; i < list.size(); i++) {
//                    判断新取到的列表是否与原有列表相同
                if (!messageList.contains(list.get(i))) {
                    change = true;
                    changedPosition = i;
                    break;
                }
            }
        } else {
            change = true;
            changedPosition = 0;
        }

        if (list.size() > 0) {
            messageList.clear();
            messageList.addAll(list);
            listView.setVisibility(View.VISIBLE);
            nullRemindLayout.setVisibility(View.GONE);
            stairAdapter.setItems(messageList);
            stairAdapter.notifyDataSetChanged();
            if (change) {
                listView.setSelection(changedPosition);
            }
        } else {
            // An empty result clears messageList and shows the reminder. The adapter is not given
            // the empty list, so it keeps its previous items while hidden.
            messageList.clear();
            listView.setVisibility(View.GONE);
            nullRemindLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler requestHandler = new MessageBoardStairHandler(this);

    /**
     * 注册广播接收更新数据的消息
     */
    private void registerDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zenvator_leave_msg_data_change_receiver_doctor");
        registerReceiver(dataChangeReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(new MessageBoardStairItemClickListener(this));
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_message_board_stair;
    }

    @Override
    public void initData() {
        accountHelper = new UserPreferencesSource(context);
        leaveMessageDao = LeaveMessageStairDaoImpl.getInstance(context);
        extras = getIntent().getExtras();

        stairAdapter = new LeaveMessageStairAdapter(context);
        listView.setAdapter(stairAdapter);

        //注册接收广播
        registerDataReceiver();
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getString(R.string.activity_leave_msg_board_title), true);

        listView = (ListView) findViewById(R.id.lv_message_board_stair);
        nullRemindLayout = (LinearLayout) findViewById(R.id.ll_message_board_stair_null_remind);
        nullRemindText = (TextView) findViewById(R.id.tv_message_board_stair_null_remind);

        // Called here, after the lookups above, because it sizes nullRemindText and sets
        // nullRemindLayout's scaled top margin of 300.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

        /**设置空布局部分的控件的样式*/
        ScreenUtils.setTextSize(nullRemindText, 32);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils.scaleSize(300);
        nullRemindLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }

    @Override
    protected void onDestroy() {
        if (dataChangeReceiver != null) {
            unregisterReceiver(dataChangeReceiver);
        }
        super.onDestroy();
    }

    public BroadcastReceiver dataChangeReceiver = new MessageBoardStairReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page reloads the list. A false flag fetches
        // from the server behind a progress dialog; a true flag reads only local data.
        // accountHelper comes from initData, which must have run first.
        loggedIn = accountHelper.isNotifyEnabled();
        if (!loggedIn) {
            LeaveMessageListRequest2 request = new LeaveMessageListRequest2(requestHandler, context);
            request.buildParams();
            request.startAsync();
            playProgressDialog(context);
        } else {
            updateList();
        }
    }
}
