/*
 * Stand-in for the NetEase NIM instant-messaging SDK (plain stand-in, not the vendor SDK): only the members
 * the app calls. No IM cloud is reached; messages "sent" or saved are kept in this process (MsgService).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new IMMessage(sessionId, type, "text");
        m.setContent(text);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return new IMMessage(sessionId, type, "tip");
    }
}
