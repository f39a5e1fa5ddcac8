// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// Passport (login, refresh, logout, registration, SMS codes), security (forgotten / changed password) and the
// doctor's simple info, over the accounts and sessions held in StubServer.accounts.
package stubserver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import stubserver.Accounts.Account;
import stubserver.Accounts.Session;
import stubserver.StubServer.Reply;

public class AccountRoutes implements StubServer.Routes {
    private Accounts accounts;
    /** Phones whose SMS code was verified for a password reset (one reset each). */
    private final Set<String> resetAllowed = new HashSet<>();

    @Override
    public void register(StubServer s) {
        accounts = s.accounts;
        s.path("m/login", this::login);
        s.path("m/login/refresh", this::refresh);
        s.path("m/logout", this::logout);
        s.path("m/reg/mobile", this::register);
        s.path("m/reg/mobile/code", this::sendCode);
        s.path("m/reg/mobile/verify", this::verifyPhone);
        s.path("m/user/password/forget/code", this::forgetCode);
        s.path("m/user/password/forget/verify", this::verifyReset);
        s.path("m/user/password/forget", this::forget);
        s.path("m/user/password/reset/code", this::resetCode);
        s.path("m/user/password/reset/verify", this::verifyReset);
        s.path("m/user/password/reset", this::reset);
        s.path("api-web/doctor/simpleInfoV2", this::simpleInfo);
    }

    /** pa = AES({usercode, credentials, loginTime}, last 3 of t); data.resp = the new session, same key. */
    private Object login(Req req) throws Exception {
        JSONObject pa = decrypt(req, Crypto.timeKey(req.get("t")));
        if (pa == null) {
            return Reply.fail("300000", "参数错误");
        }
        Account a = accounts.byPhone(pa.optString("usercode"));
        if (a == null || !a.credentials.equalsIgnoreCase(pa.optString("credentials"))) {
            return Reply.fail("300000", "用户名或密码错误");
        }
        return sessionReply(req, accounts.login(a));
    }

    /** Registration: the same envelope as login; it creates the account (phone not yet verified) and logs it in. */
    private Object register(Req req) throws Exception {
        JSONObject pa = decrypt(req, Crypto.timeKey(req.get("t")));
        if (pa == null || pa.optString("usercode").isEmpty() || pa.optString("credentials").isEmpty()) {
            return Reply.fail("300000", "参数错误");
        }
        Account a = accounts.register(pa.optString("usercode"), pa.optString("credentials"));
        if (a == null) {
            return Reply.fail("300000", "该手机号已注册");
        }
        return sessionReply(req, accounts.login(a));
    }

    /** pa = the refresh token; the old session ends and a new one is returned like login's. */
    private Object refresh(Req req) throws Exception {
        Session old = accounts.byRefreshToken(req.pa());
        if (old == null || old.revoked || old.refreshExpired) {
            return Reply.fail("000001", "请重新登录");
        }
        old.revoked = true;
        return sessionReply(req, accounts.login(old.account));
    }

    /** pa = the access token, which stops working. */
    private Object logout(Req req) {
        Session s = accounts.byAccessToken(req.pa());
        if (s != null) {
            s.revoked = true;
        }
        return Reply.ok(new JSONObject());
    }

    /** pa = the phone; a code is sent to it. */
    private Object sendCode(Req req) {
        if (req.pa().trim().isEmpty()) {
            return Reply.fail("300000", "手机号不能为空");
        }
        accounts.sendCode(req.pa().trim());
        return Reply.ok(new JSONObject());
    }

    /** pa = {uid, codeTo, data}: the code sent to codeTo verifies that account's phone. */
    private Object verifyPhone(Req req) {
        JSONObject pa = req.paJson();
        Account a = accounts.byPhone(pa.optString("codeTo"));
        if (a == null || !accounts.useCode(a.usercode, pa.optString("data"))) {
            return Reply.fail("103001", "验证码错误");
        }
        a.phoneVerified = true;
        return Reply.ok(new JSONObject());
    }

    /** Forgotten password, step 1: pa = the phone of an account; data.resp = its uid. */
    private Object forgetCode(Req req) throws Exception {
        Account a = accounts.byPhone(req.pa().trim());
        if (a == null) {
            return Reply.fail("300000", "该手机号未注册");
        }
        accounts.sendCode(a.usercode);
        return Reply.ok(new JSONObject().put("resp", a.uid));
    }

    /** Both reset flows, step 2: pa = {codeTo, data}; a right code allows one reset for that phone. */
    private Object verifyReset(Req req) {
        JSONObject pa = req.paJson();
        String phone = pa.optString("codeTo");
        if (accounts.byPhone(phone) == null || !accounts.useCode(phone, pa.optString("data"))) {
            return Reply.fail("103001", "验证码错误");
        }
        synchronized (resetAllowed) {
            resetAllowed.add(phone);
        }
        return Reply.ok(new JSONObject());
    }

    /** Forgotten password, step 3: pa = AES({uid, npw, phone}, last 3 of t). */
    private Object forget(Req req) throws Exception {
        JSONObject pa = decrypt(req, Crypto.timeKey(req.get("t")));
        if (pa == null) {
            return Reply.fail("300000", "参数错误");
        }
        Account a = accounts.byPhone(pa.optString("phone"));
        if (a == null || !takeReset(a.usercode)) {
            return Reply.fail("000002", "验证码已过期，请重新获取验证码");
        }
        return newPassword(a, pa.optString("npw"));
    }

    /** Change password, step 1 (logged in): pa = the phone; a code is sent to it. */
    private Object resetCode(Req req) {
        req.session();
        return sendCode(req);
    }

    /** Change password, step 3: pa = AES({uid, opw, npw}, the session secret as a Base64 key). */
    private Object reset(Req req) throws Exception {
        Session s = req.session();
        JSONObject pa = decrypt(req, java.util.Base64.getDecoder().decode(s.secret));
        if (pa == null) {
            return Reply.fail("300000", "参数错误");
        }
        Account a = s.account;
        if (!takeReset(a.usercode)) {
            return Reply.fail("000002", "验证码已过期，请重新获取验证码");
        }
        if (!a.credentials.equalsIgnoreCase(pa.optString("opw"))) {
            return Reply.fail("103002", "原密码错误");
        }
        return newPassword(a, pa.optString("npw"));
    }

    /** The doctor's info after login: U00003 while the phone is not verified. */
    private Object simpleInfo(Req req) throws Exception {
        Account a = req.account();
        if (!a.phoneVerified) {
            return Reply.fail("U00003", "手机号未验证，请先验证手机号");
        }
        JSONObject d = new JSONObject();
        d.put("uid", a.uid);
        d.put("imid", a.imid);
        d.put("name", a.name);
        d.put("avatar", a.avatar);
        d.put("status", String.valueOf(a.status));
        d.put("serviceCode", a.serviceCode);
        return Reply.ok(d);
    }

    private Object newPassword(Account a, String npw) {
        if (npw.isEmpty()) {
            return Reply.fail("300000", "参数错误");
        }
        a.credentials = npw;
        accounts.revokeAll(a);
        return Reply.ok(new JSONObject());
    }

    private boolean takeReset(String phone) {
        synchronized (resetAllowed) {
            return resetAllowed.remove(phone);
        }
    }

    private Object sessionReply(Req req, Session s) throws Exception {
        JSONObject resp = new JSONObject();
        resp.put("accessToken", s.accessToken);
        resp.put("refreshToken", s.refreshToken);
        resp.put("session_secret", s.secret);
        resp.put("openId", s.account.uid);
        return Reply.ok(new JSONObject().put("resp", Crypto.encrypt(resp.toString(), Crypto.timeKey(req.get("t")))));
    }

    private static JSONObject decrypt(Req req, byte[] key) {
        try {
            return new JSONObject(Crypto.decrypt(req.pa(), key));
        } catch (Exception e) {
            return null;
        }
    }
}
