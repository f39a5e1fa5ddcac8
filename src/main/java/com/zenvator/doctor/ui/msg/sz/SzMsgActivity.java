/*
 * Handles application messages on top of HandleMsgActivity, with getBizType reporting 2. Accept
 * goes straight to the server, reject opens RefuseSzMsgActivity for a reason, and detail opens the
 * patient's health record. After a successful accept the list entry is replaced. Then, depending
 * on the message code, either a chat with the patient is set up and opened or a follow-up
 * MsgActionDialog is shown. Each handler casts getMsgContentObj to PatientMsgContent.
 */
package com.zenvator.doctor.ui.msg.sz;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.doctor.ui.msg.HandleMsgActivity;
import com.zenvator.nim.SessionManager;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;
import request.HandleSzMsgRequest;

import dialog.MsgActionDialog;

public class SzMsgActivity extends HandleMsgActivity
{

    @Override
    protected int getTitleResId()
    {
        return R.string.pinfo_sz_apply;
    }

    @Override
    protected int getBizType()
    {
        return 2;
    }

    @Override
    protected void onAcceptClick(final MsgBean bean)
    {
        // Read before the request, so the callback can use the patient's IM id and organisation
        // once the server answers.
        final PatientMsgContent msgContent = (PatientMsgContent) bean.getMsgContentObj();

        HandleSzMsgRequest req = new HandleSzMsgRequest(this);
        // false with an empty reason marks this as an acceptance rather than a refusal.
        req.setParams(bean, false, "");
        req.setCallback(new HttpRequest.ResultCallback<Void>()
        {
            @Override
            public void onFail(String errorCode, String errorInfo, int resultType)
            {
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(String serverCode, String serverInfo, Void aVoid)
            {
                showToast(serverInfo);
                // The row is replaced after every successful accept. Only the two codes below
                // trigger extra work, and any other code stops here.
                replaceMessage(bean);
                final String msgCode = bean.getMsgCode();
                if ("0000002".equals(msgCode))
                {
                    // For "0000002" the session for the patient's IM id is set to state 1 and tied
                    // to the organisation, then greeting messages are added before the chat opens.
                    SessionManager smgr = SessionManager.getInstance();
                    smgr.updateState(msgContent.getImid(), 1);
                    final String orgShortName = msgContent.getOrgShortName();;
                    smgr.saveOrgInfo(msgContent.getImid(), msgContent.getOrgId(), orgShortName);

                    // The applied tip is only saved locally, and only when an organisation short
                    // name exists to fill the string.
                    if (!TextUtils.isEmpty(orgShortName))
                    {
                        IMMessage tipMessage = MessageBuilder.createTipMessage(msgContent.getImid(), SessionTypeEnum.P2P);
                        tipMessage.setContent(getString(R.string.chat_has_applied, orgShortName));
                        tipMessage.setStatus(MsgStatusEnum.success);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);
                    }

                    // This tip is sent to the patient with a remote extension of notify=true and
                    // cType=1, followed by a plain welcome text.
                    IMMessage msg = MessageBuilder.createTipMessage(msgContent.getImid(), SessionTypeEnum.P2P);
                    msg.setContent(getString(R.string.chat_welcome_tip));
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("notify", true);
                    map.put("cType", 1);
                    msg.setRemoteExtension(map);
                    NIMClient.getService(MsgService.class).sendMessage(msg, false);

                    IMMessage textMsg = MessageBuilder.createTextMessage(msgContent.getImid(), SessionTypeEnum.P2P, getString(R.string.chat_welcome_words));
                    NIMClient.getService(MsgService.class).sendMessage(textMsg, false);

                    // The chat opens last, after the saved and sent messages have been handed to
                    // the message service.
                    YbP2PMessageActivity.start(SzMsgActivity.this, msgContent.getImid(), null);
                }
                else if ("0000006".equals(msgCode))
                {
                    // For "0000006" a dialog offers a further action, and the bean it reports
                    // replaces the row again.
                    MsgActionDialog dialog = new MsgActionDialog(SzMsgActivity.this, bean);
                    dialog.setListener(new MsgActionDialog.MsgActionListener()
                    {
                        @Override
                        public void onHandled(MsgBean aBean)
                        {
                            replaceMessage(aBean);
                        }
                    });
                    dialog.show();
                }
            }
        });
        req.start(true);
    }

    @Override
    protected void onDetailClick(MsgBean bean) {
        // Checked before anything else, so with no network only the bad_network toast appears.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showToastRes(R.string.bad_network);
            return;
        }
        PatientMsgContent msgContent = (PatientMsgContent)bean.getMsgContentObj();
        Intent intent = new Intent(this, HealthRecordHomeActivity.class);
        intent.putExtra("patientId", msgContent.getPatientId());
        startActivity(intent);
    }

    @Override
    protected void onRejectClick(MsgBean bean) {
        Intent intent = new Intent(this, RefuseSzMsgActivity.class);
        intent.putExtra("msgBean", bean);
        // On success RefuseSzMsgActivity returns RESULT_OK with the same MsgBean under "msgBean".
        startActivityForResult(intent, 0);
    }
}
