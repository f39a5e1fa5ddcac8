/*
 * Stand-in for the NetEase NIM instant-messaging SDK (plain stand-in, not the vendor SDK): only the members
 * the app calls. No IM cloud is reached; messages "sent" or saved are kept in this process (MsgService).
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class IMMessage {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String kind;
    private String content;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private Map<String, Object> remoteExtension;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String kind) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.kind = kind;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
