package com.altara.phone.service;

import android.content.Intent;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipUri;
import com.altara.phone.ui.messages.offlinedown.Request;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.utils.messages.IMconstant;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

class OfflineMessageFetchThread extends Thread {
    final String imid;
    final SipServiceDispatcher owner;
    
    OfflineMessageFetchThread(SipServiceDispatcher owner, String imid) {
        super();
        this.owner = owner;
        this.imid = imid;
    }
    
    @Override
    public void run() {
        String res = null;
        // A null imid makes the thread do nothing.
        if (imid != null) {
            synchronized (owner.service.offlineLock) {
                String fromId = MessageUtils.getImidFromSipContact(imid);
                res = IMconstant.getImOfflineList(owner.service.getApplicationContext(), fromId);
            Logger.logInfo("zw doctor SipService", "zw getOfflineVoiceMessage result =" + res);
            if (res != null) {
                try {
                    JSONObject resultObject = new JSONObject(res);
                    String code = resultObject.optString("code");
                    String data = resultObject.optString("data");
                    String sequence = "";
                    // Any other code skips the list and goes straight to confirmation with an
                    // empty sequence.
                    if ("200000".equals(code)) {
                        JSONObject jb = new JSONObject(data);
                        sequence = jb.optString("sequence");
                        jb.optString("more");
                        String list = jb.optString("list");
                        // An empty list returns here, before the confirmation below, so no
                        // sequence is confirmed for that reply.
                        if (TextUtils.isEmpty(list)) {
                            return;
                        }
                        JSONArray jsonArray = new JSONArray(list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jO = jsonArray.optJSONObject(i);
                            Logger.logInfo(
                                    "zw doctor SipService",
                                    "zw getOfflineVoiceMessage " + i + " sipContent ="
                                            + jO);
                            SipContentBean bean = MessageUtils.getIMContent(jO.toString());
                            // Entries that cannot be parsed are skipped, and the rest of the list
                            // is still processed.
                            if (bean == null) {
                                continue;
                            }
                            String msgType = bean.getContentType();
                            String bjxhState = bean.getcType();
                            String from = bean.getSender();
                            String sendTime = bean.getSendTime();
                            
                            String callId = bean.getCallid();
                            
                            // The send time defaults to now when the entry has none; otherwise the
                            // parsed timestamp in milliseconds is used.
                            long sendSec = System.currentTimeMillis();
                            if (!TextUtils.isEmpty(sendTime)) {
                                Date sendDate = DateUtils.parseTimestamp(sendTime);
                                sendSec = sendDate.getTime();
                                Logger.logInfo("zw doctor SipService",
                                        "zw getOfflineVoiceMessage sendSec =" + sendSec);
                            }
                            // Bare ids get a "sip:" prefix and the domain from
                            // CallsUtils.getDoMain(), so "1001" becomes "sip:1001@" plus that
                            // domain; values already containing "@" are left as they are.
                            if (!from.contains("@")) {
                                from = "sip:" + from + "@" + CallsUtils.getDoMain();
                            }
                            String to = bean.getReceiver();
                            if (!to.contains("@")) {
                                to = "sip:" + to + "@" + CallsUtils.getDoMain();
                            }
                            
                            from = SipUri.getCanonicalSipContact(from);
                            to = SipUri.getCanonicalSipContact(to);
                            if ("noui/*".equals(msgType)) {
                                continue;
                            }
                            
                            Logger.logInfo("getOffLine", "zww ===== callid=" + callId);
                            
                            SipMessage msg = new SipMessage(from, to, callId, null, jO.toString(),
                                    msgType, sendSec, SipMessage.MESSAGE_TYPE_INBOX,
                                    "<" + from + ">");
                            msg.setRead(false);
                            // A missing or non-numeric cType throws NumberFormatException, which
                            // the JSONException handler below does not catch.
                            msg.setBjxhState(Integer.parseInt(bjxhState));
                            msg.setContactImid(MessageUtils.getImidFromSipContact(from));
                            msg.setBjxhState(Integer.parseInt(bjxhState));
                            // Content types other than these five get voice status 1 and are
                            // handed to requestQuene rather than written to the provider directly.
                            if (!msgType.equals("text/plain")
                                    && !msgType.equals("text/card")
                                    && !msgType.equals("text/advice")
                                    && !msgType.equals("text/arimage")
                                    && !msgType.equals("text/prompt")) {
                                msg.setVoiceStatus(1);
                                Request request = new Request();
                                request.setSipMessage(msg);
                                owner.service.requestQuene.queueRequest(request, false);
                                owner.service.notificationManager.showNotificationForMessage(msg);
                            } else {
                                SipService.pjService.service.getContentResolver().insert(
                                        SipMessage.MESSAGE_URI, msg.getContentValues());
                                
                                Logger.logInfo("getOffLine",
                                        "zww =====insert callid=" + msg.getGlobalMsgId());
                                // Only receivers holding android.permission.USE_SIP get this
                                // broadcast, which carries the sender and the body.
                                Intent it = new Intent("com.altara.phone.doctor.service.MESSAGE_RECEIVED");
                                it.putExtra("sender", msg.getFrom());
                                it.putExtra("body", msg.getBody());
                                SipService.pjService.service.sendBroadcast(it,
                                        "android.permission.USE_SIP");
                                
                                owner.service.notificationManager.showNotificationForMessage(msg);
                            }
                        }
                    }
                    // The confirmation call sits inside the log argument, so it runs whenever this
                    // line is reached; removing the log line would also remove the confirmation.
                    Logger.logInfo("zw doctor SipService",
                            "zw getOfflineVoiceMessage confirmGetOfflineFileStatus ="
                                    + IMconstant.confirmGetOfflineFileStatus(owner.service
                                            .getApplicationContext(), sequence));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            }
        }
    }
}
