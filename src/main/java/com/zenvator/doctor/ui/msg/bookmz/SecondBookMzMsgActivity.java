/*
 * Shows the MzBean records stored locally for one patient and lets the user act on each one. The
 * list is ordered newest handleTime first and paged twenty rows at a time. The incoming MsgBean
 * names the patient. initData fills the list from the local store at once, then runs
 * ConfirmBookMzTask and reloads from the store on success. A broadcast for action 4 carrying the
 * same patientId resets paging and reloads. Each reload copies the newest record into msgBean,
 * updates it through MessageManager and sets it as the activity result, so the caller gets the
 * latest message when this screen closes.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.OnItemButtonClickListener;

import java.util.List;

import http.HttpRequest;

import config.ActionNames;

import tasks.BookMzHandleTask;
import tasks.ConfirmBookMzTask;

import org.litepal.LitePal;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import mzadapter.MzListAdapter;

import dao.MessageManager;

/**
 * 预约门诊
 */
public class SecondBookMzMsgActivity extends BaseActivity {


    /**
     * Message this screen was opened for. It is replaced by the broadcast and by child-activity
     * results, and it is what loadMzBeans puts in the result intent.
     */
    private MsgBean msgBean;
    private String patientId;
    /**
     * Count of rows already read from the local store, used as the query offset. Setting it to 0
     * also makes loadMzBeans clear the adapter; after two full pages it is 40, so the next page
     * starts at row 40.
     */
    private int pageOffset;
    private MzListAdapter adapter;
    private MessageManager msgNotifier;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Acts only when the broadcast's patientId matches this screen's. It then takes the sent
     * msgBean and reloads from the first local page without any server call. The notification with
     * id 4 is cancelled only while the network is connected.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String patientId = intent.getStringExtra("patientId");
            // The extra is the argument to equals, so a broadcast with no patientId extra simply
            // compares unequal.
            if (SecondBookMzMsgActivity.this.patientId.equals(patientId)) {
                if (NetworkUtils.isConnected(SecondBookMzMsgActivity.this)) {
                    MessageNotifier.getInstance().cancel(4);
                }
                msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
                // Resetting the offset makes the following load clear the list and re-read the
                // first 20 rows.
                pageOffset = 0;
                requestData(false, false);
            }


        }
    };


    /**
     * With isRefresh true, it first confirms with the server through ConfirmBookMzTask for this
     * patient and re-reads the local store from offset 0 only after success. With false it goes
     * straight to the local store for the next page. isShowDialog is passed to task.execute
     * unchanged.
     */
    private void requestData(final boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            // 刷新数据
            ConfirmBookMzTask task = new ConfirmBookMzTask(this);
            task.setPatientId(this.patientId);
            task.setCallback(new HttpRequest.ResultCallback<Void>() {
                @Override
                public void onFailure(String code, String message, int reqId) {
                    // On failure the list keeps its current rows and the indicator is finished as
                    // failed, so the user can pull again.
                    showToast(message);
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String code, String message, Void data) {
                    // Reset so the reload starts from the first page and replaces the whole list.
                    pageOffset = 0;
                    loadMzBeans(isRefresh);
                }
            });
            task.execute(isShowDialog);

        } else {
            loadMzBeans(isRefresh);
        }


    }

    /**
     * Reads up to 20 MzBean rows for the userId in prefs and the current patientId, ordered by
     * handleTime descending and starting at pageOffset, and appends them to the adapter.
     */
    private void loadMzBeans(boolean isRefresh) {
        if (pageOffset == 0) adapter.clear();
        List<MzBean> data = LitePal.where("userId=? and patientId=?", getPrefs().getString("userId"),
                patientId).order("handleTime desc").limit(20).offset(pageOffset).find(MzBean.class);
        adapter.addAll(data);
        // Load-more stays on only while at least 20 items are shown; a first page shorter than
        // that already holds every row.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (isRefresh) refreshLayout.finishRefresh();

        else {
            // A short page means the store has no more rows. For example, pages of 20 then 7 rows
            // end the second call with no more data, and pageOffset becomes 27.
            if (data.size() < 20) refreshLayout.finishLoadMoreWithNoMoreData();
            else refreshLayout.finishLoadMore();
        }
        // Advanced by the rows actually read, so the next page starts right after the last row
        // shown.
        pageOffset += data.size();


        // Item 0 is the newest by handleTime. It becomes the message content, and its result text,
        // or msgDesc when result is empty, is passed to MessageManager with its handleTime.
        if (!adapter.isEmpty()) {
            // 设置患者列表中最新的一条数据
            MzBean lastMzBean = adapter.getItem(0);
            msgBean.setMsgContentObj(lastMzBean);
            msgNotifier.updateMessage(msgBean, lastMzBean.getHandleTime(), "",
                    TextUtils.isEmpty(lastMzBean.getResult()) ? lastMzBean.getMsgDesc() :
                            lastMzBean.getResult(), NetworkUtils.isConnected(this));
        }

        // The result is set on every load, even with an empty list, so the caller receives the
        // current msgBean whenever this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("msgBean", msgBean);
        setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Expects a MsgBean extra whose content object is an MzBean; the title and patientId come from
     * that bean. Stored rows are shown before the server request is sent. The first request uses
     * the dialog, later pulls do not.
     */
    @Override
    protected void initData() {

        msgNotifier = MessageManager.getInstance();

        msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        MzBean mzBean = (MzBean) msgBean.getMsgContentObj();
        setTitle(mzBean.getPatientName(), true);

        patientId = mzBean.getPatientId();

        adapter = new MzListAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                // button1th opens RefuseBookMzActivity for this record. button2nd runs
                // BookMzHandleTask and opens AddBookMzActivity on success. Both children use
                // request code 0 and report back through onActivityResult.
                final MzBean bean = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.button1th:
                        Intent intent = new Intent(SecondBookMzMsgActivity.this, RefuseBookMzActivity.class);
                        intent.putExtra("msgBean", msgBean);
                        intent.putExtra("mzBean", bean);
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.button2nd:
                        BookMzHandleTask task = new BookMzHandleTask(view.getContext());
                        task.setParams(msgBean, bean);
                        task.setCallback(new HttpRequest.ResultCallback<Void>() {
                            @Override
                            public void onFailure(String code, String message, int reqId) {
                                showToast(message);

                                // For request ids 2008 and 2009, besides the toast, the screen
                                // hands the current msgBean and record back to its caller and
                                // closes.
                                if (reqId == 2008 || reqId == 2009) {
                                    Intent intent = new Intent();
                                    intent.putExtra("msgBean", msgBean);
                                    intent.putExtra("mzBean", bean);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }

                            }

                            @Override
                            public void onSuccess(String code, String message, Void data) {
                                Intent intent = new Intent(SecondBookMzMsgActivity.this, AddBookMzActivity.class);
                                intent.putExtra("msgBean", msgBean);
                                intent.putExtra("mzBean", bean);
                                startActivityForResult(intent, 0);
                            }
                        });
                        task.execute(true);
                }
            }
        });
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.getAction(4));
        registerReceiver(msgReceiver, filter);
        // isRefresh true here only picks finishRefresh over the load-more endings; pageOffset is
        // still 0, so the list starts empty.
        loadMzBeans(true);

        // 请求最新数据
        requestData(true, true);


    }

    @Override
    protected void initListeners() {
        // Pull-down confirms with the server and reloads from page one without a dialog; load-more
        // reads only the next local page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false, false);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true, false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child that returns OK sends back the updated msgBean and MzBean. The record goes to
        // adapter.updateItem, and the child's intent is passed on as this screen's own result.
        if (resultCode == Activity.RESULT_OK) {
            // 更新当前的消息并返回结果
            msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            adapter.updateItem((MzBean) data.getSerializableExtra("mzBean"));

            setResult(Activity.RESULT_OK, data);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(msgReceiver);
    }


    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = findViewById(R.id.listView);

        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.bookmz_no_msg);
        // The ListView shows this layout on its own whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_bookmz;
    }
}
