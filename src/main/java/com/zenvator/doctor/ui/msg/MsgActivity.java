/*
 * Shows one business type's messages, taken from the "bizType" intent extra, as a single list
 * paged 20 at a time from the local MessageManager store. A pull refresh runs MsgListTask against
 * the server and then reloads from the first page, while load-more only reads the local store.
 * Broadcasts for the type, and OK results when the type is 26, restart the list at offset 0
 * without a network call. The shared pageOffset both tracks the loaded rows and tells
 * appendMessages when to clear the list. onItemClick and onAvatarClick are empty hooks for
 * subclasses.
 */
package com.zenvator.doctor.ui.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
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
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.MsgDisplayContent;

import util.ViewUtils;
import config.ActionNames;
import tasks.MsgListTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import http.HttpRequest;
import dao.MessageManager;

import java.util.List;

public class MsgActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyLayout emptyLayout;
    private ArrayAdapter<MsgBean> adapter;

    private int bizType;
    /**
     * Count of rows already shown. When it is 0, appendMessages clears the list before adding, so
     * callers reset it to force a fresh first page.
     */
    private int pageOffset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_activity_msg;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }

    private MessageManager dataManager;

    @Override
    protected void initData() {
        dataManager = MessageManager.getInstance();
        // A missing extra yields -1, which is then used for the title, broadcast action and
        // queries unchanged.
        bizType = getIntent().getIntExtra("bizType", -1);
        String title = getMsgTypeHelper().getTypeName(bizType);
        // 设置标题
        setTitleBar(title, true);
        // 空界面文字
        emptyLayout.setEmptyText(getString(R.string.msg_empty_format, title));
        adapter = new MsgAdapter(this);
        listView.setAdapter(adapter);
        // 监听收到消息通知，刷新当前页面
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.getMsgAction(bizType));
        registerReceiver(receiver, filter);
        // The local page is shown immediately. The server request follows with forceReload true,
        // which is passed straight to start.
        appendMessages(true);
        refreshMessages(true, true);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshMessages(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshMessages(true, false);
            }
        });
    }

    /**
     * 从网络加载消息
     */
    private void refreshMessages(final boolean reset, boolean forceReload) {
        // Only a reset goes to the network. Load-more and broadcast-triggered reloads read the
        // store directly.
        if (reset) {
            HttpRequest<Void> request = new MsgListTask(this, bizType);
            request.setResultCallback(new HttpRequest.ResultCallback<Void>() {
                @Override
                public void onFail(String msgCode, String msgDesc, int showType) {
                    showToast(msgDesc);
                    if (reset) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String msgCode, String msgDesc, Void result) {
                    // Zeroing the offset makes appendMessages clear the list and re-read the first
                    // page after the sync.
                    pageOffset = 0;
                    appendMessages(reset);
                }
            });
            request.start(forceReload);
        } else {
            appendMessages(reset);
        }
    }

    /**
     * reset only chooses which finish call ends the refresh UI, while clearing depends on
     * pageOffset. For example, with offset 40 and 20 rows returned, rows are appended and the
     * offset becomes 60.
     */
    private void appendMessages(boolean reset) {
        if (pageOffset == 0) {
            adapter.clear();
        }
        final List<MsgBean> msgList = dataManager.queryMsgs(bizType, 20, pageOffset);
        adapter.addAll(msgList);
        // Load-more is enabled only once 20 or more rows are shown.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (reset) {
            refreshLayout.finishRefresh();
        } else {
            // 当前全部加载完成
            if (msgList.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // 更新起始位置
        pageOffset += msgList.size();
    }

    /**
     * 接收广播，刷新消息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isConnected(MsgActivity.this)) {
                MessageNotifier.getInstance().cancel(bizType);
            }
            // The offset is reset before calling with reset false. The list is cleared and re-read
            // from the first page, but finished through the load-more branch.
            pageOffset = 0;
            refreshMessages(false, false);
        }
    };

    protected void onItemClick(MsgBean bean) {
    }

    protected void onAvatarClick(MsgBean bean) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only type 26 reacts to a returned result, by reloading the list from the store.
        if (resultCode == RESULT_OK && bizType == 26) {
            pageOffset = 0;
            refreshMessages(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MessageNotifier.getInstance().cancel(bizType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always clears the type's has-new flag, whatever is still listed.
        dataManager.updateHasNew(bizType, false);
    }

    public class MsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        public MsgAdapter(Context context) {
            super(context, R.layout.doctor_item_msg);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.doctor_item_msg, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.textView4);
                holder.itemRoot = convertView.findViewById(R.id.ll_page);
                holder.avatar = (ImageView) convertView.findViewById(R.id.imageView17);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_sign_to);
                holder.divider = convertView.findViewById(R.id.ll_view);
                holder.actionText = (TextView) convertView.findViewById(R.id.tv_view);
                convertView.setTag(holder);
                ViewUtils.adjustView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MsgBean bean = getItem(position);
            holder.timeText.setText(DateUtils.formatTime(bean.getCreateTime(), false));
            // Content is expected to be a MsgDisplayContent. When it is null the row falls back to
            // the bean's own title and description, hides the avatar and stays clickable.
            MsgDisplayContent content = (MsgDisplayContent) bean.getMsgContentObj();
            if (content == null) {
                holder.titleText.setText(bean.getMsgTitle());
                holder.avatar.setVisibility(View.GONE);
                holder.descText.setText(bean.getMsgDesc());
                holder.itemRoot.setEnabled(true);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionText.setText(R.string.msg_default_view_text);
            } else {
                holder.titleText.setText(content.getMsgTitle());
                ImageLoader.loadImage(holder.avatar, content.getMsgAvatar(), content.getDefaultAvatar());
                holder.avatar.setVisibility(View.VISIBLE);
                // An empty content description falls back to the bean's description.
                holder.descText.setText(TextUtils.isEmpty(content.getContentDesc()) ? bean.getMsgDesc() :
                        content.getContentDesc());
                // The content decides clickability. The divider is shown exactly when the row is
                // enabled, and a disabled row does not fire its click listener.
                holder.itemRoot.setEnabled(content.isContentClickable());
                holder.divider.setVisibility(content.isContentClickable() ? View.VISIBLE : View.GONE);
                // A view resource of 0 means no custom label, so the default action text is used.
                if (content.getViewRes() != 0) {
                    holder.actionText.setText(content.getViewRes());
                } else {
                    holder.actionText.setText(R.string.msg_default_view_text);
                }
            }
            // Listeners are set on every bind so that a recycled row always forwards its current
            // bean.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(bean);
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(bean);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView timeText;
            View itemRoot;
            ImageView avatar;
            TextView titleText;
            TextView descText;
            View divider;
            TextView actionText;
        }
    }
}
