// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The doctor's message centre: business messages queued for a doctor (referral, follow-up, consultation,
// member service, system notices), the pending-message pull and its receipt, the lists, accept/refuse,
// and the JPush registration through which a newly queued message is announced (msgType 1, id = msgId).
package stubserver;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRoutes implements StubServer.Routes {

    /** One business message for one doctor, in the shape the app stores. */
    public static class Msg {
        public long msgId;
        public String sendTo;
        public String msgBiztype;
        public String msgCode;
        public String bizId;
        public String createBy;
        public String createName;
        public String createTime;
        public String overTime = "";
        public String msgTitle;
        public String msgDesc;
        /** "1" a notice, "2" a message that asks for an action. */
        public String msgIsoperat;
        public JSONObject content = new JSONObject();
        /** The app has reported it received (messageReceived). */
        public boolean received;
        /** The action taken on it: "", "accepted" or "refused". */
        public String dealt = "";
        public String refuseReason = "";
        /** Messages the doctor sent the patient about it (timed-out follow-ups). */
        public final List<String> replies = new ArrayList<>();

        JSONObject json() throws Exception {
            JSONObject o = new JSONObject();
            o.put("msgId", String.valueOf(msgId));
            o.put("msgCode", effectiveCode());
            o.put("msgBiztype", msgBiztype);
            o.put("bizId", bizId);
            o.put("sendTo", sendTo);
            o.put("createBy", createBy);
            o.put("createName", createName);
            o.put("createTime", createTime);
            o.put("overTime", overTime);
            o.put("msgTitle", msgTitle);
            o.put("msgDesc", msgDesc);
            o.put("msgIsoperat", msgIsoperat);
            o.put("msgContent", content.toString());
            // list endpoints also carry the content's fields on the item itself
            for (Iterator<String> it = content.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!o.has(k)) {
                    o.put(k, content.get(k));
                }
            }
            return o;
        }

        /** A follow-up application left undealt past its overTime is reported as timed out (0105050). */
        String effectiveCode() {
            if ("0105010".equals(msgCode) && dealt.isEmpty() && !overTime.isEmpty()
                    && overTime.compareTo(now()) < 0) {
                return "0105050";
            }
            return msgCode;
        }
    }

    private final Map<String, List<Msg>> byDoctor = new HashMap<>();
    /** Doctor uid -> the JPush registration id the app reported. */
    private final Map<String, String> registrations = new HashMap<>();
    private long nextId = 10001;

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * Queues a message for a doctor (what the patient or platform side does) and announces it by
     * push when the doctor's device has registered.
     */
    public Msg queue(String doctorUid, String biztype, String code, String isOperat, String bizId,
                     String createBy, String createName, String title, String desc, JSONObject content) {
        Msg m = new Msg();
        String regId;
        synchronized (this) {
            m.msgId = nextId++;
            m.sendTo = doctorUid;
            m.msgBiztype = biztype;
            m.msgCode = code;
            m.msgIsoperat = isOperat;
            m.bizId = bizId == null ? String.valueOf(m.msgId) : bizId;
            m.createBy = createBy;
            m.createName = createName;
            m.createTime = now();
            m.msgTitle = title;
            m.msgDesc = desc;
            if (content != null) {
                m.content = content;
            }
            byDoctor.computeIfAbsent(doctorUid, k -> new ArrayList<>()).add(m);
            regId = registrations.get(doctorUid);
        }
        if (regId != null) {
            push(regId, m);
        }
        return m;
    }

    public synchronized List<Msg> messages(String doctorUid) {
        return new ArrayList<>(byDoctor.getOrDefault(doctorUid, new ArrayList<>()));
    }

    public synchronized String registrationId(String doctorUid) {
        return registrations.get(doctorUid);
    }

    private static void push(String regId, Msg m) {
        try {
            JSONObject extras = new JSONObject();
            extras.put("msgType", "1");
            extras.put("id", String.valueOf(m.msgId));
            JPushInterface.pushCustomMessage(regId, m.msgDesc, extras.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Msg find(String doctorUid, String msgId, String bizId) {
        for (Msg m : byDoctor.getOrDefault(doctorUid, new ArrayList<>())) {
            if ((!msgId.isEmpty() && msgId.equals(String.valueOf(m.msgId)))
                    || (msgId.isEmpty() && !bizId.isEmpty() && bizId.equals(m.bizId))) {
                return m;
            }
        }
        return null;
    }

    private interface Filter {
        boolean keep(Msg m);
    }

    private synchronized JSONObject list(String doctorUid, Filter f) throws Exception {
        JSONArray list = new JSONArray();
        List<Msg> all = byDoctor.getOrDefault(doctorUid, new ArrayList<>());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (f.keep(all.get(i))) {
                list.put(all.get(i).json());
            }
        }
        return new JSONObject().put("list", list);
    }

    static boolean isMemberService(Msg m) {
        return "0101040".equals(m.msgCode) || "0101080".equals(m.msgCode) || "0101090".equals(m.msgCode);
    }

    /** Accept or refuse of an action message; answers 102 when already dealt with, 101 when timed out. */
    private Object deal(Req req, String msgId, String bizId, String dealt, String reason) {
        String uid = req.account().uid;
        synchronized (this) {
            Msg m = find(uid, msgId, bizId);
            if (m == null) {
                return StubServer.Reply.fail200("01", "消息不存在");
            }
            if (!m.dealt.isEmpty()) {
                return StubServer.Reply.fail200("102", "该申请已处理");
            }
            if ("0105050".equals(m.effectiveCode())) {
                return StubServer.Reply.fail200("101", "该申请已超时");
            }
            m.dealt = dealt;
            m.refuseReason = reason;
        }
        return StubServer.Reply.ok200(new JSONObject());
    }

    @Override
    public void register(StubServer server) {
        server.path("message-controller-web/message/doctor/getUnSendMessageList", req -> {
            String uid = req.account().uid;
            JSONArray oper = new JSONArray();
            JSONArray notice = new JSONArray();
            synchronized (this) {
                for (Msg m : byDoctor.getOrDefault(uid, new ArrayList<>())) {
                    if (!m.received) {
                        ("2".equals(m.msgIsoperat) ? oper : notice).put(m.json());
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("operMsgs", oper).put("noticeMsgs", notice));
        });
        server.path("message-controller-web/message/doctor/messageReceived", req -> {
            String uid = req.account().uid;
            // the app puts a java.util.List, which org.json may write as its toString() text
            Object raw = req.paJson().opt("msgIds");
            JSONArray ids = raw instanceof JSONArray ? (JSONArray) raw
                    : raw == null ? null : new JSONArray(raw.toString());
            Set<String> got = new HashSet<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                got.add(ids.optString(i));
            }
            synchronized (this) {
                for (Msg m : byDoctor.getOrDefault(uid, new ArrayList<>())) {
                    if (got.contains(String.valueOf(m.msgId))) {
                        m.received = true;
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject());
        });
        // the lists: what is still to be dealt with, or (notices, referrals) everything
        server.path("api-web/doctor/system/msgList", req -> StubServer.Reply.ok(list(req.account().uid,
                m -> "8".equals(m.msgBiztype) || "11".equals(m.msgBiztype))));
        server.path("api-web/doctor/referralCommend/msgList", req -> StubServer.Reply.ok(list(req.account().uid,
                m -> "1".equals(m.msgBiztype))));
        server.path("api-web/doctor/consultation/msgList", req -> StubServer.Reply.ok(list(req.account().uid,
                m -> "3".equals(m.msgBiztype))));
        server.path("api-web/doctor/followUp/msgList", req -> StubServer.Reply.ok(list(req.account().uid,
                m -> "2".equals(m.msgBiztype) && m.dealt.isEmpty())));
        server.path("api-web/doctor/packageService/msgList", req -> StubServer.Reply.ok(list(req.account().uid,
                m -> isMemberService(m) && m.dealt.isEmpty())));
        server.service("IFollowUpService_acceptFollowUp", req -> {
            String msgId = req.data().optJSONObject("doctorMessage").optString("id");
            JSONObject r = (JSONObject) deal(req, msgId, req.data().optJSONObject("model").optString("id"), "accepted", "");
            // the accepted application makes the applicant the doctor's patient, where he is not yet, and opens
            // the doctor's follow-up with him (the chat's consultation)
            String patientId = req.data().optJSONObject("model").optString("patientId");
            ClinicRoutes clinic = server.routes(ClinicRoutes.class);
            if ("200".equals(r.optString("code"))) {
                if (clinic.patient(req.account().uid, patientId) == null) {
                    clinic.addPatient(req.account().uid, patientId, find(req.account().uid, msgId, "").createName, "5");
                }
                clinic.startFollowUp(req.account().uid, patientId);
            }
            return r;
        });
        server.service("IFollowUpService_sendRefuseMsg", req -> deal(req,
                req.data().optJSONObject("doctorMessage").optString("id"),
                req.data().optJSONObject("model").optString("id"), "refused",
                req.data().optJSONObject("doctorMessage").optString("messRefuse")));
        server.service("IPackageService_agreeBuyPackage", req -> deal(req,
                req.data().optJSONObject("doctorMessage").optString("id"), "", "accepted", ""));
        server.service("IPackageService_refuseBuyPackage", req -> deal(req,
                req.data().optJSONObject("doctorMessage").optString("id"), "", "refused",
                req.data().optJSONObject("doctorMessage").optString("messRefuse")));
        server.service("IPatientMessageService_pushMessageToPatient", req -> {
            String uid = req.account().uid;
            String patientId = req.data().optJSONObject("patient").optString("id");
            String text = req.data().optJSONObject("model").optString("messContent");
            if (text.isEmpty()) {
                return StubServer.Reply.fail200("01", "消息内容不能为空");
            }
            server.routes(ClinicRoutes.class).messageToPatient(uid, patientId, text);
            synchronized (this) {
                for (Msg m : byDoctor.getOrDefault(uid, new ArrayList<>())) {
                    if ("2".equals(m.msgBiztype) && patientId.equals(m.createBy)) {
                        m.replies.add(text);
                    }
                }
            }
            return StubServer.Reply.ok200(new JSONObject());
        });
        server.service("ILoginService_sendJpushRegistrationId", req -> {
            String uid = req.account().uid;
            String[] token = req.data().optString("token").split(":");
            String regId = token.length == 3 ? token[1] : "";
            if (regId.isEmpty() || "null".equals(regId)) {
                return StubServer.Reply.fail200("01", "registration id missing");
            }
            List<Msg> waiting = new ArrayList<>();
            synchronized (this) {
                registrations.put(uid, regId);
                for (Msg m : byDoctor.getOrDefault(uid, new ArrayList<>())) {
                    if (!m.received) {
                        waiting.add(m);
                    }
                }
            }
            for (Msg m : waiting) {
                push(regId, m);
            }
            return StubServer.Reply.ok200(new JSONObject());
        });
    }
}
