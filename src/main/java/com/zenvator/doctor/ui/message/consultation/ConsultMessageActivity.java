/*
 * Shows leave-message consultations in two tabs: unhandled (state 1) and handled (states 2 to 6).
 * Each tab is an AutoListView filled from the local database through NewDBHelper. initHolder sets
 * context, finds the views, attaches the refresh listeners and registers a broadcast receiver;
 * initData depends on those views and context, fills both lists, selects the unhandled tab and
 * starts an async MessageListRequest with the activity's handler. Tapping a row opens its detail
 * screen. On destroy the receiver is removed and the home message flag for type 2 is set from what
 * is still unhandled or unread.
 */
package com.zenvator.doctor.ui.message.consultation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.message.MessageListRequest;
import com.zenvator.doctor.ui.adapter.InterviewListAdapter3;
import com.zenvator.doctor.ui.consult.SendMessageOutTimeActivity;
import com.zenvator.doctor.ui.consult.ShowSheetSzActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言
 */
public class ConsultMessageActivity extends MobileMedicalActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Backing lists for the two adapters; each load method clears its list and refills it in
     * place, so the adapters keep pointing at the same objects.
     */
    private List unhandledList = new ArrayList();
    private List handledList = new ArrayList();
    private Context context;
    private LeaveMessageStairDaoImpl leaveMessageDao;
    private InterviewListAdapter3 unhandledAdapter;
    private InterviewListAdapter3 handledAdapter;
    TextView unhandledTab;
    TextView handledTab;
    RelativeLayout unhandledLayout;
    private RelativeLayout handledLayout;
    AutoListView unhandledListView;
    private AutoListView handledListView;
    boolean isLoading = false;
    private TextView unhandledNoResult;
    private TextView handledNoResult;
    private LinearLayout tabLayout;

    private void registerChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver reacts only to broadcasts with this action.
        intentFilter.addAction("zenvator_push_consult_message_change_receiver_doctor");
        context.registerReceiver(receiver, intentFilter);
    }

    private void unregisterChangeReceiver() {
        if(receiver!=null)
            context.unregisterReceiver(receiver);
    }

    public BroadcastReceiver receiver = new ConsultMessageReceiver(this);

    View.OnClickListener tabClickListener = new ConsultTabClickListener(this);

    Handler handler = new ConsultMessageHandler(this);

    /**
     * Each call builds a new request around the shared handler and starts it asynchronously.
     */
    final void requestMessages() {
        MessageListRequest request = new MessageListRequest(handler, context);
        request.startAsync();
    }

    /**
     * Both tabs are first reset to unselected and hidden; position 1 then shows the unhandled tab
     * and 2 the handled tab, while any other value leaves both hidden.
     */
    final void switchTab(int position) {
        resetTabs();
        highlightTab(position);
    }

    /**
     * The position is already adjusted for the list header, so it indexes straight into the
     * matching list.
     */
    private void openMessage(AdapterView listView, int position) {
        ConsultMessage model = null;

        if (listView == unhandledListView) {
            model = (ConsultMessage) unhandledList.get(position);
        } else if (listView == handledListView) {
            // Only handled rows are marked read, both in the model and in the database, and the
            // handled list is redrawn; unhandled rows open unchanged.
            model = (ConsultMessage) handledList.get(position);
            // 已读未读数据库改变
            model.setIsNew("0");
            NewDBHelper.getInstance(context).setConsultMessageHaveRead(model.getId(), context);
            handledAdapter.notifyDataSetChanged();
        }

        if (model != null) {
            //进入修改页面
            Intent intent = new Intent(context,
                    ShowSheetSzActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // A state 3 message also starts the out-of-time screen right after the detail screen,
            // with the patient id and message id passed as strings.
            if (3 == model.getState()) {
                Intent outTimeIntent = new Intent(context,
                        SendMessageOutTimeActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", model.getPatientId());
                bundle1.putString("msgId", "" + model.getId());
                outTimeIntent.putExtras(bundle1);
                context.startActivity(outTimeIntent);
            }
        }
    }

    private void resetTabs() {
        unhandledTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        handledTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        unhandledTab.setBackgroundResource(R.drawable.tab_left);
        handledTab.setBackgroundResource(R.drawable.tab_right);
        unhandledLayout.setVisibility(View.GONE);
        handledLayout.setVisibility(View.GONE);
    }

    private void highlightTab(int position) {
        switch (position) {
            case 1:
                unhandledTab.setTextColor(getResources().getColor(R.color.color_white));
                unhandledTab.setBackgroundResource(R.drawable.tab_left_selected);
                unhandledLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                handledTab.setTextColor(getResources().getColor(R.color.color_white));
                handledTab.setBackgroundResource(R.drawable.tab_right_selected);
                handledLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    final void cancelNotification() {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification posted with id 2.
        manager.cancel(2);
    }

    /**
     * Looks at the handled list only and stops at the first row whose isNew is "1"; an empty list
     * gives false.
     */
    private boolean hasUnreadMessage() {
        boolean hasUnread = false;
        for (int i = 0; i < handledList.size(); i++) {
            if ("1".equals(((ConsultMessage) handledList.get(i))
                    .getIsNew())) {
                hasUnread = true;
                break;
            }
        }
        return hasUnread;
    }

    final void loadUnhandledList() {
        unhandledList.clear();

        // Clearing first keeps repeated loads, from refreshes or broadcasts, from piling up
        // duplicate rows.
        unhandledList.addAll(NewDBHelper.getInstance(context).queryConsultMessageList(1));

        unhandledAdapter.setItems(unhandledList);
        unhandledAdapter.notifyDataSetChanged();
        // An empty list gets the translucent background so the view behind shows through; a
        // non-empty list gets a white one.
        if (unhandledList.size() == 0) {
            unhandledListView
                    .setBackgroundResource(R.drawable.translucent_background);
        } else {
            unhandledListView.setBackgroundResource(R.color.white);
            unhandledAdapter.setItems(unhandledList);
            unhandledAdapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh state whether or not any rows were found.
        unhandledListView.finishRefreshNow();
    }

    final void loadHandledList() {
        handledList.clear();

        // Every state from 2 to 6 counts as handled, so state 3 rows are listed here as well.
        handledList.addAll(NewDBHelper.getInstance(context).queryConsultMessageList(2, 3, 4, 5, 6));

        handledAdapter.setItems(handledList);
        handledAdapter.notifyDataSetChanged();
        if (handledList.size() == 0) {
            handledListView
                    .setBackgroundResource(R.drawable.translucent_background);
        } else {
            handledListView.setBackgroundResource(R.color.white);
            handledAdapter.setItems(handledList);
            handledAdapter.notifyDataSetChanged();
        }

        handledListView.finishRefreshNow();
    }

    @Override
    public void bindListener() {
        unhandledListView.setOnItemClickListener(this);
        handledListView.setOnItemClickListener(this);
        unhandledTab.setOnClickListener(tabClickListener);
        handledTab.setOnClickListener(tabClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consult_message;
    }

    @Override
    public void initData() {
        leaveMessageDao = LeaveMessageStairDaoImpl.getInstance(context);

        unhandledAdapter = new InterviewListAdapter3(context);
        handledAdapter = new InterviewListAdapter3(context);
        unhandledAdapter.setItems(unhandledList);
        handledAdapter.setItems(handledList);
        unhandledListView.setAdapter(unhandledAdapter);
        handledListView.setAdapter(handledAdapter);
        loadUnhandledList();
        loadHandledList();
        // The screen always opens on the unhandled tab.
        switchTab(1);

        // The local lists are filled before the network request starts, so stored messages show
        // right away.
        requestMessages();
    }

    @Override
    public void initHolder() {
        // Must come first, because registerChangeReceiver and every later lookup use context.
        this.context = this;
        setSubPageTitle(R.string.consult_online_consultation, true);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        unhandledTab = (TextView) findViewById(R.id.tv_unhandle);
        handledTab = (TextView) findViewById(R.id.tv_handle);
        unhandledLayout = (RelativeLayout) findViewById(R.id.rl_unhandle);
        handledLayout = (RelativeLayout) findViewById(R.id.rl_handle);
        unhandledListView = (AutoListView) findViewById(R.id.lv_unhandle);
        // Pull-to-refresh on each list is handled by a separate listener class.
        unhandledListView.setOnRefreshListener(new ConsultRefreshListener(this));
        handledListView = (AutoListView) findViewById(R.id.lv_handle);
        handledListView.setOnRefreshListener(new ConsultActionListener(this));
        unhandledNoResult = (TextView) findViewById(R.id.tv_unhandle_noresult);
        handledNoResult = (TextView) findViewById(R.id.tv_handle_noresult);

        initLayoutParams();

        // 推送上来的刷UI方式的监听器
        registerChangeReceiver();
    }

    @Override
    public void initLayoutParams() {
        // The tab row fills the width, is centred vertically, has 20 units of scaled padding on
        // each side and uses scaled text size 34 for both tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setPadding(ScreenUtils.scaleWidth(20),ScreenUtils.scaleHeight(20),ScreenUtils.scaleWidth(20),ScreenUtils.scaleHeight(20));
        ScreenUtils.setTextSize(unhandledTab, 34);
        ScreenUtils.setTextSize(handledTab, 34);
    }

    @Override
    public void onDestroy() {

        // The receiver is removed before the flag update, so a late broadcast cannot reload lists
        // that are being torn down.
        unregisterChangeReceiver();

        // 消息提示已读未读消除
        if (unhandledList.size() > 0) {
            // The type 2 home flag is true if any unhandled message is left or any handled one is
            // still unread; with 0 unhandled and every handled isNew "0" it becomes false.
            NewDBHelper.getInstance(context).updateHomeMessage(2, true);
        } else {
            if (hasUnreadMessage()) {
                NewDBHelper.getInstance(context).updateHomeMessage(2, true);
            } else {
                NewDBHelper.getInstance(context).updateHomeMessage(2, false);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // 第 0 项是列表头
        if (position != 0) {
            // Row positions are shifted by one for the header, so a tap at position 3 opens list
            // index 2.
            openMessage(parent, position - 1);
        }
    }

    @Override
    public void onPause() {
        // Nothing more is done on pause, so the receiver stays registered until onDestroy.
        super.onPause();
    }
}
