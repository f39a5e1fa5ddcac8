/*
 * Stand-in for the NetEase NIM instant-messaging SDK (plain stand-in, not the vendor SDK): only the members
 * the app calls. No IM cloud is reached; messages "sent" or saved are kept in this process (MsgService).
 */
package com.netease.nimlib.sdk.auth;

public class AuthService {
    private boolean loggedIn = true;

    public void logout() {
        loggedIn = false;
    }
}
