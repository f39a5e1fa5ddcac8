/*
 * Stand-in for the NetEase NIM instant-messaging SDK (plain stand-in, not the vendor SDK): only the members
 * the app calls. No IM cloud is reached; messages "sent" or saved are kept in this process (MsgService).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;

public class NIMClient {
    private static final AuthService AUTH = new AuthService();
    private static final MsgService MSG = new MsgService();

    public static <T> T getService(Class<T> type) {
        if (type == AuthService.class) {
            return type.cast(AUTH);
        }
        if (type == MsgService.class) {
            return type.cast(MSG);
        }
        throw new IllegalArgumentException("no such service: " + type.getName());
    }
}
