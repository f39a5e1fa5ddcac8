/*
 * Shows a paged list of stored messages of one kind and lets the user accept, reply to, reject or
 * view the patient record for each one. The list first shows what the local repository already
 * holds. It then fetches from the server and rereads page one from the repository, while load-more
 * only reads further local pages. A button click stores the chosen message, patient and attending
 * doctor in fields that later network callbacks and onActivityResult read. Reply and reject run in
 * separate editor screens, and their result moves the updated message to the top and may save the
 * doctor as a contact.
 */
package com.zenvator.doctor.ui.msg.hz;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.db.DBProvider;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.nim.SessionManager;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.LogUtils;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.OnItemButtonClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import dao.MessageManager;

import http.HttpRequest;
import config.ActionNames;
import org.json.JSONObject;
import org.json.JSONException;
import patienttask.PatientTask;
import msgtask.AcceptTask;
import tasks.MsgListTask;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import adapters.MsgAdapter;

/**
 * 申请消息
 *
 */
public class HzMsgActivity extends BaseActivity {

    /**
     * 消息列表
     */
    private ListView listView;

    /**
     * Filled from the repository in pages; each button click reads its row by position.
     */
    private MsgAdapter adapter;

    /**
     * Message whose button was last clicked; the fill methods, acceptRequest and its callback all
     * read this field, so a new click replaces what a still-running request will see.
     */
    private MsgBean msgBean;

    /**
     * Rebuilt on every click from the message creator's id, then filled from the message JSON and,
     * when the IM id is missing there, from a server lookup.
     */
    private PatientBean patientInfo;

    /**
     * Parsed from the "doctor" object of the message content; saveContact reads every field from
     * it.
     */
    private DoctorBean attendDoctor;

    /**
     * Set while an accept waits for the patient IM id lookup to finish.
     */
    private boolean acceptPending;

    private SmartRefreshLayout refreshLayout;

    /**
     * Count of rows already read from the repository; zero means the next read replaces the
     * adapter contents instead of appending to them.
     */
    private int pageOffset = 0;

    private MessageManager msgRepository;

    private SessionManager imService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_home_list;
    }

    @Override
    protected void initView() {
        initTitle(R.string.title_hz_list, true);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyView = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyView.setEmptyText(R.string.state_no_data_message);
        // With the empty view attached, the list switches to the no-data placeholder whenever the
        // adapter holds no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        msgRepository = MessageManager.getInstance();
        imService = SessionManager.getInstance();

        // 响应按钮事件
        adapter = new MsgAdapter(this, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                // The chosen row goes into fields before branching because the accept path may
                // finish later, inside a network callback that reads them.
                msgBean = adapter.getItem(position);
                patientInfo = new PatientBean();
                patientInfo.setPatientId(msgBean.getCreateBy());
                // Only the accept button sets this flag; if fillPatientInfo has to look up the IM
                // id, its success callback sees the flag and sends the accept then.
                acceptPending = view.getId() == R.id.btn_accept;
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.btn_accept://接受
                        fillPatientInfo();
                        fillAttendDoctor();
                        // When the message already carried the patient's IM id, no lookup was
                        // started, so the flag is cleared here and the accept is sent at once.
                        if (!TextUtils.isEmpty(patientInfo.getImid())) {
                            acceptPending = false;
                            acceptRequest();
                        }
                        break;
                    case R.id.btn_reply://回复意向
                        fillPatientInfo();
                        // Reply fills both objects too, which may start an IM id lookup; with
                        // acceptPending false that lookup only stores the id.
                        fillAttendDoctor();
                        intent.setClass(HzMsgActivity.this, ReplyHzActivity.class);
                        intent.putExtra("msgBean", msgBean);
                        // Reply and reject share request code 0; onActivityResult tells them apart
                        // only by the returned message's code.
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.btn_reject://拒绝
                        intent.setClass(HzMsgActivity.this, RefuseHzActivity.class);
                        intent.putExtra("msgBean", msgBean);
                        startActivityForResult(intent, 0);
                        break;
                    case R.id.btn_view_describe://浏览病历
                        try {
                            // The patient id comes from the "patient" object inside the message's
                            // JSON content; a parse failure is only logged and no screen opens.
                            JSONObject patientObj = JsonUtils.getObject(new JSONObject(msgBean.getMsgContent()), "patient");
                            intent.setClass(HzMsgActivity.this, HealthRecordHomeActivity.class);
                            intent.putExtra("patientId", JsonUtils.getString(patientObj, "patientId"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                        break;
                }
            }
        });
        listView.setAdapter(adapter);

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The same value 3 is passed to the broadcast action, the server task, the local query,
        // the notifier and the viewing flag, so they all address one set of messages.
        filter.addAction(ActionNames.msgAction(3));
        registerReceiver(msgReceiver, filter);

        // Shows the stored rows at once (offset 0 clears the adapter first), then the server
        // refresh below replaces them.
        appendMessages(true);
        loadMessages(true, true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more reads only the next local page and makes no server call.
                loadMessages(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes to the server, without a loading dialog.
                loadMessages(true, false);
            }
        });
    }

    /**
     * 填充会诊医生对象
     */
    private void fillAttendDoctor() {
        // A new object on each call; if the JSON cannot be parsed the error is logged and the
        // fields stay unset.
        attendDoctor = new DoctorBean();
        try {
            JSONObject doctorObj = JsonUtils.getObject(new JSONObject(msgBean.getMsgContent()), "doctor");
            attendDoctor.setName(JsonUtils.getString(doctorObj, "attendDoctorName"));
            attendDoctor.setAvatar(JsonUtils.getString(doctorObj, "attendAvatar"));
            attendDoctor.setImid(JsonUtils.getString(doctorObj, "attendIMID"));
            attendDoctor.setId(JsonUtils.getString(doctorObj, "attendDoctorId"));
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 填充患者信息，缺少IM账号时向服务器查询
     */
    private void fillPatientInfo() {
        // The click handler set this id from the message creator before calling here.
        String patientId = patientInfo.getPatientId();
        String patientName = "";
        String imid = "";
        String avatar = "";
        try {
            // A missing "patient" object or bad JSON leaves all three values as empty strings, and
            // the empty IM id then starts the server lookup below.
            JSONObject patientObj = JsonUtils.getObject(new JSONObject(msgBean.getMsgContent()), "patient");
            if (patientObj != null) {
                patientName = JsonUtils.getString(patientObj, "patientName");
                imid = JsonUtils.getString(patientObj, "patIMID");
                avatar = JsonUtils.getString(patientObj, "patAvatar");
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        patientInfo.setPatientName(patientName);
        patientInfo.setImid(imid);
        patientInfo.setAvatar(avatar);
        // With an IM id already known the method returns without any request, so the click handler
        // decides on its own whether to accept.
        if (!TextUtils.isEmpty(imid)) {
            return;
        }
        PatientTask task = new PatientTask(this);
        task.setParams(patientId, "0", -1);
        task.setCallback(new HttpRequest.ResultCallback<String>() {
            @Override
            public void onFail(String url, String msg, int tag) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String url, String msg, String imid) {
                // The flag is cleared before acceptRequest runs, so one lookup triggers at most
                // one accept.
                patientInfo.setImid(imid);
                if (acceptPending) {
                    acceptPending = false;
                    acceptRequest();
                }
            }
        });
        task.execute(true);
    }

    /**
     * 加载消息列表
     *
     * @param refresh 刷新加载
     * @param showDialog 是否显示加载框
     */
    private void loadMessages(final boolean refresh, boolean showDialog) {
        // A refresh runs the server task and then reads page one from the repository in its
        // callback; otherwise only the repository is read.
        if (refresh) {
            HttpRequest<Void> task = new MsgListTask(this, 3);
            task.setCallback(new HttpRequest.ResultCallback<Void>() {

                @Override
                public void onFail(String url, String reason, int tag) {
                    showToast(reason);
                    if (refresh) {
                        // Ends the refresh animation in a failed state; the rows already shown
                        // stay in the adapter.
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String url, String msg, Void o) {
                    // Resetting the offset makes appendMessages clear the adapter, so the list is
                    // rebuilt from the first page of the updated repository.
                    pageOffset = 0;
                    appendMessages(refresh);
                }
            });
            task.execute(showDialog);
        } else {
            appendMessages(refresh);
        }
    }

    /**
     * 加载消息列表
     */
    private void appendMessages(boolean down) {
        // Offset 0 marks a fresh first page, so old rows are dropped rather than shown twice.
        if (pageOffset == 0) {
            adapter.clear();
        }
        // Pages are 20 rows. For example, a first read returns 20 and the offset becomes 20. The
        // next returns 7, the offset becomes 27, and since 7 is under 20 it takes the finishLoadMoreWithNoMoreData() branch.
        List<MsgBean> dataList = msgRepository.queryMessages(3, 20, pageOffset);
        adapter.addAll(dataList);
        // Load more stays enabled only while the adapter holds at least one full page of 20 rows.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (down) {
            refreshLayout.finishRefresh();
        } else if (dataList.size() < 20) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Advancing by the rows actually returned makes the next query start right after the last
        // row shown.
        pageOffset += dataList.size();
    }

    /**
     * 接受会诊请求
     *
     */
    public void acceptRequest() {
        // The task sends the clicked message; the success path needs patientInfo's IM id, which
        // the click or the lookup callback has filled by now.
        AcceptTask task = new AcceptTask(this);
        task.setParams(msgBean);
        task.setCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFail(String url, String msg, int tag) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String url, String msg, Void aVoid) {
                showToast(msg);
                // Only a message with code "0000002" goes on to add the patient as a contact, send
                // the two IM messages, save the attending doctor and open the chat; for any other
                // code the accept only shows the server text and redraws the list.
                if ("0000002".equals(msgBean.getMsgCode())) {
                    // 2.添加病人
                    imService.addContact(patientInfo.getImid(), 3);

                    // 3.发送消息给患者
                    IMMessage patientApplyMsg = MessageBuilder.createTipMessage(patientInfo.getImid(),
                            SessionTypeEnum.P2P);
                    patientApplyMsg.setContent(getString(R.string.msg_patient_hz_apply));
                    HashMap<String, Object> content = new HashMap<>(2);
                    content.put("notify", true);
                    content.put("cType", 3);
                    // The extension adds the "notify" and "cType" keys to the tip message sent to
                    // the patient.
                    patientApplyMsg.setRemoteExtension(content);
                    NIMClient.getService(MsgService.class).sendMessage(patientApplyMsg, false);

                    // 4.给患者发送文本消息
                    IMMessage createTextMessage = MessageBuilder.createTextMessage(patientInfo.getImid(),
                            SessionTypeEnum.P2P, getString(R.string.app_mvc_accept_hz));
                    NIMClient.getService(MsgService.class).sendMessage(createTextMessage, false);

                    // 5.保存会诊医生信息
                    saveContact();
                    // Opens the one-to-one chat with the patient after both messages have been
                    // handed to the IM service.
                    YbP2PMessageActivity.start(HzMsgActivity.this, patientInfo.getImid(), null);
                }

                // Redraws the list whether or not the message code matched.
                adapter.notifyDataSetChanged();
            }
        });
        task.execute(true);
    }

    /**
     * 消息接收器
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pending notification is cancelled only while the device is connected, but the
            // list reloads either way.
            if (NetworkUtils.isConnected(HzMsgActivity.this)) {
                MessageNotifier.getInstance().cancel(3);
            }
            // Resetting the offset before a non-refresh load makes appendMessages clear the
            // adapter and reread page one from the repository, without a server call.
            pageOffset = 0;
            loadMessages(false, false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reply and reject both return the message under the "msgBean" extra with RESULT_OK;
            // any other result leaves the list as it is.
            MsgBean msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            refreshMessage(msgBean);
            // Only code "0000003" saves the attending doctor, using the attendDoctor object the
            // earlier click filled.
            if ("0000003".equals(msgBean.getMsgCode())) {
                saveContact();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the pending notification each time the screen becomes visible.
        MessageNotifier.getInstance().cancel(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the repository's viewing flag for value 3 when the screen leaves the foreground.
        msgRepository.setViewing(3, false);
    }

    /**
     * Finds the row with the same bizId, replaces it with the returned message at position 0 and
     * scrolls to the top; only the first match is handled, and a message with no matching row is
     * ignored.
     */
    protected void refreshMessage(MsgBean msgBean) {
        if(msgBean == null) {
            return;
        }
        for (int index = 0; index < this.adapter.getCount(); index++) {
            MsgBean bean = this.adapter.getItem(index);
            if (msgBean.getBizId().equals(bean.getBizId())) {
                this.adapter.remove(bean);
                this.adapter.insert(msgBean, 0);
                listView.setSelection(0);
                return;
            }
        }
    }

    /**
     * 保存会诊医生
     *
     */
    public void saveContact() {
        // Looks up the contact row by the attending doctor's id; a null cursor is treated like no
        // row and leads to an insert.
        Cursor cursor = getContentResolver().query(DBProvider.contactUri, null, "customer_id =?",
                new String[]{attendDoctor.getId()}, null);
        ContentValues values = new ContentValues();
        values.put("name", attendDoctor.getName());
        values.put("customer_id", attendDoctor.getId());
        values.put("im_id", attendDoctor.getImid());
        values.put("type", 1);
        // An empty avatar is left out, so an update keeps the image the row already stores.
        if (!TextUtils.isEmpty(attendDoctor.getAvatar())) {
            values.put("img", attendDoctor.getAvatar());
        }
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int applyType = cursor.getInt(cursor.getColumnIndex("apply_type"));
            // 申请类型不为0时重置为0，并通知会诊医生
            if (applyType != 0) {
                values.put("apply_type", 0);
                if (applyType > 0) {
                    values.put("apply_state", 1);
                }
                // 给医生发送收到申请信息
                if (!TextUtils.isEmpty(attendDoctor.getImid())) {
                    imService.addContact(attendDoctor.getImid(), 4);
                    IMMessage apply = MessageBuilder.createTipMessage(attendDoctor.getImid(), SessionTypeEnum.P2P);
                    apply.setContent(getString(R.string.msg_doctor_hz_apply));
                    apply.setStatus(MsgStatusEnum.unread);
                    Map<String, Object> content = new HashMap<>(2);
                    content.put("notify", true);
                    content.put("cType", 4);
                    apply.setRemoteExtension(content);
                    NIMClient.getService(MsgService.class).sendMessage(apply, false);
                }
            }
            // The update runs whether or not apply_type changed, so name, IM id and type are
            // refreshed every time.
            getContentResolver().update(DBProvider.contactUri, values, "customer_id =?",
                    new String[]{attendDoctor.getId()});
        } else {
            // A new contact always starts with apply_type 0, and the doctor is messaged whenever
            // an IM id is known.
            values.put("apply_type", 0);
            getContentResolver().insert(DBProvider.contactUri, values);
            // 给医生发送收到申请信息
            if (!TextUtils.isEmpty(attendDoctor.getImid())) {
                imService.addContact(attendDoctor.getImid(), 4);
                IMMessage apply = MessageBuilder.createTipMessage(attendDoctor.getImid(), SessionTypeEnum.P2P);
                apply.setContent(getString(R.string.msg_doctor_hz_apply));
                apply.setStatus(MsgStatusEnum.unread);
                Map<String, Object> content = new HashMap<>(2);
                content.put("notify", true);
                content.put("cType", 4);
                apply.setRemoteExtension(content);
                NIMClient.getService(MsgService.class).sendMessage(apply, false);
            }
        }

        // Closed on both paths, only after the row has been written.
        if (cursor != null) {
            cursor.close();
        }
    }
}
