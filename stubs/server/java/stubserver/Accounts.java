// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// Accounts, their sessions (access token, refresh token, session secret) and the SMS codes sent, all in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Accounts {

    /** A doctor's account. The password is held as the app sends it: md5 of the plain text. */
    public static class Account {
        public final String uid;
        public final String usercode;
        public String credentials;
        public boolean phoneVerified;
        /** Doctor status as simpleInfoV2 reports it (0-4, 7-10 usable; 5 disabled; 6 deleted). */
        public int status = 1;
        public String name = "";
        public String avatar = "";
        public String imid;
        public String serviceCode = "";

        Account(String uid, String usercode, String credentials) {
            this.uid = uid;
            this.usercode = usercode;
            this.credentials = credentials;
            this.imid = "8" + uid;
        }
    }

    /** One login: the tokens and secret handed to the app. */
    public static class Session {
        public final Account account;
        public final String accessToken = Crypto.newToken();
        public final String refreshToken = Crypto.newToken();
        public final String secret = Crypto.newSecret();
        /** An expired session answers 000001 until its refresh token is used. */
        public boolean expired;
        /** An expired refresh token answers 000001 (log in again). */
        public boolean refreshExpired;
        /** Ended by logout, a refresh, a password change, or the server (kicked out). */
        public boolean revoked;

        Session(Account account) {
            this.account = account;
        }
    }

    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new LinkedHashMap<>();
    private final Map<String, Session> byRefresh = new LinkedHashMap<>();
    private final Set<String> secrets = new HashSet<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextUid = 1001;

    /** Creates an account; the phone is not yet verified. Returns null when the phone is taken. */
    public synchronized Account register(String phone, String credentials) {
        if (byPhone.containsKey(phone)) {
            return null;
        }
        Account a = new Account(String.valueOf(nextUid++), phone, credentials);
        byPhone.put(phone, a);
        return a;
    }

    /** For tests: an account with a verified phone, a plain password and a doctor status. */
    public synchronized Account add(String phone, String plainPassword, int status) {
        Account a = register(phone, Crypto.md5Hex(plainPassword));
        a.phoneVerified = true;
        a.status = status;
        return a;
    }

    public synchronized Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public synchronized Account byUid(String uid) {
        for (Account a : byPhone.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byPhone.values());
    }

    public synchronized Session login(Account a) {
        Session s = new Session(a);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        secrets.add(s.secret);
        return s;
    }

    public synchronized Session byAccessToken(String token) {
        return token == null ? null : byAccess.get(token);
    }

    public synchronized Session byRefreshToken(String token) {
        return token == null ? null : byRefresh.get(token);
    }

    /** Every secret ever issued: a request may be signed with the secret of an earlier session. */
    public synchronized Set<String> secrets() {
        return new HashSet<>(secrets);
    }

    /** The sessions of an account that still work. */
    public synchronized List<Session> sessions(Account a) {
        List<Session> r = new ArrayList<>();
        for (Session s : byAccess.values()) {
            if (s.account == a && !s.revoked) {
                r.add(s);
            }
        }
        return r;
    }

    /** For tests: the account's access tokens time out (the app then refreshes them), and with them, if said, the refresh tokens. */
    public synchronized void expire(Account a, boolean refreshToo) {
        for (Session s : sessions(a)) {
            s.expired = true;
            s.refreshExpired = refreshToo;
        }
    }

    /** Ends every session of the account (the refresh tokens stop working too). */
    public synchronized void revokeAll(Account a) {
        for (Session s : sessions(a)) {
            s.revoked = true;
        }
    }

    /** Sends (stores) a new six-digit code to a phone; the latest one is what verify accepts. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last code sent to a phone (what the user reads on the phone), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A code is good once. */
    public synchronized boolean useCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }
}
