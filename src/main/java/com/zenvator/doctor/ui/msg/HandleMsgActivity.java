/*
 * Shows a two-tab screen for one business type's messages that need handling, with both lists read
 * from the local MessageManager store. Tab 0 holds the pending list, read in one query. Tab 1
 * holds the history list, read 20 rows at a time. Startup and each broadcast for this type reload
 * both lists. A server sync through MsgListTask runs at startup and on pull-to-refresh of tab 0,
 * and only tab 0 is re-read after it. Subclasses supply the type, title and click handlers. An
 * edited message comes back through replaceMessage, and the shared flag tabSwitched decides the
 * history badge and whether messages are marked read on destroy.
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
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.TabLayout;

import http.HttpRequest;
import util.ViewUtils;
import config.ActionNames;
import tasks.MsgListTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import dialog.MsgActionDialog;
import dao.MessageManager;

import java.util.List;

public abstract class HandleMsgActivity extends BaseActivity {

    /**
     * Filled from getBizType() in initData. It keys the broadcast action, every store query, the
     * notifier cancel and the row button texts.
     */
    private int bizType;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Refresh container and list for tab 0, the pending messages. Pulling it syncs with the
     * server.
     */
    private SmartRefreshLayout cachedRefresh;
    /**
     * Refresh container and list for tab 1, the history messages. Refresh and load-more here only
     * read the local store.
     */
    private SmartRefreshLayout pagedRefresh;
    private ListView cachedList;
    private ListView pagedList;

    /**
     * Optional org filter from the launching intent. When empty, broadcasts from any org are
     * accepted, and null is passed through to the store queries and markRead.
     */
    private String orgId;
    private MessageManager dataManager;
    private ArrayAdapter<MsgBean> cachedAdapter;
    private ArrayAdapter<MsgBean> pagedAdapter;

    /**
     * Number of history rows already loaded, used as the offset of the next page. It is reset to 0
     * on every reset load.
     */
    private int pageOffset = 0;
    /**
     * True once the history tab has been reached. It stops loadPagedList from re-showing the
     * history badge and triggers markRead in onDestroy.
     */
    private boolean tabSwitched;

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_activity_msg_handle;
    }

    @Override
    protected void initViews() {

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both pages inflate the same layout with attachToRoot false, so the TabPagerAdapter can
        // add them later. Each page therefore gets its own refresh layout, list and empty view,
        // looked up inside that page.
        View cachedView = inflater.inflate(R.layout.doctor_fragment_patient_group_list, viewPager, false);
        cachedRefresh = (SmartRefreshLayout) cachedView;
        cachedList = (ListView) cachedRefresh.findViewById(R.id.listView);
        EmptyLayout cachedEmptyLayout = (EmptyLayout) cachedRefresh.findViewById(R.id.emptyLayout);
        cachedEmptyLayout.setEmptyText(getString(R.string.msg_cached_empty_text, getString(getTitleResId())));
        cachedList.setEmptyView(cachedEmptyLayout);

        View pagedView = inflater.inflate(R.layout.doctor_fragment_patient_group_list, viewPager, false);
        pagedRefresh = (SmartRefreshLayout) pagedView;
        pagedList = (ListView) pagedRefresh.findViewById(R.id.listView);
        EmptyLayout pagedEmptyLayout = (EmptyLayout) pagedRefresh.findViewById(R.id.emptyLayout);
        pagedEmptyLayout.setEmptyText(R.string.msg_paged_empty_text);
        pagedList.setEmptyView(pagedEmptyLayout);

        // The order of addPage fixes the indexes: tab 0 is the pending list and tab 1 the history
        // list. The badge calls and getCurrentItem() checks rely on these positions.
        pagerAdapter.addPage(getString(R.string.msg_cached_tab_format, getString(getTitleResId())), cachedView);
        pagerAdapter.addPage(getString(R.string.msg_paged_tab), pagedView);
    }

    @Override
    protected void initData() {
        // Everything below needs the lists built in initViews, since adapters are attached to
        // cachedList and pagedList.
        dataManager = MessageManager.getInstance();
        bizType = getBizType();
        setTitleBar(getMsgTypeHelper().getTypeName(bizType), true);
        orgId = getIntent().getStringExtra("orgId");
        // 监听收到消息通知，刷新当前页面
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.getMsgAction(bizType));
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, filter);

        cachedAdapter = new HandleMsgAdapter(this);
        cachedList.setAdapter(cachedAdapter);
        pagedAdapter = new HandleMsgAdapter(this);
        pagedList.setAdapter(pagedAdapter);
        // Local data is shown first. The network sync then runs with a progress indicator and
        // re-reads only the pending list when it succeeds.
        reloadCachedList();
        loadPagedList(true);
        syncFromServer(true);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. With two pages, position 1
                // means the history page is fully shown, which clears its badge and records the
                // switch.
                if (position == 1) {
                    tabLayout.showBadge(false, position);
                    tabSwitched = true;
                }
            }
        });
        cachedRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh without a progress indicator, because the pull header already shows
                // activity.
                syncFromServer(false);
            }
        });
        pagedRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more appends the next page of 20 from pageOffset. Refresh restarts at
                // offset 0.
                loadPagedList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPagedList(true);
            }
        });
    }

    /**
     * 接收广播，刷新消息
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With an orgId set, a broadcast whose orgId differs or is missing is ignored.
            if (!TextUtils.isEmpty(orgId)) {
                String intentOrgId = intent.getStringExtra("orgId");
                if (!orgId.equals(intentOrgId)) {
                    return;
                }
            }
            if (NetworkUtils.isConnected(HandleMsgActivity.this)) {
                MessageNotifier.getInstance().cancel(bizType);
            }
            // Both lists are rebuilt from the store. loadPagedList(true) may already set the badge
            // if the first history page contains new rows.
            reloadCachedList();
            loadPagedList(true);
            if (intent.getBooleanExtra("hasTodo", false)) {
                return;
            }
            // 没有待办时，在历史标签上显示未读标记
            if (viewPager.getCurrentItem() == 0) {
                // The history badge is only forced while the pending tab is showing. Resetting
                // tabSwitched lets later history loads show the badge again.
                tabLayout.showBadge(true, 1);
                tabSwitched = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (tabSwitched) {
            // Marking read happens only if the user actually reached the history tab during this
            // visit.
            dataManager.markRead(bizType, orgId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MessageNotifier.getInstance().cancel(bizType);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The type is flagged as having news while pending items remain or the history badge is
        // still showing.
        dataManager.updateHasNew(bizType, !cachedAdapter.isEmpty() || tabLayout.isBadgeShown(1));
    }

    /**
     * Hooks invoked from the row buttons in HandleMsgAdapter with the row's bean.
     */
    protected abstract void onDetailClick(MsgBean bean);

    protected abstract void onAcceptClick(MsgBean bean);

    protected abstract int getBizType();

    protected abstract void onRejectClick(MsgBean bean);

    protected abstract int getTitleResId();

    /**
     * 从网络加载消息
     *
     * @param showProgress 是否显示加载进度
     */
    private void syncFromServer(final boolean showProgress) {
        // The task's result is Void. On success the pending list is re-read from dataManager
        // rather than taken from the response.
        HttpRequest<Void> httpRequest = new MsgListTask(this, bizType);
        httpRequest.setResultCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFail(String msgCode, String msgDesc, int showtype) {
                showToast(msgDesc);
                // finishRefresh(false) ends the pull header in its failed state. The list keeps
                // its current contents.
                cachedRefresh.finishRefresh(false);
            }

            @Override
            public void onSuccess(String msgCode, String msgDesc, Void result) {
                reloadCachedList();
                cachedRefresh.finishRefresh();
            }
        });
        httpRequest.start(showProgress);
    }

    private void reloadCachedList() {
        cachedAdapter.clear();
        // The whole pending set is read in one call with limit and offset of 0, replacing the
        // adapter contents.
        cachedAdapter.addAll(dataManager.queryHandleMsgs(bizType, false, orgId, 0, 0));
    }

    /**
     * 替换消息列表
     *
     * @param bean 已修改的消息对象
     */
    protected void replaceMessage(MsgBean bean) {
        // A null bean is ignored. A bean matching no row is also dropped silently after both
        // loops.
        if (bean == null) {
            return;
        }
        // 先检查未处理消息中是否存在修改中的消息
        for (int i = 0; i < cachedAdapter.getCount(); i++) {
            MsgBean temp = cachedAdapter.getItem(i);
            // 从未处理列表移到历史列表顶部
            if (bean.getBizId().equals(temp.getBizId())) {
                cachedAdapter.remove(temp);
                // The edited bean goes to position 0 of the history list. pageOffset is left
                // unchanged.
                pagedAdapter.insert(bean, 0);
                return;
            }
        }
        // 替换消息历史列表
        for (int i = 0; i < pagedAdapter.getCount(); i++) {
            MsgBean temp = pagedAdapter.getItem(i);
            if (bean.getBizId().equals(temp.getBizId())) {
                pagedAdapter.remove(temp);
                // An already-historic message is moved to the top with its new content.
                pagedAdapter.insert(bean, 0);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled. The edited bean is read from the "msgBean" extra and
        // placed into the lists.
        if (resultCode == RESULT_OK) {
            MsgBean bean = (MsgBean) data.getSerializableExtra("msgBean");
            replaceMessage(bean);
            if ("0000006".equals(bean.getMsgCode())) {
                // For message code 0000006 a follow-up dialog opens, and any change it reports
                // goes through replaceMessage again.
                MsgActionDialog dialog = new MsgActionDialog(this, bean);
                dialog.setListener(new MsgActionDialog.MsgActionListener() {
                    @Override
                    public void onChanged(MsgBean bean) {
                        replaceMessage(bean);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 从本地加载消息
     *
     * @param reset 是否从头加载
     */
    private void loadPagedList(boolean reset) {
        // A reset clears the history list and restarts paging, so the query below reads from
        // offset 0.
        if (reset) {
            pageOffset = 0;
            pagedAdapter.clear();
        }
        List<MsgBean> historyList = dataManager.queryHandleMsgs(bizType, true, orgId, 20, pageOffset);
        pagedAdapter.addAll(historyList);
        // Load-more is offered only once at least 20 rows are shown. A first page of 12 rows
        // disables it.
        pagedRefresh.setEnableLoadMore(pagedAdapter.getCount() >= 20);
        if (reset) {
            pagedRefresh.finishRefresh();
        } else {
            // 当前全部加载完成
            if (historyList.size() < 20) {
                pagedRefresh.finishLoadMoreWithNoMoreData();
            } else {
                pagedRefresh.finishLoadMore();
            }
        }
        pageOffset += historyList.size();
        // Only the page just loaded is scanned, and only while tab 0 is shown and history has not
        // been visited. The first new row sets the tab 1 badge.
        if (viewPager.getCurrentItem() == 0 && !tabSwitched) {
            //判断历史消息中有未读数据，就显示头部未读标记
            for (MsgBean msgBean : historyList) {
                if (msgBean.isNew()) {
                    tabLayout.showBadge(true, 1);
                    break;
                }
            }
        }
    }

    /**
     * One adapter class serves both lists. Button texts and the row tap depend on getBizType() and
     * each bean's message code.
     */
    private class HandleMsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        private HandleMsgAdapter(Context context) {
            super(context, R.layout.doctor_item_list_homepage);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused through the tag
            // when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.doctor_item_list_homepage, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.textView4);
                holder.itemRoot = convertView.findViewById(R.id.ll_page);
                holder.avatar = (ImageView) convertView.findViewById(R.id.imageView17);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.orgText = (TextView) convertView.findViewById(R.id.tv_care_hos);
                holder.detailButton = (TextView) convertView.findViewById(R.id.btnGetInto);
                holder.summaryText = (TextView) convertView.findViewById(R.id.tv_sign_to);
                holder.resultLayout = convertView.findViewById(R.id.llSign);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_sign_in);
                holder.buttonLayout = convertView.findViewById(R.id.llApproval);
                holder.acceptButton = (TextView) convertView.findViewById(R.id.tv_Through);
                holder.rejectButton = (TextView) convertView.findViewById(R.id.tvReject);
                convertView.setTag(holder);
                ViewUtils.adjustView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MsgBean bean = getItem(position);
            holder.timeText.setText(DateUtils.formatTime(bean.getCreateTime(), false));
            // Rows start disabled so that a recycled row enabled for the 0000006 dialog case
            // cannot fire its old click listener. A disabled view does not perform clicks.
            holder.itemRoot.setEnabled(false);
            holder.detailButton.setVisibility(View.VISIBLE);
            // The message content must be a PatientMsgContent. The name, avatar, org and refuse
            // reason all come from it.
            PatientMsgContent contentObj = ((PatientMsgContent) bean.getMsgContentObj());
            // 加载头像
            ImageLoader.loadImage(holder.avatar, contentObj.getPatientAvatar(), R.mipmap.doctor_ic_photo);
            holder.nameText.setText(contentObj.getPatientName());
            holder.orgText.setText(contentObj.getPatientName());
            // The org line is shown only when a short org name exists, and is hidden otherwise.
            if (!TextUtils.isEmpty(contentObj.getOrgShortName())) {
                holder.orgText.setText(getContext().getString(R.string.msg_patient_org_format, contentObj.getOrgShortName()));
                holder.orgText.setVisibility(View.VISIBLE);
            } else {
                holder.orgText.setVisibility(View.GONE);
            }
            holder.summaryText.setText(getContext().getString(R.string.msg_patient_summary_format,
                    contentObj.getPatientName(), getMsgTypeHelper().getTypeName(getBizType())));
            // Only types 2 and 20 relabel the three buttons. Any other type keeps the texts from
            // the row layout.
            switch (getBizType()) {
                case 2:
                    holder.detailButton.setText(R.string.msg_accept_patient_result);
                    holder.acceptButton.setText(R.string.msg_accept_patient);
                    holder.rejectButton.setText(R.string.msg_reject_patient);
                    break;
                case 20:
                    holder.detailButton.setText(R.string.msg_log_view);
                    holder.acceptButton.setText(R.string.msg_accept_guide);
                    holder.rejectButton.setText(R.string.msg_reject_guide);
                    break;
            }
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDetailClick(bean);
                }
            });
            // Code 0000000 shows the accept and reject buttons. Every other code hides them and
            // shows the result text instead.
            if ("0000000".equals(bean.getMsgCode())) {
                holder.resultLayout.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAcceptClick(bean);
                    }
                });
                holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRejectClick(bean);
                    }
                });
            } else {
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder(bean.getMsgDesc());
                // For code 0000001 the refuse reason is appended on a new line after the
                // description.
                if ("0000001".equals(bean.getMsgCode())) {
                    sb.append("\n");
                    // 拒绝原因
                    sb.append(getContext().getString(R.string.ph_refuse_format, contentObj.getRefuse()));
                }
                String contentText = sb.toString();
                holder.descText.setText(contentText);
                // 业务类型为 2 且消息码为 0000006 时，点击条目弹出操作对话框
                if (getBizType() == 2 && "0000006".equals(bean.getMsgCode())) {
                    holder.itemRoot.setEnabled(true);
                    holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MsgActionDialog dialog = new MsgActionDialog(v.getContext(), bean);
                            dialog.setListener(new MsgActionDialog.MsgActionListener() {
                                @Override
                                public void onChanged(MsgBean bean) {
                                    replaceMessage(bean);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView timeText;
            View itemRoot;
            ImageView avatar;
            TextView nameText;
            TextView orgText;
            TextView detailButton;
            TextView summaryText;
            View resultLayout;
            TextView descText;
            View buttonLayout;
            TextView acceptButton;
            TextView rejectButton;
        }
    }
}
