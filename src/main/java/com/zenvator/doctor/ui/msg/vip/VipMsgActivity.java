/*
 * Shows VIP application messages keyed by 7 as a paged list read from the local MessageManager
 * store. A pull to refresh first syncs from the server with MsgListTask, while a load-more only
 * reads the next local page. pageOffset is the shared paging state: bindList clears the adapter
 * when it is 0 and advances it by the rows read. A broadcast for key 7 reloads the first page.
 * Each row lets the doctor open the health record, refuse via RefuseVipMsgActivity or confirm
 * through HandleVipMsgRequest, and changed beans are swapped in place by bizId.
 */
package com.zenvator.doctor.ui.msg.vip;

import android.app.Activity;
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
import com.zenvator.doctor.bean.VipMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import config.ActionNames;
import dao.MessageManager;
import http.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import request.HandleVipMsgRequest;
import tasks.MsgListTask;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import util.ViewUtils;

/**
 * VIP申请消息列表
 */
public class VipMsgActivity extends BaseActivity
{
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private MsgAdapter adapter;
    private MessageManager msgManager;
    /**
     * Count of local rows already shown. 0 means the next bindList starts a fresh list.
     */
    private int pageOffset = 0;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_vip_msg;
    }

    @Override
    protected void initViews()
    {
        initTitle(R.string.vip_question_word, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_q_vip_msg);
        listView = (ListView) findViewById(R.id.lv_q_vip_msg);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.el_q_vip_msg);
        emptyLayout.setEmptyText(R.string.consult_no_msg);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData()
    {
        msgManager = MessageManager.getInstance();
        adapter = new MsgAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        // Registered here and unregistered in onDestroy, so the receiver is paired with the
        // activity's lifetime.
        filter.addAction(ActionNames.getMsgAction(7));
        registerReceiver(msgReceiver, filter);

        // The local list is shown at once, then a server sync with a loading indicator rebuilds it
        // from offset 0.
        bindList(true);
        loadData(true, true);

    }

    @Override
    protected void initListeners()
    {
        // Load-more passes false, so only the next local page is read. Refresh passes true and
        // goes to the server first.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Only RESULT_OK carries a bean. It replaces the row with the same bizId, and a null extra
        // is ignored by replaceBean.
        adapter.replaceBean((MsgBean)data.getSerializableExtra("msgBean"));

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Cancels MessageNotifier entry 7 each time the screen starts, as the receiver does while
        // in the foreground.
        MessageNotifier.getInstance().cancel(7);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The unread state for key 7 is cleared when the screen leaves view.
        msgManager.setUnreadState(7, false);
    }

    /**
     * isLoadMore picks the source. true syncs from the server and then rebinds from offset 0, and
     * false binds the next local page straight away. isShowLoading only controls the request's
     * loading indicator.
     */
    private void loadData(boolean isLoadMore, boolean isShowLoading)
    {
        if (isLoadMore) {
            // Fetch the messages from the server first, then show them from the local store
            HttpRequest<Void> task = new MsgListTask(this, 7);
            task.setCallback(new HttpRequest.ResultCallback<Void>()
            {
                @Override
                public void onFail(String s, String s1, int i) {
                    VipMsgActivity.this.showToast(s1);
                    // A failed sync stops the indicator as unsuccessful and keeps the rows already
                    // shown.
                    if (isLoadMore)
                    {
                        refreshLayout.finishRefresh(false);
                    }
                    else
                    {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String s, String s1, Void aVoid) {
                    // 重置offset
                    pageOffset = 0;
                    // With the offset at 0, bindList clears the adapter and reads the first 20
                    // local rows, which now include what the sync fetched.
                    bindList(isLoadMore);
                }
            });
            task.start(isShowLoading);
        } else {
            bindList(isLoadMore);
        }
    }

    private void bindList(boolean isLoadMore)
    {
        // A zero offset means a fresh first page, so old rows are dropped before adding.
        if(pageOffset == 0){
            adapter.clear();
        }
        // Each page is up to 20 rows for key 7 from the local store, starting at pageOffset.
        List<MsgBean> list = msgManager.queryMsgList(7, 20, pageOffset);
        adapter.addAll(list);
        // Load-more is enabled only when at least one full page is shown. For example, 12 rows
        // after a refresh disable it.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);

        // isLoadMore is true on the refresh path, so that path just ends the refresh. The
        // load-more path ends with no more data when the page holds fewer than 20 rows.
        if (isLoadMore)
        {
            refreshLayout.finishRefresh();
        }
        else
        {
            if (list.size() < 20)
            {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            else
            {
                refreshLayout.finishLoadMore();
            }
        }
        // Example: 20 rows and then a page of 7 give an offset of 27, and that 7-row page already
        // reported no more data.
        pageOffset += list.size();
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isForeground(VipMsgActivity.this)) {
                // 清除状态栏消息提醒
                MessageNotifier.getInstance().cancel(7);
            }
            // Reset so the bind rebuilds the list from the first local page instead of appending.
            // A broadcast does not start a server sync.
            pageOffset = 0;
            loadData(false, false);
        }
    };

    /**
     * Binds MsgBean rows whose content object is cast to VipMsgContent, and wires the row actions
     * that start requests or screens.
     */
    class MsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        private class ViewHolder {
            View bgView;
            TextView timeText;
            ImageView avatarView;
            TextView nameText;
            TextView recordButton;
            TextView contentText;
            View actionLayout;
            TextView descText;
            View tipLayout;
            TextView refuseButton;
            TextView actionButton;
        }

        private MsgAdapter(Context context) {
            super(context, R.layout.item_vip_msg);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a ViewHolder stored as the view's tag, and a recycled row reuses it.
            // The lookups, the fixed background and the record button's visibility therefore run
            // once per view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_vip_msg, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_q_time);
                holder.bgView = convertView.findViewById(R.id.v_q_msg_bg);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_q_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_q_name);
                holder.recordButton = (TextView) convertView.findViewById(R.id.tv_q_health_record);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_q_msg_desc);
                holder.actionLayout = convertView.findViewById(R.id.ll_vip_action_layout);
                holder.descText = (TextView) convertView.findViewById(2131297929);
                holder.tipLayout = convertView.findViewById(R.id.fl_vip_tips);
                holder.refuseButton = (TextView) convertView.findViewById(R.id.tv_vip_refuse);
                holder.actionButton = (TextView) convertView.findViewById(R.id.tv_vip_confirm);
                holder.bgView.setBackgroundResource(R.drawable.msg_item_bg);
                holder.recordButton.setVisibility(View.VISIBLE);

                convertView.setTag(holder);

                ViewUtils.initView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MsgBean msgBean = getItem(position);
            holder.timeText.setText(DateUtils.formatTime(msgBean.getCreateTime(), false));

            VipMsgContent msgContent = (VipMsgContent) msgBean.getMsgContentObj();
            ImageLoader.loadImage(holder.avatarView, msgContent.getPatientAvatar(), R.drawable.ic_default_avatar);
            holder.nameText.setText(msgContent.getPatientName());
            holder.contentText.setText(msgContent.getContent());
            holder.descText.setText(msgContent.getMsgDesc());
            // The action buttons show only for codes "0000001" and "0000002", and the tip only for
            // "0101040". Both are set on every bind because a recycled row may still carry the
            // previous item's visibility.
            holder.actionLayout.setVisibility(("0000001".equals(msgBean.getMsgCode()) || "0000002".equals(msgBean.getMsgCode())) ? View.VISIBLE : View.GONE);
            holder.tipLayout.setVisibility("0101040".equals(msgBean.getMsgCode()) ? View.VISIBLE : View.GONE);

            // Listeners are replaced on each bind, so a recycled row acts on its current msgBean
            // and not the one it showed before.
            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipMsgContent msgContent = (VipMsgContent) msgBean.getMsgContentObj();

                    Intent intent = new Intent(v.getContext(), HealthRecordHomeActivity.class);
                    intent.putExtra("patientId", msgContent.getPatientId());
                    startActivity(intent);
                }
            });

            holder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), RefuseVipMsgActivity.class);
                    intent.putExtra("msgBean", msgBean);
                    // The result comes back to onActivityResult, which swaps the returned bean
                    // into this adapter.
                    startActivityForResult(intent, 0);
                }
            });

            holder.actionButton.setOnClickListener(new ConfirmClickListener(msgBean));

            return convertView;
        }

        /**
         * Finds the first row whose bizId equals the bean's and puts the bean at that same index,
         * keeping the list order. With no match or a null bean nothing changes.
         */
        final void replaceBean(MsgBean bean) {
            if (bean == null) {
                return;
            }
            for (int i = 0; i < getCount(); i++) {
                MsgBean msg = getItem(i);
                if (bean.getBizId().equals(msg.getBizId())) {
                    remove(msg);
                    insert(bean, i);
                    break;
                }
            }
        }

        private class ConfirmClickListener implements View.OnClickListener {
            /**
             * Captured at bind time, so the confirm request and the later replacement both use
             * this row's bean.
             */
            private final MsgBean bean;

            ConfirmClickListener(MsgBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                HandleVipMsgRequest req = new HandleVipMsgRequest(v.getContext());
                // false and an empty reason mark a confirmation.
                req.setParams(bean, false, "");
                req.setCallback(new ConfirmCallback());
                req.start(true);
            }

            private class ConfirmCallback implements HttpRequest.ResultCallback<Void> {
                @Override
                public void onFail(String errorCode, String errorInfo, int resultType) {
                    showToast(errorInfo);
                }

                @Override
                public void onSuccess(String serverCode, String serverInfo, Void aVoid) {
                    showToast(serverInfo);
                    // The same bean is swapped back by bizId, and the adapter's remove and insert
                    // redraw the list.
                    replaceBean(bean);
                }
            }
        }
    }
}
