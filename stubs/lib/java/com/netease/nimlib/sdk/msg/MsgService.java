/*
 * Stand-in for the NetEase NIM instant-messaging SDK (plain stand-in, not the vendor SDK): only the members
 * the app calls. No IM cloud is reached; messages "sent" or saved are kept in this process (MsgService).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    /** Every message sent or saved locally, in order. */
    public final List<IMMessage> messages = Collections.synchronizedList(new ArrayList<IMMessage>());

    public void sendMessage(IMMessage message, boolean resend) {
        message.setStatus(MsgStatusEnum.success);
        messages.add(message);
    }

    public void saveMessageToLocal(IMMessage message, boolean notify) {
        messages.add(message);
    }
}
