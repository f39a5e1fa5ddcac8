// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The clinic tab: each doctor's patients (relation/package type, remark, attention, special records), their
// follow-ups with their referrals and group consultations (each opens the receiving doctors' conversation, in which
// they give their opinions), the free-clinic and emergency lists (from the consultations in ImRoutes), message-board threads and
// the doctor's replies, face-diagnosis (in-person visit) applications, bookings and the outpatient calendar counted
// from them, and one-off messages to patients. Patients come from the patient app, which is not part of this
// product: addPatient/leaveMessage/applyFaceDiagnose stand for its calls.
// All in memory; what a request writes, a later read returns.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClinicRoutes implements StubServer.Routes {

    /** A patient as one doctor sees him. relation: "2" year, "1" season, "0" month, "5" single pay, "11" free. */
    public static class Patient {
        public String id;
        public String name;
        public String avatar = "";
        public String imId = "";
        public String cityName = "";
        public String relation = "5";
        public String remark = "";
        public String attention = "0";
        public String groupName = "";
        /** Follow-up status ("" none, "1" going on, "2" finished, as the app's status_sz_* texts number them). */
        public String followUp = "";
        public final List<String> specialRecords = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();
        /** The doctor's opinion when he finished the follow-up, and the patient's rating (0 good .. 2 bad). */
        public String suggestion = "";
        public String patientEva = "";
    }

    /** A referral of a patient (from a follow-up) to another doctor. */
    public static class Referral {
        public String id;
        public String fromDoctor;
        public String toDoctor;
        public String patientId;
        public String content;
        public String total;
        /** The receiving doctor's opinion once he finished the referral ("" while it goes on). */
        public String suggestion = "";
    }

    public final List<Referral> referrals = new ArrayList<>();

    /** A group consultation on a patient (from a follow-up): the invited doctors and each one's fee. */
    public static class Consultation {
        public String id;
        public String fromDoctor;
        public String patientId;
        public String description;
        public final Map<String, String> doctorFees = new LinkedHashMap<>();
        /** Each invited doctor's place in it: the id his opinion is sent with. */
        public final Map<String, String> places = new LinkedHashMap<>();
        /** Each invited doctor's opinion once he finished his part. */
        public final Map<String, String> suggestions = new LinkedHashMap<>();
    }

    public final List<Consultation> consultations = new ArrayList<>();

    /** One message-board entry of a patient and, once answered, the doctor's reply. */
    public static class Leave {
        public long id;
        public String patientId;
        public String content;
        public String leaveTime;
        public String replyContent = "";
        public String replyTime = "";
    }

    /** A face-diagnosis application or booking. state: "applied", "accepted", "refused", "change" (asked to move). */
    public static class Face {
        public long id;
        public String patientId;
        public String faceTime;
        public String isHour = "0";
        public String address = "";
        public String remark = "";
        public String refuse = "";
        public String applyTime;
        public String state = "applied";
        /** While a change is asked for: the time booked before. */
        public String bookedTime = "";
    }

    private StubServer server;
    private final Map<String, Map<String, Patient>> patients = new LinkedHashMap<>();
    private final Map<String, List<Leave>> leaves = new LinkedHashMap<>();
    private final Map<String, List<Face>> faces = new LinkedHashMap<>();
    private long nextId = 1;

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /** The patient app makes a patient a doctor's patient (by buying a package or a single consultation). */
    public synchronized Patient addPatient(String doctorUid, String patientId, String name, String relation) {
        Patient p = patients.computeIfAbsent(doctorUid, k -> new LinkedHashMap<>())
                .computeIfAbsent(patientId, k -> new Patient());
        p.id = patientId;
        p.name = name;
        p.relation = relation;
        p.imId = "p" + patientId;
        return p;
    }

    public synchronized Patient patient(String doctorUid, String patientId) {
        return patients.getOrDefault(doctorUid, new LinkedHashMap<>()).get(patientId);
    }

    /** A doctor's one-off message reaches his patient (IPatientMessageService_pushMessageToPatient, in MessageRoutes). */
    synchronized void messageToPatient(String doctorUid, String patientId, String text) {
        Patient p = patient(doctorUid, patientId);
        if (p != null) {
            p.messages.add(text);
        }
    }

    /** The patient app starts a follow-up with the doctor: the chat's consultation (ImRoutes) is that follow-up. */
    public synchronized void startFollowUp(String doctorUid, String patientId) throws Exception {
        Patient p = patient(doctorUid, patientId);
        p.followUp = "1";
        ImRoutes im = server.routes(ImRoutes.class);
        im.openConsult(doctorUid, patientId, 1, "1", p.name);
        im.consults.get(doctorUid + "/" + patientId).getJSONArray("message").getJSONObject(0).put("id", p.id)
                .put("patientId", p.id).put("doctorId", doctorUid).put("renames", p.remark).put("status", "1")
                .put("startTime", String.valueOf(System.currentTimeMillis()));
    }

    /** A doctor refers his patient to another doctor (the add route; it stands for his app). */
    public synchronized Referral refer(String fromDoctor, String toDoctor, String patientId, String content, String total)
            throws Exception {
        Referral r = new Referral();
        r.id = String.valueOf(nextId++);
        r.fromDoctor = fromDoctor;
        r.toDoctor = toDoctor;
        r.patientId = patientId;
        r.content = content;
        r.total = total;
        referrals.add(r);
        Patient p = patient(fromDoctor, patientId);
        open(toDoctor, fromDoctor, 2, new JSONObject().put("id", r.id).put("patientId", p.id).put("patName", p.name)
                .put("content", content).put("total", total).put("referralTime", String.valueOf(System.currentTimeMillis())), content);
        return r;
    }

    /** A doctor asks other doctors (uid -> fee) to a group consultation on his patient (the add route; it stands for his app). */
    public synchronized Consultation consult(String fromDoctor, String patientId, String description, Map<String, String> fees)
            throws Exception {
        Consultation c = new Consultation();
        c.id = String.valueOf(nextId++);
        c.fromDoctor = fromDoctor;
        c.patientId = patientId;
        c.description = description;
        c.doctorFees.putAll(fees);
        consultations.add(c);
        Patient p = patient(fromDoctor, patientId);
        for (Map.Entry<String, String> d : fees.entrySet()) {
            c.places.put(d.getKey(), String.valueOf(nextId++));
            open(d.getKey(), fromDoctor, 3, new JSONObject().put("id", c.id).put("consultationDoctorListId", c.places.get(d.getKey()))
                    .put("patientId", p.id).put("patName", p.name).put("description", description).put("total", d.getValue())
                    .put("consuTime", String.valueOf(System.currentTimeMillis())), description);
        }
        return c;
    }

    /**
     * Opens the receiving doctor's referral (2) or consultation (3) conversation with the doctor who asked (the
     * chat reads the referral or consultation from it), and the asking doctor's request reaches him in it.
     */
    private void open(String toDoctor, String fromDoctor, int type, JSONObject about, String text) throws Exception {
        Accounts.Account from = server.accounts.byUid(fromDoctor);
        Accounts.Account to = server.accounts.byUid(toDoctor);
        if (from == null || to == null) {
            return;
        }
        ImRoutes im = server.routes(ImRoutes.class);
        im.openConsult(toDoctor, fromDoctor, type, "1", about.optString("patName"));
        JSONObject m = im.consults.get(toDoctor + "/" + fromDoctor).getJSONArray("message").getJSONObject(0);
        for (java.util.Iterator<String> k = about.keys(); k.hasNext(); ) {
            String key = k.next();
            m.put(key, about.get(key));
        }
        m.put("doctorId", fromDoctor).put("docName", from.name).put("status", "1");
        String host = server.hostPort().substring(0, server.hostPort().indexOf(':'));
        JSONObject body = new JSONObject().put("id", "").put("name", from.name).put("sender", from.imid)
                .put("receiver", to.imid).put("contentType", "text/plain").put("content", text).put("rType", "")
                .put("cType", String.valueOf(type)).put("oUrl", "").put("tUrl", "").put("times", "");
        im.deliver("<sip:" + from.imid + "@" + host + ">", "sip:" + to.imid + "@" + host, body.toString(), "text/plain");
    }

    /** The patient app leaves a message on the doctor's board. */
    public synchronized Leave leaveMessage(String doctorUid, String patientId, String content) {
        Leave l = new Leave();
        l.id = nextId++;
        l.patientId = patientId;
        l.content = content;
        l.leaveTime = now();
        leaves.computeIfAbsent(doctorUid, k -> new ArrayList<>()).add(l);
        return l;
    }

    public synchronized List<Leave> leaves(String doctorUid) {
        return new ArrayList<>(leaves.getOrDefault(doctorUid, new ArrayList<>()));
    }

    /** The patient app applies for an in-person visit at faceTime (yyyyMMddHHmm...). */
    public synchronized Face applyFaceDiagnose(String doctorUid, String patientId, String faceTime, String address) {
        Face f = new Face();
        f.id = nextId++;
        f.patientId = patientId;
        f.faceTime = faceTime;
        f.address = address;
        f.applyTime = now();
        faces.computeIfAbsent(doctorUid, k -> new ArrayList<>()).add(f);
        return f;
    }

    /** The patient app asks to move a booked visit to another time. */
    public synchronized void askChange(Face f, String faceTime) {
        f.bookedTime = f.faceTime;
        f.faceTime = faceTime;
        f.state = "change";
    }

    public synchronized List<Face> faces(String doctorUid) {
        return new ArrayList<>(faces.getOrDefault(doctorUid, new ArrayList<>()));
    }

    private Face face(String uid, String messageId) {
        for (Face f : faces.getOrDefault(uid, new ArrayList<>())) {
            if (String.valueOf(f.id).equals(messageId)) {
                return f;
            }
        }
        return null;
    }

    /** A patient the doctor may see: his own, or the patient of a referral or consultation sent to him. */
    private Patient seen(String uid, String patientId) {
        Patient p = patient(uid, patientId);
        for (Referral r : referrals) {
            if (p == null && r.toDoctor.equals(uid) && r.patientId.equals(patientId)) {
                p = patient(r.fromDoctor, patientId);
            }
        }
        for (Consultation c : consultations) {
            if (p == null && c.doctorFees.containsKey(uid) && c.patientId.equals(patientId)) {
                p = patient(c.fromDoctor, patientId);
            }
        }
        return p;
    }

    private List<Patient> mine(String uid) {
        return new ArrayList<>(patients.getOrDefault(uid, new LinkedHashMap<>()).values());
    }

    private JSONObject card(Patient p) throws Exception {
        // sex ("0" woman, "1" man) and age come from the health profile the patient filled in
        RecordRoutes records = server.routes(RecordRoutes.class);
        RecordRoutes.Profile pr;
        synchronized (records) {
            pr = records.profiles.get(p.id);
        }
        return new JSONObject().put("id", p.id).put("patientId", p.id).put("name", p.name).put("patientName", p.name)
                .put("avatar", p.avatar).put("imid", p.imId).put("relation", p.relation).put("relationType", p.relation)
                .put("attention", p.attention).put("groupName", p.groupName).put("remark", p.remark)
                .put("reMark", p.remark).put("vipList", new JSONArray())
                // the older patient card (referral details) reads the same patient under "patient"
                .put("patient", new JSONObject().put("patientName", p.name).put("avatar", p.avatar)
                        .put("sex", pr == null ? "" : pr.sex).put("age", pr == null ? "" : pr.age));
    }

    /** The face-diagnosis message of a booking, in the push-message shape the app stores (msgContent is JSON text). */
    private JSONObject faceMsg(String uid, Face f) throws Exception {
        Patient p = patient(uid, f.patientId);
        // the app's interview states: 0104010 an application (1), 0104020 the patient asks a change (4), 0104030 booked
        // (3), 0104040 over (6)
        String code = "accepted".equals(f.state) ? "0104030" : "refused".equals(f.state) ? "0104040"
                : "change".equals(f.state) ? "0104020" : "0104010";
        JSONObject content = new JSONObject().put("id", f.id).put("address", f.address).put("applyTime", f.applyTime)
                .put("bookType", "0").put("faceTime", f.faceTime).put("isHour", f.isHour).put("remark", f.remark)
                .put("refuse", f.refuse).put("reason", f.refuse);
        return new JSONObject().put("msgId", f.id).put("msgCode", code).put("createBy", f.patientId)
                .put("createName", p == null ? "" : p.name).put("avatar", p == null ? "" : p.avatar)
                .put("msgDesc", "accepted".equals(f.state) ? "面诊已安排" : "refused".equals(f.state) ? "面诊已拒绝"
                        : "change".equals(f.state) ? "申请修改面诊" : "申请面诊").put("createTime", f.applyTime).put("msgContent", content.toString());
    }

    /** A booking as the visit lists show it. */
    private JSONObject record(String uid, Face f) throws Exception {
        Patient p = patient(uid, f.patientId);
        return new JSONObject().put("id", String.valueOf(f.id)).put("patientId", f.patientId)
                .put("patientName", p == null ? "" : p.name).put("avatar", p == null ? "" : p.avatar)
                .put("relation", p == null ? "" : p.relation).put("createTime", f.applyTime).put("faceTime", f.faceTime)
                .put("address", f.address).put("remark", f.remark).put("isHour", f.isHour).put("bookType", "0")
                .put("stats", f.state);
    }

    /** Accepted bookings per day "yyyy-M-d" (as the calendar rows name days) as "morning,noon,afternoon" counts. */
    synchronized JSONObject calendar(String uid) throws Exception {
        Map<String, int[]> days = new LinkedHashMap<>();
        for (Face f : faces.getOrDefault(uid, new ArrayList<>())) {
            if (!"accepted".equals(f.state) || f.faceTime == null || f.faceTime.length() < 10) {
                continue;
            }
            String day = f.faceTime.substring(0, 4) + "-" + f.faceTime.substring(4, 6) + "-" + f.faceTime.substring(6, 8);
            int hour = Integer.parseInt(f.faceTime.substring(8, 10));
            days.computeIfAbsent(day, k -> new int[3])[hour < 12 ? 0 : hour < 17 ? 1 : 2]++;
        }
        JSONObject cal = new JSONObject();
        for (Map.Entry<String, int[]> e : days.entrySet()) {
            int[] c = e.getValue();
            cal.put(e.getKey(), c[0] + "," + c[1] + "," + c[2]);
        }
        return cal;
    }

    @Override
    public void register(StubServer s) {
        server = s;
        // consult sub-tab: the patients in a follow-up
        s.path("api-web/followup/doctor/followups", req -> {
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (Patient p : mine(req.account().uid)) {
                    if (!p.followUp.isEmpty()) {
                        list.put(new JSONObject().put("uid", p.id).put("name", p.name).put("imId", p.imId)
                                .put("relation", p.relation).put("avatar", p.avatar).put("status", p.followUp));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        // the free-clinic (consult type 5) and emergency (6) lists: the patients who opened such a consultation with
        // the doctor in the patient app (ImRoutes.openConsult)
        s.path("api-web/triageImmunol/doctor/triageImmunols", req -> consulting(req.account().uid, "5"));
        s.path("api-web/emergencyRelief/doctor/emergencyReliefs", req -> consulting(req.account().uid, "6"));
        StubServer.Handler simple = req -> {
            synchronized (this) {
                Patient p = seen(req.account().uid, req.paJson().optString("patientId"));
                return p == null ? StubServer.Reply.fail("300000", "患者不存在") : StubServer.Reply.ok(card(p));
            }
        };
        s.path("api-web/doctor/patientSimpleInfo", simple);
        s.path("api-web/doctor/patient/simpleInfo", simple);
        s.path("api-web/doctor/patient/detail", simple);
        s.path("api-web/doctor/patient/attention", req -> {
            synchronized (this) {
                Patient p = patient(req.account().uid, req.paJson().optString("patientId"));
                if (p == null) {
                    return StubServer.Reply.fail("300000", "患者不存在");
                }
                p.attention = "1";
                return StubServer.Reply.ok(new JSONObject());
            }
        });
        s.path("api-web/doctor/patient/remark", req -> {
            synchronized (this) {
                Patient p = patient(req.account().uid, req.paJson().optString("patientId"));
                if (p == null) {
                    return StubServer.Reply.fail("300000", "患者不存在");
                }
                p.remark = req.paJson().optString("remark");
                return StubServer.Reply.ok(new JSONObject());
            }
        });
        s.service("IDoctorPatientService_addRenames", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientid"));
                if (p == null) {
                    return StubServer.Reply.fail200("01", "患者不存在");
                }
                p.remark = model.optString("renames");
                return StubServer.Reply.ok200(new JSONObject());
            }
        });
        // a patient as a referral or consultation shows him: his profile, ratings, relation and follow-ups
        s.service("IDoctorService_findPatientDetail", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("id"));
                if (p == null) {
                    return StubServer.Reply.fail200("01", "患者不存在");
                }
                JSONArray comments = new JSONArray();
                if (!p.patientEva.isEmpty()) {
                    comments.put(new JSONObject().put("patientEva", p.patientEva).put("commentCount", "1"));
                }
                JSONArray followUps = new JSONArray();
                if (!p.followUp.isEmpty()) {
                    followUps.put(new JSONObject().put("docname", req.account().name).put("suggestion", p.suggestion)
                            .put("status", p.followUp).put("startTime", ""));
                }
                return StubServer.Reply.ok200(new JSONObject()
                        .put("patient", new JSONArray().put(new JSONObject().put("id", p.id).put("patName", p.name)
                                .put("headSculpture", p.avatar)))
                        .put("commentList", comments)
                        .put("relation", new JSONObject().put("relationType", p.relation).put("renames", p.remark))
                        .put("followUpList", followUps).put("recordFilelist", new JSONArray()));
            }
        });
        // a group consultation: the invited doctors' fees, then the consultation itself
        s.service("IConsulationService_findConsulationZZPrice", req -> {
            JSONArray picked = req.data().optJSONArray("list");
            JSONArray fees = new JSONArray();
            for (int i = 0; picked != null && i < picked.length(); i++) {
                Accounts.Account a = server.accounts.byUid(picked.getJSONObject(i).optString("id"));
                if (a == null) {
                    return StubServer.Reply.fail200("01", "医生不存在");
                }
                fees.put(new JSONObject().put("doctorid", a.uid).put("doctorName", a.name)
                        .put("hzPrice", server.routes(CenterRoutes.class).service(a.uid).optString("hzPrice")));
            }
            return StubServer.Reply.ok200(fees);
        });
        s.service("IConsulationService_addConsulation", req -> {
            JSONObject model = req.data().optJSONObject("model");
            JSONArray invited = req.data().optJSONArray("list");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientId"));
                if (p == null || !"1".equals(p.followUp)) {
                    return StubServer.Reply.fail200("01", "该随访已结束，不能发起会诊");
                }
                if (invited == null || invited.length() == 0) {
                    return StubServer.Reply.fail200("01", "请选择会诊医生");
                }
                Map<String, String> fees = new LinkedHashMap<>();
                for (int i = 0; i < invited.length(); i++) {
                    JSONObject d = invited.getJSONObject(i);
                    fees.put(d.optString("id"), d.optString("total"));
                }
                consult(req.account().uid, p.id, model.optString("description"), fees);
                return StubServer.Reply.ok200("");
            }
        });
        // the doctor's friend doctors, to pick for a referral or a group consultation
        s.service("IFriendService_findAllFriend", req -> {
            DoctorRoutes doctors = server.routes(DoctorRoutes.class);
            JSONArray list = new JSONArray();
            for (Accounts.Account a : server.accounts.all()) {
                if (!a.uid.equals(req.account().uid) && doctors.areFriends(req.account().uid, a.uid)) {
                    DoctorRoutes.Profile pr = doctors.profile(a.uid);
                    list.put(new JSONObject().put("friendId", a.uid).put("friendName", a.name).put("pictureName", a.avatar)
                            .put("troom", pr.room).put("hosName", pr.hospital).put("doctorTitle", pr.title)
                            .put("doctorExports", String.join(",", pr.exports.values())));
                }
            }
            return StubServer.Reply.ok200(new JSONObject().put("friends", list));
        });
        // chat of a follow-up: may it go on to a referral or consultation; the referral itself; finishing it
        s.service("IConsulationService_judgeStartConsulation", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("id"));
                return p != null && "1".equals(p.followUp) ? StubServer.Reply.ok200("")
                        : StubServer.Reply.fail200("01", "该随访已结束，不能发起");
            }
        });
        s.service("IReferralService_getReferralFee", req -> {
            JSONObject model = req.data().optJSONObject("model");
            String doctorId = model == null ? "" : model.optString("doctorId");
            String price = server.routes(CenterRoutes.class).service(doctorId).optString("zzPrice");
            return StubServer.Reply.ok200(new JSONArray().put(new JSONObject().put("zzPrice", price)));
        });
        s.service("IReferralService_add", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientId"));
                if (p == null || !"1".equals(p.followUp)) {
                    return StubServer.Reply.fail200("01", "该随访已结束，不能转诊");
                }
                refer(req.account().uid, model.optString("doctorId"), p.id, model.optString("content"), model.optString("total"));
                return StubServer.Reply.ok200("");
            }
        });
        s.service("IFollowUpService_validFollowUp", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientId"));
                if (p == null || !"1".equals(p.followUp)) {
                    return StubServer.Reply.fail200("01", "该随访已结束");
                }
                // 11: a referral of this follow-up goes on, 12: its referral was finished, 21: a group consultation
                // on it goes on, 22: every invited doctor gave his opinion, 0: none
                String type = "0";
                for (Referral r : referrals) {
                    if (r.patientId.equals(p.id) && r.fromDoctor.equals(req.account().uid)) {
                        type = r.suggestion.isEmpty() ? "11" : "12";
                    }
                }
                for (Consultation c : consultations) {
                    if (c.patientId.equals(p.id) && c.fromDoctor.equals(req.account().uid)) {
                        type = c.suggestions.size() < c.doctorFees.size() ? "21" : "22";
                    }
                }
                return StubServer.Reply.ok200(new JSONObject().put("type", type).toString());
            }
        });
        // the other doctors' opinions on this follow-up: those of its finished referrals and consultations
        s.service("IFollowUpService_getSuggestion", req -> {
            JSONObject model = req.data().optJSONObject("model");
            String patientId = model == null ? "" : model.optString("patientId");
            JSONArray referral = new JSONArray();
            JSONArray consulation = new JSONArray();
            synchronized (this) {
                for (Consultation c : consultations) {
                    if (c.patientId.equals(patientId) && c.fromDoctor.equals(req.account().uid)) {
                        consulation = opinions(c);
                    }
                }
                for (Referral r : referrals) {
                    if (r.patientId.equals(patientId) && r.fromDoctor.equals(req.account().uid) && !r.suggestion.isEmpty()) {
                        Accounts.Account to = server.accounts.byUid(r.toDoctor);
                        referral.put(new JSONObject().put("docName", to == null ? "" : to.name).put("content", r.suggestion));
                    }
                }
            }
            return StubServer.Reply.ok200(new JSONObject().put("referral", referral).put("consulation", consulation));
        });
        // the receiving doctor finishes a referral with his opinion (model.id: the referral); the conversation ends
        s.service("IReferralService_CompleteReferral", req -> {
            JSONObject model = req.data().optJSONObject("model");
            String uid = req.account().uid;
            synchronized (this) {
                for (Referral r : referrals) {
                    if (r.id != null && r.id.equals(model == null ? "" : model.optString("id")) && uid.equals(r.toDoctor)) {
                        if (!r.suggestion.isEmpty()) {
                            return StubServer.Reply.fail200("01", "该转诊已结束");
                        }
                        if (model.optString("content").trim().isEmpty()) {
                            return StubServer.Reply.fail200("01", "请填写转诊意见");
                        }
                        r.suggestion = model.optString("content").trim();
                        Patient p = patient(r.fromDoctor, r.patientId);
                        server.routes(ImRoutes.class).openConsult(uid, r.fromDoctor, 7, "", p == null ? "" : p.name);
                        return StubServer.Reply.ok200("");
                    }
                }
            }
            return StubServer.Reply.fail200("01", "转诊不存在");
        });
        // an invited doctor gives his consultation opinion (model.id: his place in it)
        s.service("IConsulationService_CompleteConsultation", req -> {
            JSONObject model = req.data().optJSONObject("model");
            String uid = req.account().uid;
            synchronized (this) {
                for (Consultation c : consultations) {
                    if (c.places.containsKey(uid) && c.places.get(uid).equals(model == null ? "" : model.optString("id"))) {
                        if (c.suggestions.containsKey(uid)) {
                            return StubServer.Reply.fail200("01", "您已提交过会诊意见");
                        }
                        if (model.optString("suggestion").trim().isEmpty()) {
                            return StubServer.Reply.fail200("01", "请填写会诊意见");
                        }
                        c.suggestions.put(uid, model.optString("suggestion").trim());
                        Patient p = patient(c.fromDoctor, c.patientId);
                        server.routes(ImRoutes.class).openConsult(uid, c.fromDoctor, 7, "", p == null ? "" : p.name);
                        return StubServer.Reply.ok200("");
                    }
                }
            }
            return StubServer.Reply.fail200("01", "会诊不存在");
        });
        // the opinions given so far in a consultation (model.id), for the doctors in it
        s.service("IConsulationService_findConsulationSuggestion", req -> {
            JSONObject model = req.data().optJSONObject("model");
            String uid = req.account().uid;
            synchronized (this) {
                for (Consultation c : consultations) {
                    if (c.id != null && c.id.equals(model == null ? "" : model.optString("id"))
                            && (uid.equals(c.fromDoctor) || c.doctorFees.containsKey(uid))) {
                        return StubServer.Reply.ok200(opinions(c));
                    }
                }
            }
            return StubServer.Reply.fail200("01", "会诊不存在");
        });
        s.service("IDoctorService_followUpUpdate", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientId"));
                if (p == null || !"1".equals(p.followUp)) {
                    return StubServer.Reply.fail200("01", "该随访已结束");
                }
                p.followUp = "2";
                p.suggestion = model.optString("suggestion");
                p.patientEva = model.optString("patientEva");
                server.routes(ImRoutes.class).openConsult(req.account().uid, p.id, 7, "", p.name);
                return StubServer.Reply.ok200("");
            }
        });
        // patients sub-tab: head counts per package type, then the patients of one type (or found by name)
        s.path("mypatient/findPatientGroup", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            synchronized (this) {
                for (Patient p : mine(req.account().uid)) {
                    counts.merge(p.relation, 1, Integer::sum);
                }
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                data.put(new JSONObject().put("relation", e.getKey()).put("peopleCount", String.valueOf(e.getValue())));
            }
            return StubServer.Reply.ok200(data);
        });
        s.path("mypatient/findPatientByType", req -> {
            String relation = req.paJson().optString("relation");
            String name = req.paJson().optString("patientName");
            JSONArray data = new JSONArray();
            synchronized (this) {
                for (Patient p : mine(req.account().uid)) {
                    if ((relation.isEmpty() || relation.equals(p.relation)) && (name.isEmpty() || p.name.contains(name)
                            || p.remark.contains(name))) {
                        data.put(new JSONObject().put("patientId", p.id).put("patientName", p.name)
                                .put("avatar", p.avatar).put("cityName", p.cityName).put("reMark", p.remark)
                                .put("IMID", p.imId).put("relationType", p.relation));
                    }
                }
            }
            return StubServer.Reply.ok200(data);
        });
        // a patient's detail (with the ratings of his finished follow-ups), marking him a special-disease case
        s.path("mypatient/findPatientByPID", req -> {
            synchronized (this) {
                Patient p = patient(req.account().uid, req.paJson().optString("patientId"));
                if (p == null) {
                    return StubServer.Reply.fail200("01", "患者不存在");
                }
                JSONObject patient = new JSONObject().put("patientId", p.id).put("patientName", p.name)
                        .put("avatar", p.avatar).put("IMID", p.imId).put("attention", p.attention)
                        .put("reMark", p.remark).put("relation", p.relation).put("groupName", p.groupName)
                        .put("positive", "0".equals(p.patientEva) ? "1" : "0")
                        .put("moderate", "1".equals(p.patientEva) ? "1" : "0")
                        .put("negative", "2".equals(p.patientEva) ? "1" : "0").put("vipList", new JSONArray());
                return StubServer.Reply.ok200(new JSONObject().put("patient", patient));
            }
        });
        s.service("ISpecialRecordService_add", req -> {
            JSONObject model = req.data().optJSONObject("model");
            synchronized (this) {
                Patient p = patient(req.account().uid, model == null ? "" : model.optString("patientId"));
                if (p == null) {
                    return StubServer.Reply.fail200("01", "患者不存在");
                }
                p.specialRecords.add(now());
                return StubServer.Reply.ok200("");
            }
        });
        // a patient's face-diagnosis bookings, newest application first, older than the createTime cursor
        s.path("api-web/facediagnose/doctor/patientfaceDiagnoses", req -> {
            String uid = req.account().uid;
            String patientId = req.paJson().optString("patientId");
            String before = req.paJson().optString("createTime");
            JSONArray list = new JSONArray();
            synchronized (this) {
                List<Face> all = faces(uid);
                for (int i = all.size() - 1; i >= 0; i--) {
                    Face f = all.get(i);
                    if (f.patientId.equals(patientId) && (before.isEmpty() || f.applyTime.compareTo(before) < 0)) {
                        list.put(record(uid, f));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("facediagnose", list));
        });
        // the calendar's slot: the visits booked between two times
        s.path("api-web/doctor/facediagnose/peopleDetail", req -> {
            String from = req.paJson().optString("faceTimeStart");
            String to = req.paJson().optString("faceTimeEnd");
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (Face f : faces(req.account().uid)) {
                    if ("accepted".equals(f.state) && f.faceTime.compareTo(from) >= 0 && f.faceTime.compareTo(to) <= 0) {
                        list.put(record(req.account().uid, f));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        // past visits (booked before now), latest first, older than the faceTime cursor
        s.path("api-web/facediagnose/doctor/expiredfacediagnose", req -> {
            String uid = req.account().uid;
            String before = req.paJson().optString("faceTime");
            String patientId = req.paJson().optString("patientId");
            String now = now();
            List<Face> past = new ArrayList<>();
            synchronized (this) {
                for (Face f : faces(uid)) {
                    if ("accepted".equals(f.state) && f.faceTime.compareTo(now) < 0
                            && (before.isEmpty() || f.faceTime.compareTo(before) < 0)
                            && (patientId.isEmpty() || patientId.equals(f.patientId))) {
                        past.add(f);
                    }
                }
                past.sort((a, b) -> b.faceTime.compareTo(a.faceTime));
                JSONArray list = new JSONArray();
                for (Face f : past) {
                    list.put(record(uid, f));
                }
                return StubServer.Reply.ok(new JSONObject().put("facediagnose", list));
            }
        });
        // message-board sub-tab: one row per patient (his latest message), then the thread, then the reply
        s.path("api-web/doctor/leavemessage/firstLevelList", req -> {
            String uid = req.account().uid;
            Map<String, Leave> latest = new LinkedHashMap<>();
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (Leave l : leaves.getOrDefault(uid, new ArrayList<>())) {
                    latest.put(l.patientId, l);
                }
                for (Leave l : latest.values()) {
                    Patient p = patient(uid, l.patientId);
                    list.put(new JSONObject().put("patientId", Long.parseLong(l.patientId))
                            .put("patientName", p == null ? "" : p.name).put("avatar", p == null ? "" : p.avatar)
                            .put("content", l.content).put("leaveTime", l.leaveTime).put("replyTime", l.replyTime));
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        s.path("api-web/leavemessage/doctor/second-level-list", req -> {
            String uid = req.account().uid;
            String patientId = req.paJson().optString("patientId");
            JSONArray list = new JSONArray();
            synchronized (this) {
                Patient p = patient(uid, patientId);
                for (Leave l : leaves.getOrDefault(uid, new ArrayList<>())) {
                    if (l.patientId.equals(patientId)) {
                        list.put(new JSONObject().put("id", String.valueOf(l.id)).put("isExpire", "0")
                                .put("leaveTime", l.leaveTime).put("replyTime", l.replyTime)
                                .put("replyContent", l.replyContent).put("content", l.content)
                                .put("patientId", patientId).put("patientName", p == null ? "" : p.name)
                                .put("avatar", p == null ? "" : p.avatar));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        s.path("api-web/leavemessage/doctor/reply", req -> {
            String id = req.paJson().optString("id");
            String content = req.paJson().optString("content");
            if (content.trim().isEmpty()) {
                return StubServer.Reply.fail("300000", "回复内容不能为空");
            }
            synchronized (this) {
                for (Leave l : leaves.getOrDefault(req.account().uid, new ArrayList<>())) {
                    if (String.valueOf(l.id).equals(id)) {
                        if (!l.replyContent.isEmpty()) {
                            return StubServer.Reply.fail("IB7911", "该留言已回复");
                        }
                        l.replyContent = content;
                        l.replyTime = now();
                        return StubServer.Reply.ok(new JSONObject().put("replyContent", l.replyContent)
                                .put("replyTime", l.replyTime).put("leaveTime", l.leaveTime).put("isExpire", "0"));
                    }
                }
            }
            return StubServer.Reply.fail("IB7910", "留言不存在");
        });
        // face-diagnosis sub-tab: applications and their answers, bookings, the calendar
        s.path("api-web/doctor/faceDiagnose/msgList", req -> faceList(req.account().uid, null));
        s.path("api-web/doctor/faceDiagnose/msgNew", req -> faceList(req.account().uid, req.paJson().optString("patientId")));
        s.path("api-web/facediagnose/doctor/accept", req -> answer(req, "accepted", ""));
        s.path("api-web/facediagnose/doctor/refuse", req -> answer(req, "refused", req.paJson().optString("messRefuse")));
        s.path("api-web/facediagnose/doctor/canStart", req -> {
            synchronized (this) {
                return patient(req.account().uid, req.paJson().optString("patientId")) == null
                        ? StubServer.Reply.fail("IB7470", "该患者不是您的患者") : StubServer.Reply.ok(new JSONObject());
            }
        });
        s.path("api-web/facediagnose/doctor/doSave", req -> {
            JSONObject pa = req.paJson();
            JSONObject model = pa.optJSONObject("model") == null ? new JSONObject() : pa.optJSONObject("model");
            String uid = req.account().uid;
            synchronized (this) {
                if (patient(uid, model.optString("patientId")) == null) {
                    return StubServer.Reply.fail("300000", "该患者不是您的患者");
                }
                JSONObject message = pa.optJSONObject("message");
                Face f = message == null ? null : face(uid, message.optString("id"));
                if (f == null) {
                    f = applyFaceDiagnose(uid, model.optString("patientId"), "", "");
                }
                f.faceTime = model.optString("faceTime");
                f.isHour = model.optString("isHour");
                f.address = model.optString("address");
                f.remark = model.optString("remark");
                f.state = "accepted";
                Patient p = patient(uid, f.patientId);
                return StubServer.Reply.ok(new JSONObject().put("faceDiagnose", new JSONObject().put("id", f.id)
                        .put("patientId", f.patientId).put("patientName", p.name).put("bookType", "0")
                        .put("faceTime", f.faceTime).put("address", f.address).put("isHour", f.isHour)));
            }
        });
        s.path("api-web/facediagnose/doctor/calendar", req -> StubServer.Reply.ok(new JSONObject()
                .put("calendar", calendar(req.account().uid))));
        // the newer template picker: the templates the "me" tab keeps, by group
        s.path("api-web/doctor/template/list", req -> {
            CenterRoutes center = server.routes(CenterRoutes.class);
            JSONObject data = new JSONObject();
            synchronized (center) {
                for (String g : CenterRoutes.TEMPLATE_GROUPS) {
                    data.put(g, new JSONArray());
                }
                for (JSONObject t : center.templates.getOrDefault(req.account().uid, new ArrayList<>())) {
                    data.getJSONArray(CenterRoutes.TEMPLATE_GROUPS[Integer.parseInt(t.getString("type"))]).put(t);
                }
            }
            return StubServer.Reply.ok(data);
        });
    }

    /** A consultation's opinions: docName and suggestion of each doctor who gave one. */
    private JSONArray opinions(Consultation c) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> o : c.suggestions.entrySet()) {
            Accounts.Account a = server.accounts.byUid(o.getKey());
            list.put(new JSONObject().put("docName", a == null ? "" : a.name).put("suggestion", o.getValue()));
        }
        return list;
    }

    private synchronized Object consulting(String uid, String type) throws Exception {
        JSONArray list = new JSONArray();
        ImRoutes im = server.routes(ImRoutes.class);
        for (Patient p : mine(uid)) {
            JSONObject c;
            synchronized (im) {
                c = im.consults.get(uid + "/" + p.id);
            }
            if (c != null && type.equals(c.optString("type"))) {
                list.put(new JSONObject().put("uid", p.id).put("name", p.name).put("imId", p.imId)
                        .put("relation", p.relation).put("avatar", p.avatar));
            }
        }
        return StubServer.Reply.ok(new JSONObject().put("list", list));
    }

    private synchronized Object faceList(String uid, String patientId) throws Exception {
        JSONArray list = new JSONArray();
        for (Face f : faces.getOrDefault(uid, new ArrayList<>())) {
            if (patientId == null || patientId.equals(f.patientId)) {
                list.put(faceMsg(uid, f));
            }
        }
        return StubServer.Reply.ok(new JSONObject().put("list", list));
    }

    /** Accept or refuse an application still waiting; an answered one gives 300000 with the reason. */
    /**
     * Accept or refuse an application, or a change the patient asked for (refusing a change keeps the booking).
     * One already answered gives IB7451, one whose visit time has passed IB7450: the codes the app tells apart.
     */
    private synchronized Object answer(Req req, String state, String reason) throws Exception {
        Face f = face(req.account().uid, req.paJson().optString("messageId"));
        if (f == null) {
            return StubServer.Reply.fail("300000", "面诊申请不存在");
        }
        if (!"applied".equals(f.state) && !"change".equals(f.state)) {
            return StubServer.Reply.fail("IB7451", "该面诊申请已处理");
        }
        if (f.faceTime.compareTo(now()) < 0) {
            return StubServer.Reply.fail("IB7450", "该面诊申请已过期");
        }
        if ("change".equals(f.state) && "refused".equals(state)) {
            f.faceTime = f.bookedTime;
            state = "accepted";
        }
        f.state = state;
        f.refuse = reason;
        return StubServer.Reply.ok(new JSONObject());
    }
}
