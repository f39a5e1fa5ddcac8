package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IM service and the SIP gateway of the phone module (host MobileMedicalApplication.IM_GET_URL_IP):
 * IM identity for the sign-in, messages between IM ids (held for an id that is not signed in until it
 * fetches and confirms them), calls with their states, and the device's push token.
 */
public class ImRoutes implements StubServer.Routes {
    private StubServer server;

    /** Registered IM ids (SIP REGISTER). */
    public final Map<String, Boolean> registered = new HashMap<>();
    /** What each signed-in IM id has still to fetch by polling: messages and call changes. */
    final Map<String, List<JSONObject>> events = new HashMap<>();
    /** Messages held for IM ids that were not signed in, oldest first, with their sequence numbers. */
    public final Map<String, List<JSONObject>> offline = new HashMap<>();
    /** Every message that went through, as sent. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** Calls by id: from, to, video, state, and the DTMF digits sent. */
    public final Map<Integer, JSONObject> calls = new LinkedHashMap<>();
    /** Consultations a patient opened with a doctor (the patient app's side), by doctor uid + "/" + patient uid. */
    public final Map<String, JSONObject> consults = new HashMap<>();
    /** Push tokens by device id. */
    public final Map<String, String> devices = new HashMap<>();
    private int nextSequence = 1;
    private int nextCallId = 1;

    @Override
    public void register(StubServer s) {
        server = s;
        s.path("im/info", this::info);
        s.path("im/offline/list", this::offlineList);
        s.path("im/offline/confirm", this::offlineConfirm);
        s.path("im/device", this::device);
        s.path("im/register", this::imRegister);
        s.path("im/password", this::imPassword);
        s.path("im/update", this::imUpdate);
        s.service("IIMService_getDiagnose", this::diagnose);
        s.service("IUsercodeService_getUserList", this::userList);
        s.path("voices/public/index/upload", this::upload);
        s.path("voices/public/files/*", req -> server.files.get(req.path.substring("voices/public/files/".length())));
        s.path("sip/register", this::sipRegister);
        s.path("sip/unregister", this::sipUnregister);
        s.path("sip/events", this::sipEvents);
        s.path("sip/message", this::sipMessage);
        s.path("sip/invite", this::sipInvite);
        s.path("sip/call", this::sipCall);
    }

    private static JSONObject reply(String code, Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", code);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** "&lt;sip:8101@127.0.0.1&gt;", "sip:8101@h" or "8101" give 8101. */
    static String imid(String uri) {
        if (uri == null) {
            return "";
        }
        String u = uri.replace("<", "").replace(">", "").replaceFirst("^sips?:", "");
        int at = u.indexOf('@');
        return at < 0 ? u : u.substring(0, at);
    }

    private Accounts.Account byImid(String imid) {
        for (Accounts.Account a : server.accounts.all()) {
            if (a.imid.equals(imid)) {
                return a;
            }
        }
        return null;
    }

    /** The patient whose IM id this is ("p" + id, as the clinic routes hand out), or null. */
    private ClinicRoutes.Patient patientByImid(String imid) {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        for (Accounts.Account a : server.accounts.all()) {
            ClinicRoutes.Patient p = clinic.patient(a.uid, imid.replaceFirst("^p", ""));
            if (p != null && imid.equals(p.imId)) {
                return p;
            }
        }
        return null;
    }

    // ---- IM service ----

    synchronized Object info(Req req) throws Exception {
        Accounts.Account a = server.accounts.byPhone(req.get("user"));
        if (a == null || !a.credentials.equalsIgnoreCase(req.get("password"))) {
            return reply("200001", null).put("message", "用户名或密码错误");
        }
        return reply("200000", new JSONObject().put("IMID", a.imid).put("IMIP", "127.0.0.1")
                .put("IMport", String.valueOf(server.port())).put("FTPIP", "127.0.0.1")
                .put("FTPport", String.valueOf(server.filePort())));
    }

    synchronized Object offlineList(Req req) throws Exception {
        List<JSONObject> held = offline.getOrDefault(req.get("imid"), new ArrayList<>());
        JSONArray list = new JSONArray();
        int sequence = 0;
        for (JSONObject m : held) {
            list.put(m.getJSONObject("content"));
            sequence = m.getInt("sequence");
        }
        return reply("200000", new JSONObject().put("sequence", String.valueOf(sequence)).put("more", "0")
                .put("list", list.toString()));
    }

    synchronized Object offlineConfirm(Req req) throws Exception {
        List<JSONObject> held = offline.get(req.get("imid"));
        int upTo = Integer.parseInt(req.get("sequence") == null || req.get("sequence").isEmpty() ? "0"
                : req.get("sequence"));
        if (held != null) {
            held.removeIf(m -> m.optInt("sequence") <= upTo);
        }
        return reply("200000", null);
    }

    synchronized Object device(Req req) throws Exception {
        devices.put(req.get("deviceId"), req.get("token"));
        return reply("200000", null);
    }

    /** The phone module's own sign-up (plain password): 3000 done, 3001 taken, 3002 refused. */
    synchronized Object imRegister(Req req) throws Exception {
        String user = req.get("user");
        String password = req.get("password");
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return "3002";
        }
        return server.accounts.register(user, Crypto.md5Hex(password)) == null ? "3001" : "3000";
    }

    /** Password change (plain passwords): 3000 done, 3003 old password wrong, 3004 no such user. */
    synchronized Object imPassword(Req req) throws Exception {
        Accounts.Account a = server.accounts.byPhone(req.get("user"));
        if (a == null) {
            return "3004";
        }
        if (!a.credentials.equalsIgnoreCase(Crypto.md5Hex(req.get("old")))) {
            return "3003";
        }
        a.credentials = Crypto.md5Hex(req.get("new"));
        return "3000";
    }

    synchronized Object imUpdate(Req req) throws Exception {
        return server.routes(VersionRoutes.class).imUpdate();
    }

    /**
     * The patient app's side: a patient opens a consultation with a doctor. type 1 account consult, 2 referral,
     * 3 group consult, 4 doctor friend, 5 triage/free clinic, 6 emergency, 7 ended; status "0" once another
     * doctor took it.
     */
    public synchronized void openConsult(String doctorUid, String patientUid, int type, String status, String patientName)
            throws Exception {
        JSONObject c = new JSONObject().put("type", String.valueOf(type)).put("status", status);
        if (type >= 1 && type <= 3) {
            c.put("message", new JSONArray().put(new JSONObject().put("patName", patientName).put("uid", patientUid)));
        } else {
            c.put("message", new JSONObject().put("name", patientName).put("uid", patientUid));
        }
        consults.put(doctorUid + "/" + patientUid, c);
    }

    /**
     * The consultation between the signed-in doctor and the patient (model.uid); type 4 with the partner's name
     * and uid when the partner is a doctor who is his friend; {} (no type) when neither. The friendship is looked
     * up outside this object's lock, as in deliver.
     */
    Object diagnose(Req req) throws Exception {
        String me = req.account().uid;
        String patient = req.data().optJSONObject("model") == null ? "" : req.data().getJSONObject("model").optString("uid");
        JSONObject c;
        synchronized (this) {
            c = consults.get(me + "/" + patient);
        }
        Accounts.Account friend = server.accounts.byUid(patient);
        if (c == null && friend != null && server.routes(DoctorRoutes.class).areFriends(me, patient)) {
            c = new JSONObject().put("type", "4")
                    .put("message", new JSONObject().put("name", friend.name).put("uid", friend.uid));
        }
        return StubServer.Reply.ok200(c == null ? new JSONObject() : c);
    }

    /** The chat partners of the given IM ids (data.list[].imid): doctors (utype 1) and patients (utype 0). */
    Object userList(Req req) throws Exception {
        req.account();
        JSONArray ids = req.data().optJSONArray("list");
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String imid = ids.getJSONObject(i).optString("imid");
            Accounts.Account a = byImid(imid);
            ClinicRoutes.Patient p = a == null ? patientByImid(imid) : null;
            if (a != null) {
                out.put(new JSONObject().put("uid", a.uid).put("name", a.name).put("avatar", a.avatar)
                        .put("imid", a.imid).put("utype", 1));
            } else if (p != null) {
                out.put(new JSONObject().put("uid", p.id).put("name", p.name).put("avatar", p.avatar)
                        .put("imid", p.imId).put("utype", 0));
            }
        }
        return StubServer.Reply.ok200(out);
    }

    /** The IM file host: stores the uploaded bytes, answers the path they are served under. */
    synchronized Object upload(Req req) throws Exception {
        byte[] body = req.files.get("body");
        if (body == null) {
            return null;
        }
        String name = "im" + (server.files.size() + 1) + "-" + req.get("name");
        server.files.put(name, body);
        return "voices/public/files/" + name;
    }

    // ---- SIP gateway ----

    synchronized Object sipRegister(Req req) throws Exception {
        String user = req.get("user");
        Accounts.Account a = byImid(user);
        if (a == null || !a.credentials.equalsIgnoreCase(req.get("password"))) {
            return new JSONObject().put("code", 403).put("reason", "Forbidden");
        }
        registered.put(user, true);
        events.computeIfAbsent(user, k -> new ArrayList<>());
        return new JSONObject().put("code", 200).put("expires", 900);
    }

    synchronized Object sipUnregister(Req req) throws Exception {
        registered.remove(req.get("user"));
        return new JSONObject().put("code", 200);
    }

    synchronized Object sipEvents(Req req) throws Exception {
        String user = req.get("user");
        if (!registered.containsKey(user)) {
            return new JSONObject().put("code", 401);
        }
        List<JSONObject> pending = events.getOrDefault(user, new ArrayList<>());
        JSONArray out = new JSONArray(pending);
        pending.clear();
        return new JSONObject().put("code", 200).put("events", out);
    }

    Object sipMessage(Req req) throws Exception {
        return deliver(req.get("from"), req.get("to"), req.get("body"), req.get("mime"));
    }

    /**
     * Hands a SIP MESSAGE to its IM id (a doctor's or a patient's), or holds it when that id is not signed in.
     * The IM id is looked up outside this object's lock: the clinic routes take theirs, then this one.
     */
    public JSONObject deliver(String from, String to, String body, String mime) throws Exception {
        if (byImid(imid(to)) == null && patientByImid(imid(to)) == null) {
            return new JSONObject().put("code", 404).put("reason", "Not Found");
        }
        return take(from, to, body, mime);
    }

    private synchronized JSONObject take(String from, String to, String body, String mime) throws Exception {
        String target = imid(to);
        String callId = "m" + (messages.size() + 1);
        messages.add(new JSONObject().put("from", from).put("to", to).put("body", body).put("mime", mime));
        if (registered.containsKey(target)) {
            events.get(target).add(new JSONObject().put("type", "message").put("from", from).put("to", to)
                    .put("body", body).put("mime", mime).put("callid", callId));
        } else {
            JSONObject content = new JSONObject(body);
            content.put("callid", callId);
            if (!content.has("contentType")) {
                content.put("contentType", mime);
            }
            offline.computeIfAbsent(target, k -> new ArrayList<>())
                    .add(new JSONObject().put("sequence", nextSequence++).put("content", content));
        }
        return new JSONObject().put("code", 200).put("callid", callId);
    }

    synchronized Object sipInvite(Req req) throws Exception {
        String from = imid(req.get("from"));
        String to = imid(req.get("to"));
        if (!registered.containsKey(to)) {
            return new JSONObject().put("code", 480).put("reason", "Temporarily Unavailable");
        }
        int id = nextCallId++;
        boolean video = Boolean.parseBoolean(req.get("video"));
        calls.put(id, new JSONObject().put("from", from).put("to", to).put("video", video)
                .put("state", "EARLY").put("dtmf", ""));
        event(to, id, "INCOMING", 0, "<sip:" + from + "@127.0.0.1>", video);
        event(from, id, "EARLY", 180, null, video);
        return new JSONObject().put("code", 200).put("callId", id);
    }

    private void event(String imid, int callId, String state, int code, String from, boolean video) throws Exception {
        List<JSONObject> q = events.get(imid);
        if (q != null) {
            JSONObject e = new JSONObject().put("type", "call").put("callId", callId).put("state", state)
                    .put("code", code).put("video", video);
            if (from != null) {
                e.put("from", from);
            }
            q.add(e);
        }
    }

    synchronized Object sipCall(Req req) throws Exception {
        int id = Integer.parseInt(req.get("callId"));
        JSONObject call = calls.get(id);
        if (call == null) {
            return new JSONObject().put("code", 481).put("reason", "Call Does Not Exist");
        }
        String user = req.get("user");
        act(call, id, user, req.get("action"), Integer.parseInt(req.get("code")), req.get("target"));
        return new JSONObject().put("code", 200);
    }

    /** One side's action on a call (answer, hangup, hold, reinvite, xfer, dtmf); the other side hears of it. */
    public synchronized void act(JSONObject call, int id, String user, String action, int code, String target)
            throws Exception {
        String other = user.equals(call.getString("from")) ? call.getString("to") : call.getString("from");
        boolean video = call.optBoolean("video");
        switch (action) {
            case "answer":
                call.put("state", code == 200 ? "CONFIRMED" : "DISCONNECTED");
                event(other, id, code == 200 ? "CONFIRMED" : "DISCONNECTED", code, null, video);
                break;
            case "hangup":
                call.put("state", "DISCONNECTED").put("code", code);
                event(other, id, "DISCONNECTED", code == 0 ? 603 : code, null, video);
                break;
            case "hold":
                call.put("held", true);
                event(other, id, "HELD", 0, null, video);
                break;
            case "reinvite":
                call.put("held", false);
                event(other, id, "RESUMED", 0, null, video);
                break;
            case "xfer":
                call.put("transferTo", target);
                break;
            case "dtmf":
                call.put("dtmf", call.getString("dtmf") + target);
                break;
            default:
                break;
        }
    }

    /** The far side of a call (an IM id the test signed in) answers, hangs up, holds... */
    public synchronized void remote(int callId, String action, int code) throws Exception {
        JSONObject call = calls.get(callId);
        String actor = registeredByTest.contains(call.getString("to")) ? call.getString("to") : call.getString("from");
        act(call, callId, actor, action, code, null);
    }

    /** IM ids that a test signs in directly (a second account that is not this app). */
    public final java.util.Set<String> registeredByTest = new java.util.HashSet<>();

    /** Signs in an IM id from the test, as another device would. */
    public synchronized void signIn(String imid) {
        registered.put(imid, true);
        registeredByTest.add(imid);
        events.computeIfAbsent(imid, k -> new ArrayList<>());
    }

    /** Places a call to the app from another IM id signed in by the test; returns the call id. */
    public synchronized int callFrom(String fromImid, String toImid, boolean video) throws Exception {
        int id = nextCallId++;
        calls.put(id, new JSONObject().put("from", fromImid).put("to", toImid).put("video", video)
                .put("state", "EARLY").put("dtmf", ""));
        event(toImid, id, "INCOMING", 0, "<sip:" + fromImid + "@127.0.0.1>", video);
        return id;
    }
}
