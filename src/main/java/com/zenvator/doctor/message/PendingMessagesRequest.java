/*
 * Pulls the doctor's undelivered push messages from the server, stores and dispatches each one,
 * acknowledges them, and then updates the notification and home-screen flags. onSuccess merges the
 * operMsgs and noticeMsgs arrays and hands them to processPushMessages. That method saves each
 * message by type or code, updates the contacts provider and sends broadcasts, while setting the
 * counters and flags kept in this object's fields. Afterwards the collected msgIds are posted with
 * MarkMessagesReceivedRequest, and a status-bar notification is shown for messages the friend and
 * consult counters do not cover. Refresh and flag broadcasts follow, so the fields only carry
 * meaning after processPushMessages has run.
 */
package com.zenvator.doctor.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.core.ApiRequest;
import com.zenvator.doctor.request4.TaskManager;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.db.bean.SystemMessage;
import com.zenvator.doctor.db.impl.LeaveMessageSecondDaoImpl;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.model.LeaveMessageStairBean;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingMessagesRequest extends ApiRequest {

    /**
     * Assigned in onSuccess just before processPushMessages, which writes code 0106020 leave
     * messages through them, so processPushMessages relies on them being set first.
     */
    private LeaveMessageStairDaoImpl leaveStairDao;
    private LeaveMessageSecondDaoImpl leaveSecondDao;

    /**
     * Serves as the notification id and the PendingIntent request code. Each message that reaches
     * a biztype check overwrites it, so after a batch it holds the type set by the latest such
     * message; for example, biztypes 2 then 4 leave it at 4.
     */
    private int messageType = 0;
    private LeaveMessageStairBean stairLeaveBean = null;
    private LeaveMessageSecondBean secondLeaveBean = null;
    /**
     * Read by buildPendingIntent and passed to the home activity as extras, so they must be set
     * before showNotification runs.
     */
    private boolean hasNewLeaveMessage = false, hasNewInterview = false;
    private boolean hasConsultUpdate = false;
    /**
     * consultCount, consultNoticeCount and friendCount count messages that get their own handling.
     * onSuccess compares their sum with the batch size to decide whether a notification is needed.
     */
    private int consultCount = 0;
    private boolean hasConsultNotice = false;
    private int consultNoticeCount = 0;
    private boolean hasNewFriendApply = false;
    private boolean hasNewFriend = false;
    private int friendCount = 0;
    private Context context;
    /**
     * Supplies the doctor id for the request body and stores profile status updates.
     */
    private UserPreferencesSource profileManager = null;

    /**
     * The preferences source is built right away because getBizParams and the profile-status
     * branch both read it.
     */
    public PendingMessagesRequest(Context context) {
        super(null, context);
        this.context = context;
        profileManager = new UserPreferencesSource(this.context);
    }

    @Override
    public String getApiPath() {
        return "message-controller-web/message/doctor/getUnSendMessageList";
    }

    private void showNotification(int msgType, String msgText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification();
        mNotification.icon = R.drawable.voip_notification_icon;// 小图标
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        mNotification.audioStreamType = -1;// 使用默认音频流类型

        // 点击状态栏要启动的Intent
        PendingIntent contentIntent = buildPendingIntent(msgType);

        if (TextUtils.isEmpty(msgText)) {// 如果推送过来的消息内容为空，显示默认提示
            mNotification.tickerText = context.getString(R.string.consult_have_newpushmessage_notice);
            msgText = context.getString(R.string.consult_have_newpushmessage_notice);
        } else {
            mNotification.tickerText = msgText;
        }
        // 通知栏的名字和内容
        mNotification.setLatestEventInfo(context, context.getString(R.string.consult_mobile_doctor), msgText, contentIntent);
        // Because msgType is the notification id, a later notification of the same type replaces
        // the earlier one. Cancelling first removes the old one so the new one is posted anew.
        manager.cancel(msgType);
        manager.notify(msgType, mNotification);
    }

    /**
     * Builds the tap action that opens the home activity, tagging it with its source and with the
     * leave-message and interview flags as they stand when it is called.
     */
    private PendingIntent buildPendingIntent(int msgType) {
        // 点击状态栏要启动的Intent
        Intent intentClick = new Intent();
        intentClick.setClass(context, MobileMedicalHomeActivity.class);
        intentClick.putExtra("from", "GetNewPushMsgRequest");
        intentClick.putExtra("hasNewLeaveMessage", hasNewLeaveMessage);
        intentClick.putExtra("hasNewInterview", hasNewInterview);
        return PendingIntent.getActivity(context, msgType, intentClick, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Failures send the refresh broadcast with isSuccess false and the error text, without
     * touching notifications or flags.
     */
    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        // 发送广播，不显示消息
        sendRefreshBroadcast(false, errorMsg);
    }

    @Override
    protected void onSuccess(String result) {

        MobileMedicalApplication.getInstance().fileHelper.writeLog(ScreenUtils.formatLog("获取新消息接口返回:" + result), LogFileWriter.LOG_FILE_NAME);

        try {
            JSONObject obj = new JSONObject(result);
            // Any code other than 000000 returns here with no broadcast at all. A reply without a
            // code key throws instead; that exception lands in the catch below, and the success
            // refresh broadcast is still sent.
            if (!"000000".equals(obj.get("code")))
                return;

            // Missing data, noticeMsgs or operMsgs are replaced by empty values so the merge below
            // needs no null checks.
            JSONObject d = obj.optJSONObject("data");
            if (d == null) d = new JSONObject();

            Boolean msgUpdate = false;
            JSONArray notice = d.optJSONArray("noticeMsgs");// 通知消息
            if (notice == null) notice = new JSONArray();
            JSONArray oper = d.optJSONArray("operMsgs");// 操作信息
            if (oper == null) oper = new JSONArray();

            // Merges both arrays into one, operation messages first and then notices, so a single
            // pass handles and acknowledges them together. Example: 2 oper and 1 notice give an
            // operArr of 3 with the notice last.
            JSONArray operArr = new JSONArray();
            if (oper.length() != 0) {
                for (int i = 0; i < oper.length(); i++) {
                    operArr.put(oper.get(i));
                }
            }
            if (notice.length() != 0) {
                for (int i = 0; i < notice.length(); i++) {
                    operArr.put(notice.get(i));
                }
            }

            // With nothing merged, no DAOs are fetched, nothing is acknowledged and no
            // notification is shown; the broadcasts after the try still run.
            if (operArr.length() != 0) {

                List<String> msgIdList = new ArrayList<>();
                // These must be fetched before processPushMessages, which writes leave messages
                // through them.
                leaveStairDao = LeaveMessageStairDaoImpl.getInstance(context);
                leaveSecondDao = LeaveMessageSecondDaoImpl.getInstance(context);

                // 处理推送消息
                processPushMessages(operArr, msgIdList);

                // 处理完所有未处理的消息后，回调服务器，告诉服务器这些消息已经发送给了该医生
                if (msgIdList.size() != 0) {
                    // The acknowledgement runs as a separate task and carries every id collected.
                    // That includes the id of a message whose handling stopped after the id was
                    // recorded.
                    MarkMessagesReceivedRequest request = new MarkMessagesReceivedRequest(context);
                    request.setMsgIds(msgIdList);
                    request.setRequestType("0");

                    TaskManager.getInstance().submit(request);
                }

                // A notification is shown only when some messages are not friend or consult ones.
                // Example: 3 messages with 1 friend request give 3 > 1, so the generic text is
                // shown under type 0. A single uncounted message shows its own msgDesc under the
                // current messageType.
                if (operArr.length() > friendCount + consultCount + consultNoticeCount) {
                    if (operArr.length() == 1) {
                        JSONObject jobj;
                        jobj = new JSONObject(operArr.getString(0));
                        String msgText = jobj.optString("msgDesc");
                        showNotification(messageType, msgText);
                    } else {
                        // With several messages, type 0 is used so that one shared notification
                        // covers the batch.
                        messageType = 0;
                        showNotification(messageType, "");
                    }
                }
            }
            if (notice.length() > 0) {
                msgUpdate = true;
            }

            int friendConsultMsg = friendCount + consultCount;
            int total = friendConsultMsg + consultNoticeCount;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发送广播通知刷新推送消息数据
        sendRefreshBroadcast(true, "");

        // These flag checks run after the try, so they also act when parsing stopped part-way,
        // using whatever the processed messages set.
        if (hasNewFriendApply) {
            // 有新的好友请求到来
            Intent intent = new Intent("zenvator_has_new_friend_apply_doctor");
            context.sendBroadcast(intent);
        }

        if (hasConsultNotice) {
            // 通知首页是否显示新消息标志位
            MobileMedicalHomeActivity.showConsultNoticeFlag();
        }
        if (hasConsultUpdate) {
            // 通知首页是否显示新消息标志位
            MobileMedicalHomeActivity.showConsultReplyFlag();
        }
    }

    // 发送广播通知刷新推送消息数据
    private void sendRefreshBroadcast(boolean isSuccess, String why) {
        // Sent on both outcomes so listeners refresh; isSuccess and why tell them which outcome
        // occurred.
        Intent aIntent = new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
        aIntent.putExtra("isSuccess", isSuccess);
        aIntent.putExtra("why", why);
        context.sendBroadcast(aIntent);
    }

    /**
     * Handles each message in order: it stores the message through PushMessageDaoImpl, records its
     * msgId, then runs every matching branch by msgBiztype and msgCode. One message can therefore
     * hit several branches; code 0101090 both resets the contact relation and is saved as a member
     * service. A continue skips the remaining branches for that message only, while a
     * JSONException ends the whole loop and leaves later messages unprocessed.
     */
    public void processPushMessages(JSONArray newPushMsg, List<String> msgIdList) {
        try {
            String msgBiztype = "";// 消息类型
            String bizId = ""; // 具体的消息ID
            String msgCode = "";
            for (int i = 0; i < newPushMsg.length(); i++) {
                JSONObject jobjTmp = new JSONObject(newPushMsg.getString(i));
                // bizId is whatever insertPushMsgByJSON returns; later branches need it to be
                // non-empty before they act.
                bizId = PushMessageDaoImpl.getInstance(context).insertPushMsgByJSON(jobjTmp);
                // 储存msgId，之后告诉服务器这条消息已发送给医生了
                msgIdList.add(jobjTmp.optString("msgId"));
                msgCode = jobjTmp.optString("msgCode");
                msgBiztype = jobjTmp.optString("msgBiztype");
                String operAttach = jobjTmp.optString("msgContent");
                // msgContent must parse as a JSON object. If it does not, the exception ends the
                // loop after this message's id has been recorded.
                JSONObject temp = new JSONObject(operAttach);

                if (msgBiztype.equals("4")) {

                    // Interview messages set the interview flag that the notification intent reads
                    // later, and they ping interview-unread listeners.
                    messageType = 4;
                    hasNewInterview = true;
                    // 保存访谈推送和访谈人信息
                    saveInterview(jobjTmp);
                    Intent intent = new Intent("zenvator_push_interview_unread_receiver_doctor");
                    context.sendBroadcast(intent);
                }
                // 咨询消息
                if (msgBiztype.equals("2")) {
                    messageType = 2;
                    // 保存咨询消息
                    saveConsultMessage(jobjTmp);
                }
                // 转诊消息
                if (msgBiztype.equals("1")) {
                    messageType = 1;
                    saveReferral(jobjTmp);
                }

                // 处理VIP变更 (0101090)
                if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(msgCode) && "0101090".equals(msgCode)) {
                    handleResponse(bizId);
                    Intent intent = new Intent("zenvator_push_vip_change_receiver_doctor");
                    intent.putExtra("patientId", bizId);
                    context.sendBroadcast(intent);
                }

                // 处理申请发送 (0105010)
                if (!TextUtils.isEmpty(msgCode) && "0105010".equals(msgCode)) {
                    // Here patientId sits at the top level of msgContent, unlike code 0103010
                    // below, where it is nested under patient.
                    String patientId = temp.optString("patientId");
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                    MobileMedicalHomeActivity.showNewApplyFlag();
                }
                // 处理申请发送 (0102020)
                if (!TextUtils.isEmpty(msgCode) && "0102020".equals(msgCode)) {
                    MobileMedicalHomeActivity.showNewReferralFlag();
                }
                // 处理申请发送 (0103010)
                if (!TextUtils.isEmpty(msgCode) && "0103010".equals(msgCode)) {
                    // patient is read as a string and then parsed. If it is absent, the parse
                    // throws and stops the loop for all remaining messages.
                    JSONObject obj = new JSONObject(temp.optString("patient"));
                    String patientId = obj.optString("patientId");
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                    MobileMedicalHomeActivity.showNewConsultationFlag();
                }
                // 处理已完成 (0102090/0102100)
                if (!TextUtils.isEmpty(msgCode) && ("0102090".equals(msgCode)
						|| "0102100".equals(msgCode))) {
                    String patientId = temp.optString("patientId");
                    // A message without a patientId skips every later branch for this message,
                    // including the friend and consult counters.
                    if (TextUtils.isEmpty(patientId)) continue;
                    // Marks the matching contact as completed, putting the zz_complete string in
                    // both status columns; rows are matched by customer_id.
                    ContentValues values = new ContentValues();
                    values.put("status", context.getString(R.string.zz_complete));
                    values.put("status_referral", context.getString(R.string.zz_complete));
                    values.put("isReferral", true);
                    context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " customer_id =?", new String[]{patientId});
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                }
                // 处理已完成 (0103090/0103100)
                if (!TextUtils.isEmpty(msgCode)
                        && ("0103090".equals(msgCode) || "0103100".equals(msgCode))) {
                    // optJSONObject tolerates a missing patient here, yielding an empty id and a
                    // skip rather than an exception.
                    JSONObject obj = temp.optJSONObject("patient");
                    String patientId = obj == null ? "" : obj.optString("patientId");
                    if (TextUtils.isEmpty(patientId)) continue;
                    ContentValues values = new ContentValues();
                    values.put("status", context.getString(R.string.hz_complete));
                    values.put("status_consultation", context.getString(R.string.hz_complete));
                    values.put("isConsultation", true);
                    context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " customer_id =?", new String[]{patientId});
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                }
                // 保存医生联系人 (0102130/0102140)
                if (!TextUtils.isEmpty(msgCode) && ("0102130".equals(msgCode) || "0102140".equals(msgCode))) {
                    // These fields come from msgContent and are upserted by saveContact, keyed on
                    // doctorId.
                    String doctorName = temp.optString("doctorName");
                    String img = temp.optString("avatar");
                    String imId = temp.optString("IMID");
                    String doctorId = temp.optString("doctorId");
                    saveContact(doctorName, doctorId, imId, img);
                }
                // 从医生列表中保存当前医生联系人 (0103050/0103130)
                if (!TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(msgCode) && ("0103050".equals(msgCode) || "0103130".equals(msgCode))) {
                    JSONArray arr = temp.optJSONArray("list");
                    for (int j = 0; arr != null && j < arr.length(); j++) {
                        JSONObject obj = new JSONObject(arr.getString(j));
                        String doctorId = obj.optString("doctorId");
                        if (doctorId.equals(bizId)) {
                            String doctorName = obj.optString("doctorName");
                            String img = obj.optString("avatar");
                            String imId = obj.optString("IMID");
                            saveContact(doctorName, doctorId, imId, img);
                            break;
                        }
                    }
                }
                // 处理新的推送格式，好友申请，通知消息
                if (msgCode.equals("0101050"))// 接收新的好友请求
                {
                    hasNewFriendApply = true;
                    friendCount++;
                    System.out.println("zwww===****************===++++newFriend");
                } else if (msgCode.equals("0101060"))// 添加好友成功
                {
                    hasNewFriend = true;
                    friendCount++;

                    // The broadcast carries createBy as friendId, while the saved contact is keyed
                    // on doctorId from msgContent.
                    String friendId = jobjTmp.optString("createBy");
                    if (hasNewFriend) {
                        String friendName = jobjTmp.optString("createName");
                        String img = temp.optString("avatar");
                        String imId = temp.optString("IMID");
                        String doctorId = temp.optString("doctorId");
                        saveContact(friendName, doctorId, imId, img);
                        // 有新的好友成功添加，通知首页刷新数据
                        Intent intent = new Intent("zenvator_has_new_friend_doctor");
                        intent.putExtra("friendId", friendId);
                        context.sendBroadcast(intent);
                    }
                } else if (msgCode.equals("0101070"))// 拒绝好友请求
                {
                    friendCount++;
                }
                // Code 0104030 applies the same relation reset as the VIP change, but sends no
                // broadcast.
                if (!TextUtils.isEmpty(bizId) && msgCode.equals("0104030"))// 删除好友关系
                {
                    handleResponse(bizId);
                }

                if (msgBiztype.equals("9")) {
                    messageType = 9;
                }

                if (msgCode.equals("0107010"))// 他问你答接收通知消息
                {
                    // The message is counted and the flag raised before the patientId check, so a
                    // message without a patientId still counts and still raises the notice flag.
                    hasConsultNotice = true;
                    consultNoticeCount++;

                    String patientId = temp.optString("patientId");
                    if (TextUtils.isEmpty(patientId)) continue;
                    // 接收到新的‘他问我答’消息后，需要发送广播
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                }

                if (msgBiztype.equals("10")) {
                    messageType = 10;
                }

                if (msgCode.equals("0107020"))// 他问你答接收发送用户回复咨询消息
                {
                    // Same pattern as 0107010: the message is counted and flagged before patientId
                    // is checked.
                    hasConsultUpdate = true;
                    consultCount++;

                    String patientId = temp.optString("patientId");
                    if (TextUtils.isEmpty(patientId)) continue;
                    // 接收到新的‘他问我答’消息后，需要发送广播
                    Intent intent = new Intent("zenvator_push_consult_change_receiver_doctor");
                    intent.putExtra("patientId", patientId);
                    context.sendBroadcast(intent);
                }

                if (msgBiztype.equals("3")) {
                    messageType = 3;
                    // optLong gives 0 for a missing or non-numeric bizId or msgId. msgContent is
                    // stored as the string read from the message.
                    NewDBHelper.getInstance(context).saveHzConsultMessage(
                            new HzConsultMessage(jobjTmp.optLong("bizId"),
                                    jobjTmp.optLong("msgId"), null,
                                    jobjTmp.optString("msgCode"),
                                    jobjTmp.optString("sendTo"),
                                    jobjTmp.optString("createBy"),
                                    jobjTmp.optString("createName"),
                                    jobjTmp.optString("createTime"),
                                    jobjTmp.optString("overTime"),
                                    jobjTmp.optString("msgTitle"),
                                    jobjTmp.optString("msgDesc"),
                                    jobjTmp.optString("msgBiztype"),
                                    jobjTmp.optString("msgIsoperat"),
                                    jobjTmp.optString("msgContent")), true);
                    Intent intent = new Intent("zenvator_message_change_receiver_doctor");
                    context.sendBroadcast(intent);
                }

                if (msgBiztype.equals("8") || msgBiztype.equals("11")) {
                    // Biztypes 8 and 11 are both stored as system messages, and both set
                    // messageType to 8.
                    messageType = 8;
                    NewDBHelper.getInstance(context).saveSystemMessage(
                            new SystemMessage(jobjTmp.optLong("msgId"), null,
                                    jobjTmp.optString("msgCode"),
                                    jobjTmp.optString("sendTo"),
                                    jobjTmp.optString("createBy"),
                                    jobjTmp.optString("createName"),
                                    jobjTmp.optString("createTime"),
                                    jobjTmp.optString("overTime"),
                                    jobjTmp.optString("msgTitle"),
                                    jobjTmp.optString("msgDesc"),
                                    jobjTmp.optString("msgBiztype"),
                                    jobjTmp.optString("msgIsoperat"),
                                    jobjTmp.optString("msgContent"), jobjTmp
                                    .optString("bizId")), true);
                    Intent intent = new Intent("zenvator_message_change_receiver_doctor");
                    context.sendBroadcast(intent);
                }

                if (msgBiztype.equals("7")) {
                    // Biztype 7 only sets messageType; nothing is stored.
                    messageType = 7;

                }

                if ("0101040".equals(msgCode) || "0101080".equals(msgCode) || "0101090".equals(msgCode)) {
                    // Member service saves read the outer bizId as a long, unlike the system
                    // message above, which keeps it as a string.
                    NewDBHelper.getInstance(context).saveMemberService(
                            new MemberService(jobjTmp.optLong("msgId"), null,
                                    jobjTmp.optString("msgCode"),
                                    jobjTmp.optString("sendTo"),
                                    jobjTmp.optString("createBy"),
                                    jobjTmp.optString("createName"),
                                    jobjTmp.optString("createTime"),
                                    jobjTmp.optString("overTime"),
                                    jobjTmp.optString("msgTitle"),
                                    jobjTmp.optString("msgDesc"),
                                    jobjTmp.optString("msgBiztype"),
                                    jobjTmp.optString("msgIsoperat"),
                                    jobjTmp.optString("msgContent"), jobjTmp
                                    .optLong("bizId")), true);
                    Intent intent = new Intent("zenvator_message_change_receiver_doctor");
                    context.sendBroadcast(intent);
                }

                if (msgBiztype.equals("5")) {
                    messageType = 5;
                }

                if ("0106020".equals(msgCode) || "0106030".equals(msgCode)) {
                    // Both leave-message codes write a home leave entry. patientId is read from
                    // msgContent as a long, so a non-numeric id is stored as 0.
                    hasNewLeaveMessage = true;
                    NewDBHelper.getInstance(context).saveHomeLeaveMessage(
                            new HomeLeaveMessage(null, temp
                                    .optLong("patientId"), null, temp
                                    .optString("patientName"), temp
                                    .optString("avatar"), jobjTmp
                                    .optString("msgDesc"), jobjTmp
                                    .optString("createTime"), temp
                                    .optString("applyTime"), null, null),
                            true);
                }


                if ("0106020".equals(msgCode)) {

                    // Code 0106020 also builds a summary bean and a detail bean with the same
                    // patient, content, time and avatar. The detail bean additionally gets the
                    // content's bizId, the pictures and a not-expired mark.
                    stairLeaveBean = new LeaveMessageStairBean();
                    secondLeaveBean = new LeaveMessageSecondBean();
                    Logger.logInfo("hh", "收到留言推送，更新本地数据库" + temp.toString());

                    String patientId = temp.optString("patientId");
                    stairLeaveBean.setPatientId(patientId);
                    secondLeaveBean.setPatientId(patientId);
                    stairLeaveBean.setPatientName(temp
                            .optString("patientName"));
                    secondLeaveBean.setPatientName(temp
                            .optString("patientName"));
                    stairLeaveBean.setContent(temp.optString("content"));
                    secondLeaveBean.setContent(temp.optString("content"));
                    stairLeaveBean.setLeaveTime(temp.optString("applyTime"));
                    secondLeaveBean.setLeaveTime(temp.optString("applyTime"));

                    secondLeaveBean.setId(temp.optString("bizId"));
                    secondLeaveBean.setLeavePicture(temp.optString("leavePicture"));
                    stairLeaveBean.setAvatar(temp.optString("avatar"));
                    secondLeaveBean.setAvatar(temp.optString("avatar"));
                    secondLeaveBean.setThumbnailPicture(temp.optString("thumbnailPicture"));
                    secondLeaveBean.setIsExpire("0");
                    // The summary row needs a patientId, and the detail row needs both patientId
                    // and bizId. The broadcast below goes out, carrying the detail bean, even when
                    // neither row is written.
                    if (!TextUtils.isEmpty(patientId)) {
                        leaveStairDao.addLeaveMsgStairBean(context, stairLeaveBean, patientId, "0");
                    }
                    if (!TextUtils.isEmpty(patientId)
                            && !TextUtils.isEmpty(temp
                            .optString("bizId"))) {
                        leaveSecondDao.addLeaveMsgSecondBean(context, secondLeaveBean, patientId, temp.optString("bizId"));
                    }
                    // 接收到新的推送消息后，需要发送广播
                    Intent intent = new Intent("zenvator_leave_msg_data_change_receiver_doctor");
                    intent.putExtra("isTimeout", false);
                    intent.putExtra("push_leave_msg_data", secondLeaveBean);
                    context.sendBroadcast(intent);
                }

                // Code 0106030 only notifies listeners, with isTimeout true plus the patientId and
                // bizId; it writes no leave beans.
                if ("0106030".equals(msgCode)) {
                    // 接收到新的推送消息后，需要发送广播
                    Intent intent = new Intent(
                            "zenvator_leave_msg_data_change_receiver_doctor");
                    intent.putExtra("isTimeout", true);
                    intent.putExtra("patientId", temp
                            .optString("patientId"));
                    intent.putExtra("bizId", temp.optString("bizId"));
                    context.sendBroadcast(intent);
                }

                // 完善资料状态变更消息
                if ("0109010".equals(msgCode) || "0109020".equals(msgCode)
                        || "0109030".equals(msgCode) || "0109040".equals(msgCode)) {
                    String status = temp.optString("status");
                    // An empty status stores and broadcasts nothing; otherwise the status is saved
                    // to preferences before listeners are told.
                    if (TextUtils.isEmpty(status) || profileManager == null) continue;
                    profileManager.putStatus(status);
                    Intent intent = new Intent("zenvator_profile_status_change_receiver_doctor");
                    intent.putExtra("status",status);
                    intent.putExtra("type",temp.optString("type"));
                    context.sendBroadcast(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveInterview(JSONObject jobj) {
        NewDBHelper.getInstance(context).saveInterviewAndPatient(jobj,
                context, true);
    }

    private void saveConsultMessage(JSONObject jobj) {
        NewDBHelper.getInstance(context).saveConsultMessageWithJSONObject(
                jobj, context, true);
    }

    private void saveReferral(JSONObject jobj) {
        NewDBHelper.getInstance(context).saveReferralAndDoctor(jobj,
                context);
    }

    @Override
    public String getBizParams() {
        JSONObject params = new JSONObject();
        try {
            // The body names the current doctor through the stored uid.
            params.put("doctorId", profileManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public String getAttach() {
        return null;
    }

    /**
     * Reads the rel value of the first contact row whose customer_id equals bizId, and changes it
     * to 5 unless it is null or one of 0, 1, 2 or 5. When no row matches, nothing changes.
     * Example: a stored 3 becomes 5, while a stored 1 is kept.
     */
    public void handleResponse(String bizId) {
        Cursor cursor = context.getContentResolver()
                .query(SipMessage.BJXH_CONTACT_URI,
                        new String[]{"rel"},
                        "customer_id=?", new String[]{bizId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            String status = cursor.getString(0);
            if (status != null && !status.equals("0") && !status.equals("1") && !status.equals("2") && !status.equals("5")) {
                ContentValues values = new ContentValues();
                values.put("rel", "5");
                context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI,
                        values, " customer_id =?", new String[]{bizId});
            }
        }
        // The cursor is closed on every path, including when no row matched.
        if (cursor != null) cursor.close();
    }

    /**
     * Upserts a contact keyed on userId. When no row exists, it inserts one with apply_type 0;
     * otherwise it updates name, IM id, type and apply_type on the existing row.
     */
    public void saveContact(String nickName, String userId, String imId, String headPhoto) {
        Cursor cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?", new String[]{userId}, null);
        ContentValues values = new ContentValues();
        values.put("name", nickName);
        values.put("customer_id", userId);
        values.put("im_id", imId);
        values.put("type", 1);
        // An empty photo is left out, so an update keeps the avatar already stored.
        if (!TextUtils.isEmpty(headPhoto)) {
            values.put("img",
                    headPhoto);
        }
        if (cursor == null || cursor.getCount() == 0) {
            // 没有该联系人的记录，直接插入一条数据
            values.put("apply_type", 0);
            context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, values);
        } else {
            // 已有该联系人的记录，更新数据
            cursor.moveToFirst();
            int applyState = cursor.getInt(cursor
                    .getColumnIndex("apply_state"));
            values.put("apply_type", 0);
            // Existing rows with a non-negative apply_state are set to 1; a negative state is kept
            // as it is.
            if (applyState >= 0) {
                values.put("apply_state", 1);
            }
            context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values,
                    " customer_id =?", new String[]{userId});
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
