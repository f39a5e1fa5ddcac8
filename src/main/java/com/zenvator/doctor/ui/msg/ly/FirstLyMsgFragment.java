/*
 * Shows the locally stored messages of type 5 in a pull-to-refresh list and keeps that list
 * current from two sources: a network load and a broadcast. initData uses listView, so initView
 * must run before it. initData registers the receiver, shows the stored list at once, then starts
 * a request whose success rebuilds the list from msgDao. A broadcast rebuilds the list only while
 * the fragment is resumed; otherwise it sets pendingRefresh, which onResume consumes. Tapping a
 * row marks it read and opens SecondLyMsgActivity for a result, and the message returned from
 * there updates the matching row.
 */
package com.zenvator.doctor.ui.msg.ly;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.widget.EmptyLayout;

import config.ActionNames;

import api.LyListRequest;

import adapters.MsgAdapter;

import dao.MessageManager;

public class FirstLyMsgFragment extends BaseFragment {

    private MessageManager msgDao;
    private MsgAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyLayout emptyLayout;
    /**
     * Set by the receiver when a broadcast arrives while the fragment is not resumed, and cleared
     * in onResume once the list has been rebuilt.
     */
    private boolean pendingRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_msg_ly_first;
    }

    @Override
    protected void initData() {
        msgDao = MessageManager.getInstance();
        adapter = new MsgAdapter(getContext());
        listView.setAdapter(adapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.actionFor(5));
        // The receiver is registered on the context, so it keeps firing while paused; onDestroy
        // unregisters it.
        getContext().registerReceiver(msgReceiver, intentFilter);
        // Shows the stored messages immediately instead of waiting for the network load below.
        refreshList();
        // Passes true to execute, as the empty view's retry does; pull-to-refresh passes false.
        loadData(true);
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh right away when visible, otherwise on the next resume
            if (isResumed()) {
                refreshList();
            } else {
                pendingRefresh = true;
            }
        }
    };

    /**
     * The callback's result is Void, so on success the list is rebuilt from msgDao rather than
     * from anything the callback hands over.
     */
    private void loadData(boolean loading) {
        HttpRequest<Void> request = new LyListRequest(getContext());
        request.setResultCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onSuccess(String requestFlag, String serviceTag, Void result) {
                refreshList();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String requestFlag, String message, int status) {
                // Ends the pull-to-refresh indicator and reports the refresh as unsuccessful.
                refreshLayout.finishRefresh(false);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        request.execute(loading);
    }

    /**
     * Clearing first makes each call replace the rows instead of appending duplicates; type 5
     * matches the broadcast action registered in initData.
     */
    private void refreshList() {
        adapter.clear();
        adapter.addAll(msgDao.getMessageList(5));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgBean bean = (MsgBean) parent.getItemAtPosition(position);
                // Only a new message is written back as read, so tapping an already-read row skips
                // the store update and the redraw.
                if (bean.isNew()) {
                    bean.setNew(false);
                    msgDao.markAsRead(bean);
                    adapter.notifyDataSetChanged();
                }
                Intent secondLy = new Intent(getContext(), SecondLyMsgActivity.class);
                secondLy.putExtra("msgBean", bean);
                // onActivityResult ignores the request code and acts only on RESULT_OK.
                startActivityForResult(secondLy, 0);
            }
        });
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        listView = (ListView) refreshLayout.findViewById(R.id.listView);
        emptyLayout = (EmptyLayout) refreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.ly_msg_empty);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // SecondLyMsgActivity sets RESULT_OK only together with an intent holding "msgBean",
            // so data is expected to be present here.
            MsgBean bean = (MsgBean) data.getSerializableExtra("msgBean");
            adapter.updateItem(bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(msgReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes a refresh that was deferred by the receiver while the fragment was not visible.
        if (pendingRefresh) {
            refreshList();
            pendingRefresh = false;
        }
    }
}
