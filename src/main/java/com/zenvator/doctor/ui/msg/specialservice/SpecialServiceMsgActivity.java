/*
 * Lists special-service messages of type 21 from the local message store in pages of 20, each row
 * showing the patient name, description, time and avatar. Opening the screen first shows the
 * stored messages, then syncs from the server. Pull-to-refresh syncs again, load-more reads the
 * next stored page, and a type-21 broadcast reloads from the first stored page without contacting
 * the server. loadedCount is the shared paging offset: each path that rebuilds the list resets it
 * to zero, and populateList advances it by each page's size.
 */
package com.zenvator.doctor.ui.msg.specialservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.SpecialService;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;
import http.HttpRequest.ResultCallback;
import util.ViewUtils;
import config.ActionNames;
import tasks.MsgListTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import dao.MessageManager;

import java.util.List;

/**
 * 特需服务业务
 */
public class SpecialServiceMsgActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private ArrayAdapter<MsgBean> adapter;
    private MessageManager msgManager;
    /**
     * Offset of the next stored page; at zero the next populateList clears the adapter first.
     */
    private int loadedCount = 0; // 已经加载的数据数量

    @Override
    protected void initData() {
        msgManager = MessageManager.getInstance();

        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);

        // Registered here and unregistered in onDestroy; refreshReceiver is a field initializer,
        // so it already exists when this runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.getAction(21));
        registerReceiver(refreshReceiver, filter);

        // Stored messages appear at once, then a server sync starts; if the sync succeeds, the
        // list is rebuilt from offset zero.
        populateList(true);
        refreshData(true, true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 从本地加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshData(false, false);
            }

            // 从服务器重新同步
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData(true, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pending type-21 notifications are cleared each time the screen becomes visible.
        MessageNotifier.getInstance().clear(21);
    }

    @Override
    protected void onStop() {
        super.onStop();
        msgManager.setActive(21, false);
    }

    @Override
    protected void initView() {
        showTitle(2131755549, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list_view);
        EmptyLayout emptyView = findViewById(R.id.emptyLayout);
        emptyView.setEmptyText(2131755533);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return 2131492981;
    }

    /**
     * 刷新列表
     *
     * @param isRefresh 为 true 时先请求服务器同步消息，否则只从本地加载下一页
     */
    private void refreshData(boolean isRefresh, final boolean cache) {
        // With isRefresh false this only appends the next stored page; with true it runs
        // MsgListTask for type 21 and repopulates on success. cache is passed unchanged to
        // showLoading.
        if (isRefresh) {
            HttpRequest<Void> request = new MsgListTask(this, 21);
            request.setCallback(new ResultCallback<Void>() {
                @Override
                public void onFailure(String errCode, String message, int reqCode) {
                    showError(message);
                    // This callback is built only when isRefresh is true, so a failure always ends
                    // the refresh, never a load-more, and the list keeps its current rows.
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String msg, String message, Void result) {
                    // Resetting the offset makes populateList clear the adapter and reload from
                    // the first stored message.
                    loadedCount = 0;
                    populateList(isRefresh);
                }
            });
            request.showLoading(cache);
        } else {
            populateList(isRefresh);
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notifications are cleared only while a network is available, but the list is
            // reloaded from the first stored page either way.
            if (NetworkUtils.isNetworkAvailable(SpecialServiceMsgActivity.this)) {
                MessageNotifier.getInstance().clear(21);
            }
            loadedCount = 0;
            refreshData(false, false);
        }
    };

    /**
     * Appends up to 20 stored type-21 messages starting at loadedCount. Example: with 45 stored,
     * the first call loads 20 and load-more loads 20 more. The next call returns 5, which is under
     * 20, so load-more finishes with no more data and loadedCount becomes 45.
     */
    private void populateList(boolean isRefresh) {
        if (loadedCount == 0) {
            adapter.clear();
        }
        List<MsgBean> msgList = msgManager.loadMessages(21, 20, loadedCount);
        adapter.addAll(msgList);
        // Load-more is enabled once the adapter holds at least 20 items, so a list shorter than 20
        // never offers it.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else if (msgList.size() < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        loadedCount += msgList.size();
    }

    private static class MessageAdapter extends ArrayAdapter<MsgBean> {

        private ActionNames urlHelper = ActionNames.getInstance();
        private LayoutInflater inflater;

        private MessageAdapter(@NonNull Context context) {
            super(context, 2131493162);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A row is inflated only when no recycled view is passed in; its holder is kept in the
            // tag so later binds skip the view lookups.
            if (view == null) {
                view = inflater.inflate(2131493162, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avatarView = view.findViewById(R.id.iv_avatar);
                viewHolder.timeView = view.findViewById(R.id.tv_time);
                viewHolder.nameView = view.findViewById(R.id.tv_name);
                viewHolder.descView = view.findViewById(R.id.tv_desc);
                viewHolder.actionView = view.findViewById(R.id.tv_action);

                view.setTag(viewHolder);
                ViewUtils.inject(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final MsgBean msg = getItem(position);
            viewHolder.timeView.setText(DateUtils.format(msg.getCreateTime(), false));
            viewHolder.descView.setText(msg.getMsgDesc());

            // Every message listed here is assumed to carry a SpecialService content object.
            SpecialService content = (SpecialService) msg.getMsgContentObj();
            viewHolder.nameView.setText(content.getPatientName());

            // A fresh listener is set on every bind, so a recycled row opens the patient of the
            // message it now shows.
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialService content = (SpecialService) msg.getMsgContentObj();
                    Intent intent = new Intent(v.getContext(), HealthRecordHomeActivity.class);
                    intent.putExtra("patientId", content.getPatientId());
                    v.getContext().startActivity(intent);
                }
            });

            // The avatar URL is built from the patient id, a fixed 0 and the stored avatar value,
            // and a drawable resource is passed to ImageLoader with it.
            String headUrl = urlHelper.buildAvatarUrl(content.getPatientId(), 0, content.getPatientAvatar());
            ImageLoader.load(viewHolder.avatarView, headUrl, 2131231635);
            return view;
        }

        /**
         * 控件容器
         */
        private class ViewHolder {
            ImageView avatarView;// 头像
            TextView timeView;// 时间
            TextView nameView;// 患者姓名
            TextView descView;// 描述
            TextView actionView;// 点击
        }
    }
}
