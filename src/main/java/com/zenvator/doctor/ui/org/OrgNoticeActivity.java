/*
 * Shows the notices of the hospital given by the "orgId" extra and opens a tapped notice as a web
 * page in LoadUrlActivity. initData registers a BroadcastReceiver for one action from ActionNames
 * and then loads the list. Each load replaces the list contents, and the empty layout is redrawn
 * after the request. When a broadcast arrives for this same orgId, the list reloads, and if the
 * app is in the foreground the notifier entry is cleared. The receiver stays registered until
 * onDestroy, so the register and unregister calls must stay paired.
 */
package com.zenvator.doctor.ui.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.bean.NoticeMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import config.ActionNames;

import util.ViewUtils;

import http.HttpRequest;

import java.util.List;

import orgapi.OrgNoticeRequest;

/**
 * 医院通知
 */

public class OrgNoticeActivity extends BaseActivity {

    private NoticeAdapter noticeAdapter;
    private ListView listView;
    private EmptyLayout emptyLayout;
    private String orgId;

    /**
     * Called for the first load, on the empty layout's retry click and for each matching
     * broadcast; every call shows the progress dialog.
     */
    private void loadData() {
        OrgNoticeRequest request = new OrgNoticeRequest(this);
        request.setOrgId(orgId);
        request.setResultCallback(new HttpRequest.ResultCallback<List<MsgBean>>() {

            @Override
            public void onFail(String returnCode, String errorMsg, int flag) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String returnCode, String errorMsg, List<MsgBean> response) {
                // A reload triggered by a broadcast replaces the whole list rather than appending
                // the new notice.
                noticeAdapter.clear();
                noticeAdapter.addAll(response);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty layout once the request is done, so it can show its current
                // state.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");
        noticeAdapter = new NoticeAdapter(this);
        listView.setAdapter(noticeAdapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.getAction(25));
        registerReceiver(orgReceiver, intentFilter);

        loadData();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter that wraps the hidden header, so the
                // position already accounts for it. Calling noticeAdapter.getItem(position)
                // directly would be off by one.
                MsgBean msgBean = (MsgBean) parent.getItemAtPosition(position);
                NoticeMsgContent msgContent = (NoticeMsgContent) msgBean.getMsgContentObj();
                Intent intent = new Intent(view.getContext(), LoadUrlActivity.class);
                intent.putExtra("title", getString(2131755507));
                // The detail page address is the configured "ip_port" value followed by a fixed
                // path, with orgId and noticeId as query parameters. Both come from the notice
                // content rather than from this screen's orgId.
                intent.putExtra("url", getConfig().getValue("ip_port") + "portal-h5/noticeDetail/?orgId=" + msgContent.getOrgId()
                        + "&noticeId=" + msgContent.getNoticeId());
                startActivity(intent);
            }
        });
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous receiver holds a reference to this activity, so it must be removed here
        // when the screen goes away.
        unregisterReceiver(orgReceiver);
    }

    private BroadcastReceiver orgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orgId = intent.getStringExtra("orgId");
            // Only a broadcast naming this screen's hospital triggers anything; broadcasts for
            // other hospitals are ignored.
            if (OrgNoticeActivity.this.orgId.equals(orgId)) {
                // 当前页面不提示
                if (NetworkUtils.isAppForeground(OrgNoticeActivity.this)) {
                    MessageNotifier.getInstance().cancel(25);
                }
                loadData();
            }
        }
    };

    @Override
    protected void initViews() {
        setTitleBar(2131755507, true);

        listView = (ListView) findViewById(2131296946);
        emptyLayout = (EmptyLayout) findViewById(2131296679);
        emptyLayout.setEmptyText(2131755518);
        listView.setEmptyView(emptyLayout);

        View headerView = new View(this);
        headerView.setVisibility(View.GONE);
        // The invisible header and footer are added with isSelectable set to false, so they never
        // receive clicks.
        listView.addHeaderView(headerView, null, false);
        View footerView = new View(this);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView, null, false);
    }

    @Override
    protected int getLayoutId() {
        return 2131492950;
    }

    private static class NoticeAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        private class NoticeItemHolder {
            TextView timeView;
            TextView titleView;
        }

        /**
         * The layout resource passed to super is only the default; getView inflates the same
         * layout itself.
         */
        private NoticeAdapter(Context context) {
            super(context, 2131493126);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeItemHolder holder;
            if (convertView == null) {
                holder = new NoticeItemHolder();
                convertView = inflater.inflate(2131493126, parent, false);
                holder.timeView = convertView.findViewById(2131297971);
                holder.titleView = convertView.findViewById(2131297762);
                convertView.setTag(holder);
                ViewUtils.setupView(convertView);
            } else {
                holder = (NoticeItemHolder) convertView.getTag();
            }
            MsgBean msgBean = getItem(position);
            holder.timeView.setText(DateUtils.formatTime(msgBean.getCreateTime(), false));
            NoticeMsgContent msgContent = (NoticeMsgContent) msgBean.getMsgContentObj();
            // Like the click handler, this assumes each MsgBean carries NoticeMsgContent; any
            // other type would throw ClassCastException.
            holder.titleView.setText(msgContent.getNoticeName());
            return convertView;
        }
    }
}
