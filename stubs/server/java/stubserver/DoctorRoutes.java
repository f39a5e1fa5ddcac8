// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The doctors tab: each doctor's public profile (hospital, department, title, expertise; his prices, service states and
// VIP packages are those he saved on his service settings, kept by CenterRoutes),
// doctor search (by disease, department, area, hospital, name), friendships and friend applications (an
// application sent by one doctor is listed for the other; agreeing makes both friends), doctors recommended to
// patients. All in memory; what a request writes, a later read returns.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorRoutes implements StubServer.Routes {

    /** What other doctors see of a doctor; name, avatar and IM id come from the account. */
    public static class Profile {
        public String sex = "";
        public String province = "";
        public String city = "";
        public String hospitalId = "";
        public String hospital = "";
        public String roomId = "";
        public String parentRoomId = "";
        public String room = "";
        public String title = "";
        public String description = "";
        /** Disease (ICD) ids and names the doctor is good at. */
        public final Map<String, String> exports = new LinkedHashMap<>();
    }

    /** A friend application: "pending", "agreed" or "ignored". */
    public static class Apply {
        public long messId;
        public String from;
        public String to;
        public String message;
        public String applyTime;
        public String state = "pending";
    }

    /** A doctor recommended to a patient by a doctor. */
    public static class Recommendation {
        public String byDoctor;
        public String doctorId;
        public String patientId;
    }

    private StubServer server;
    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Map<String, Set<String>> friends = new LinkedHashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    public final List<Recommendation> recommendations = new ArrayList<>();
    private long nextMessId = 1;

    public synchronized Profile profile(String uid) {
        return profiles.computeIfAbsent(uid, k -> new Profile());
    }

    public synchronized boolean areFriends(String a, String b) {
        return friends.getOrDefault(a, new LinkedHashSet<>()).contains(b);
    }

    public synchronized List<Apply> applies() {
        return new ArrayList<>(applies);
    }

    /** A friend application as the applying doctor's app sends it (addFriendApply). */
    public synchronized Apply apply(String from, String to, String message) {
        Apply ap = new Apply();
        ap.messId = nextMessId++;
        ap.from = from;
        ap.to = to;
        ap.message = message;
        ap.applyTime = now();
        applies.add(ap);
        return ap;
    }

    public synchronized void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    private Apply pending(String from, String to) {
        for (Apply ap : applies) {
            if (ap.from.equals(from) && ap.to.equals(to) && "pending".equals(ap.state)) {
                return ap;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The doctors other than the caller (only accounts with a name, i.e. a filled-in profile). */
    private List<Accounts.Account> doctors() {
        List<Accounts.Account> list = new ArrayList<>();
        for (Accounts.Account a : server.accounts.all()) {
            if (a.name != null && !a.name.isEmpty()) {
                list.add(a);
            }
        }
        return list;
    }

    private String exportText(Profile p) {
        return String.join("、", p.exports.values());
    }

    /**
     * The old doctor-list item ({id, docName, hospital, troom, title, headSculpture, exportDescription}), with the
     * on/off states of the services the doctor saved on his service settings (CenterRoutes, one store). Called
     * without this object's lock, as CenterRoutes calls in here holding its own.
     */
    private JSONObject listItem(Accounts.Account a) throws Exception {
        Profile p = profile(a.uid);
        JSONObject srv = server.routes(CenterRoutes.class).service(a.uid);
        return new JSONObject().put("id", a.uid).put("docName", a.name).put("hospital", p.hospital)
                .put("troom", p.room).put("title", p.title).put("headSculpture", a.avatar)
                .put("exportDescription", exportText(p)).put("zzStatus", srv.optString("zzStatus"))
                .put("hzStatus", srv.optString("hzStatus")).put("lyStatus", srv.optString("lyStatus"));
    }

    /** The api-web doctor item ({doctorId, doctorName, roomName, hospitalName, title, avatar, ...}). */
    private JSONObject apiItem(Accounts.Account a) throws Exception {
        Profile p = profile(a.uid);
        return new JSONObject().put("doctorId", a.uid).put("doctorName", a.name).put("roomName", p.room)
                .put("troom", p.room).put("hospitalName", p.hospital).put("title", p.title)
                .put("doctorTitle", p.title).put("avatar", a.avatar).put("exportDescription", exportText(p))
                .put("doctorExports", exportText(p)).put("IMID", a.imid).put("imId", a.imid);
    }

    private static boolean has(String value, String key) {
        return key == null || key.isEmpty() || "null".equals(key) || (value != null && value.contains(key));
    }

    @Override
    public void register(StubServer s) {
        this.server = s;

        // ---- profile ----
        s.service("IDoctorService_findVO", req -> {
            String me = req.account().uid;
            String id = req.data().optJSONObject("model") == null ? "" : req.data().optJSONObject("model").optString("id");
            Accounts.Account a = s.accounts.byUid(id);
            if (a == null) {
                return StubServer.Reply.fail200("01", "医生不存在");
            }
            // his prices, service states and packages are those he saved on his service settings
            CenterRoutes center = s.routes(CenterRoutes.class);
            JSONObject d = listItem(a);
            JSONObject price;
            JSONArray packs;
            synchronized (center) {
                price = center.service(a.uid);
                packs = new JSONArray(center.packages.getOrDefault(a.uid, new ArrayList<>()));
            }
            JSONObject data;
            synchronized (this) {
                Profile p = profile(a.uid);
                d.put("sex", p.sex).put("docHospitalid", p.hospitalId)
                        .put("docRoomid", p.roomId).put("docDescription", p.description).put("usercode", a.usercode)
                        .put("tprovince", p.province).put("tcity", p.city)
                        .put("friendId", areFriends(me, a.uid) ? a.uid : "");
                JSONArray exports = new JSONArray();
                for (Map.Entry<String, String> e : p.exports.entrySet()) {
                    exports.put(new JSONObject().put("icdid", e.getKey()).put("icdname", e.getValue()));
                }
                data = new JSONObject().put("doctorList", new JSONArray().put(d))
                        .put("priceList", new JSONArray().put(price)).put("exportList", exports)
                        .put("packList", packs).put("commentList", new JSONArray());
            }
            return StubServer.Reply.ok200(data);
        });
        s.path("api-web/doctor/otherSimpleInfo", req -> {
            req.account();
            Accounts.Account a = s.accounts.byUid(req.paJson().optString("uid"));
            if (a == null) {
                return StubServer.Reply.fail("300000", "用户不存在");
            }
            return StubServer.Reply.ok(new JSONObject().put("uid", a.uid).put("name", a.name)
                    .put("imid", a.imid).put("utype", "1").put("avatar", a.avatar));
        });

        // ---- search ----
        s.service("IDoctorExportService_findDistinct", req -> {
            req.account();
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    for (Map.Entry<String, String> e : profile(a.uid).exports.entrySet()) {
                        names.put(e.getKey(), e.getValue());
                        counts.computeIfAbsent(e.getKey(), k -> new int[1])[0]++;
                    }
                }
            }
            JSONArray arr = new JSONArray();
            for (String id : names.keySet()) {
                arr.put(new JSONObject().put("icdid", id).put("icdname", names.get(id))
                        .put("doctorcount", String.valueOf(counts.get(id)[0])));
            }
            return StubServer.Reply.ok200(arr);
        });
        s.service("IHospitalRoomService_findAllSecondroom", req -> {
            req.account();
            Map<String, JSONObject> rooms = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (!p.roomId.isEmpty()) {
                        rooms.put(p.roomId, new JSONObject().put("id", p.roomId).put("roomname", p.room)
                                .put("parId", p.parentRoomId.isEmpty() ? "1" : p.parentRoomId));
                    }
                }
            }
            return StubServer.Reply.ok200(new JSONArray(rooms.values()));
        });
        // pages of doctors filtered by disease (export), department (roomid) and name (docName)
        s.service("IDoctorRelationService_findDoctor", req -> {
            String me = req.account().uid;
            JSONObject model = req.data().optJSONObject("model");
            JSONObject page = req.data().optJSONObject("page");
            String export = model == null ? "" : model.optString("export");
            String roomId = model == null ? "" : model.optString("roomid");
            String name = model == null ? "" : model.optString("docName");
            int size = page == null ? 20 : Math.max(1, page.optInt("pagesize", 20));
            int cur = page == null ? 1 : Math.max(1, page.optInt("curpage", 1));
            List<Accounts.Account> found = new ArrayList<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (a.uid.equals(me)) {
                        continue;
                    }
                    if ((export.isEmpty() || "null".equals(export) || p.exports.containsKey(export))
                            && (roomId.isEmpty() || "null".equals(roomId) || roomId.equals(p.roomId))
                            && has(a.name, name)) {
                        found.add(a);
                    }
                }
            }
            JSONArray arr = new JSONArray();
            for (int i = (cur - 1) * size; i < found.size() && i < cur * size; i++) {
                arr.put(listItem(found.get(i)));
            }
            return StubServer.Reply.ok200(new JSONObject().put("doctorList", arr));
        });
        s.path("api-web/doctor/search/findHospitalByArea", req -> {
            req.account();
            String city = req.paJson().optString("city");
            Map<String, JSONObject> hospitals = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (!p.hospitalId.isEmpty() && (city.isEmpty() || city.equals(p.city))) {
                        hospitals.put(p.hospitalId, new JSONObject().put("hospitalId", p.hospitalId)
                                .put("hospitalName", p.hospital));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", new JSONArray(hospitals.values())));
        });
        s.path("api-web/doctor/search/findRoomByHospitalId", req -> {
            req.account();
            String hospitalId = req.paJson().optString("hospitalId");
            Map<String, JSONObject> rooms = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (hospitalId.equals(p.hospitalId) && !p.roomId.isEmpty()) {
                        rooms.put(p.roomId, new JSONObject().put("roomId", p.roomId).put("roomName", p.room));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", new JSONArray(rooms.values())));
        });
        s.path("api-web/doctor/search/findDoctorByRoomId", req -> {
            String me = req.account().uid;
            String hospitalId = req.paJson().optString("hospitalId");
            String roomId = req.paJson().optString("roomId");
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (!a.uid.equals(me) && roomId.equals(p.roomId)
                            && (hospitalId.isEmpty() || hospitalId.equals(p.hospitalId))) {
                        arr.put(apiItem(a));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", arr));
        });
        s.path("api-web/doctor/search/findDoctorByRoomName", req -> {
            String me = req.account().uid;
            String room = req.paJson().optString("roomName");
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    if (!a.uid.equals(me) && has(profile(a.uid).room, room)) {
                        arr.put(apiItem(a));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("listDoctor", arr));
        });
        s.path("api-web/doctor/search/findDoctorByName", req -> {
            String me = req.account().uid;
            String name = req.paJson().optString("docName");
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    if (!a.uid.equals(me) && !name.isEmpty() && has(a.name, name)) {
                        arr.put(apiItem(a));
                    }
                }
            }
            return StubServer.Reply.ok(arr);
        });

        // the newer screens' doctor search: pages of doctors by department, disease and name ({id, name, avatar, imid})
        s.path("api-web/doctor/search/doctorList", req -> {
            String me = req.account().uid;
            JSONObject pa = req.paJson();
            int size = Math.max(1, pa.optInt("pageSize", 20));
            int cur = Math.max(1, pa.optInt("pageNo", 1));
            List<JSONObject> found = new ArrayList<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (!a.uid.equals(me) && (pa.optString("roomId").isEmpty() || pa.optString("roomId").equals(p.roomId))
                            && (pa.optString("icdId").isEmpty() || p.exports.containsKey(pa.optString("icdId")))
                            && has(a.name, pa.optString("docName"))) {
                        found.add(new JSONObject().put("id", a.uid).put("name", a.name).put("avatar", a.avatar)
                                .put("imid", a.imid));
                    }
                }
            }
            JSONArray arr = new JSONArray();
            for (int i = (cur - 1) * size; i < found.size() && i < cur * size; i++) {
                arr.put(found.get(i));
            }
            return StubServer.Reply.ok(arr);
        });
        // diseases doctors treat, with how many doctors treat each
        s.path("api-web/doctor/search/icdList", req -> {
            req.account();
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    for (Map.Entry<String, String> e : profile(a.uid).exports.entrySet()) {
                        names.put(e.getKey(), e.getValue());
                        counts.merge(e.getKey(), 1, Integer::sum);
                    }
                }
            }
            JSONArray arr = new JSONArray();
            for (String id : names.keySet()) {
                arr.put(new JSONObject().put("icdId", id).put("icdName", names.get(id))
                        .put("peopleCount", String.valueOf(counts.get(id))));
            }
            return StubServer.Reply.ok(arr);
        });
        // departments: all, or those of one organisation (hospital)
        s.path("api-web/doctor/room/list", req -> {
            req.account();
            String orgId = req.paJson().optString("orgId");
            Map<String, JSONObject> rooms = new LinkedHashMap<>();
            synchronized (this) {
                for (Accounts.Account a : doctors()) {
                    Profile p = profile(a.uid);
                    if (!p.roomId.isEmpty() && (orgId.isEmpty() || orgId.equals(p.hospitalId))) {
                        rooms.put(p.roomId, new JSONObject().put("roomId", p.roomId).put("roomName", p.room)
                                .put("roomOrgName", p.hospital));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONArray(rooms.values()));
        });
        // the diseases the doctor is good at, replacing the ones saved before
        s.path("api-web/doctor/icd/submit", req -> {
            String me = req.account().uid;
            JSONArray icds = req.paJson().optJSONArray("icdList");
            synchronized (this) {
                Profile p = profile(me);
                p.exports.clear();
                for (int i = 0; icds != null && i < icds.length(); i++) {
                    p.exports.put(icds.getJSONObject(i).optString("icdId"), icds.getJSONObject(i).optString("icdName"));
                }
            }
            return StubServer.Reply.ok(new JSONObject());
        });

        // ---- friends ----
        s.path("api-web/friend/doctor/friends", req -> {
            String me = req.account().uid;
            JSONArray friendArr = new JSONArray();
            JSONArray applyTo = new JSONArray();
            JSONArray friendList = new JSONArray();
            synchronized (this) {
                for (String uid : friends.getOrDefault(me, new LinkedHashSet<>())) {
                    Accounts.Account a = s.accounts.byUid(uid);
                    friendArr.put(new JSONObject().put("uid", a.uid).put("name", a.name).put("avatar", a.avatar)
                            .put("imId", a.imid));
                    friendList.put(apiItem(a));
                }
                for (Apply ap : applies) {
                    if (ap.to.equals(me) && "pending".equals(ap.state)) {
                        Accounts.Account a = s.accounts.byUid(ap.from);
                        applyTo.put(new JSONObject().put("uid", a.uid).put("name", a.name).put("avatar", a.avatar)
                                .put("imId", a.imid).put("message", ap.message).put("applyTime", ap.applyTime)
                                .put("messId", String.valueOf(ap.messId)));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject()
                    .put("friends", new JSONObject().put("friends", friendArr).put("applyTo", applyTo))
                    .put("friendList", friendList));
        });
        s.path("api-web/doctor/myFriends/findApplyList", req -> {
            String me = req.account().uid;
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Apply ap : applies) {
                    if (ap.to.equals(me) && "pending".equals(ap.state)) {
                        Accounts.Account a = s.accounts.byUid(ap.from);
                        arr.put(new JSONObject().put("doctorId", a.uid).put("doctorName", a.name)
                                .put("avatar", a.avatar).put("message", ap.message).put("applyTime", ap.applyTime)
                                .put("messId", String.valueOf(ap.messId)).put("IMID", a.imid));
                    }
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("applyList", arr));
        });
        // IB4010: already friends; IB4020: the other doctor had applied already, so both are now friends
        s.path("api-web/doctor/myFriends/addFriendApply", req -> {
            Accounts.Account me = req.account();
            String to = req.paJson().optString("friendId");
            Accounts.Account other = s.accounts.byUid(to);
            if (other == null || other.uid.equals(me.uid)) {
                return StubServer.Reply.fail("300000", "不能添加该医生为好友");
            }
            Apply mine;
            synchronized (this) {
                if (areFriends(me.uid, to)) {
                    return StubServer.Reply.fail("IB4010", "你们已经是好友了");
                }
                Apply theirs = pending(to, me.uid);
                if (theirs != null) {
                    theirs.state = "agreed";
                    befriend(me.uid, to);
                    return StubServer.Reply.fail("IB4020", "对方已申请添加你为好友，你们已成为好友");
                }
                mine = pending(me.uid, to);
                if (mine == null) {
                    mine = new Apply();
                    mine.messId = nextMessId++;
                    mine.from = me.uid;
                    mine.to = to;
                    applies.add(mine);
                }
                mine.message = req.paJson().optString("applyMessage");
                mine.applyTime = now();
            }
            MessageRoutes messages = s.routes(MessageRoutes.class);
            if (messages != null) {
                messages.queue(to, "0", "0101050", "1", String.valueOf(mine.messId), me.uid, me.name,
                        me.name, mine.message, new JSONObject().put("messId", mine.messId));
            }
            return StubServer.Reply.ok(new JSONObject());
        });
        // isAgree 0 agrees (both become friends), 1 ignores; IB4030 when the application is no longer pending
        s.path("api-web/doctor/myFriends/dealApply", req -> {
            String me = req.account().uid;
            long messId = req.paJson().optLong("messId");
            int isAgree = req.paJson().optInt("isAgree", -1);
            synchronized (this) {
                for (Apply ap : applies) {
                    if (ap.messId == messId && ap.to.equals(me)) {
                        if (!"pending".equals(ap.state)) {
                            return StubServer.Reply.fail("IB4030", "该申请已处理");
                        }
                        if (isAgree == 0) {
                            ap.state = "agreed";
                            befriend(me, ap.from);
                        } else if (isAgree == 1) {
                            ap.state = "ignored";
                        } else {
                            return StubServer.Reply.fail("300000", "参数错误");
                        }
                        return StubServer.Reply.ok(new JSONObject());
                    }
                }
            }
            return StubServer.Reply.fail("IB4030", "该申请不存在");
        });

        // ---- referral partners: the doctors a referral went to or came from (the clinic's referrals) ----
        s.path("api-web/referral/doctor/referrals", req -> {
            String me = req.account().uid;
            Set<String> partners = new LinkedHashSet<>();
            ClinicRoutes clinic = s.routes(ClinicRoutes.class);
            if (clinic != null) {
                synchronized (clinic) {
                    for (ClinicRoutes.Referral r : clinic.referrals) {
                        if (me.equals(r.fromDoctor)) {
                            partners.add(r.toDoctor);
                        } else if (me.equals(r.toDoctor)) {
                            partners.add(r.fromDoctor);
                        }
                    }
                }
            }
            JSONArray arr = new JSONArray();
            for (String uid : partners) {
                Accounts.Account a = s.accounts.byUid(uid);
                if (a != null) {
                    arr.put(new JSONObject().put("uid", a.uid).put("name", a.name).put("imId", a.imid)
                            .put("avatar", a.avatar).put("relation", "0").put("status", "1"));
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", arr));
        });

        // ---- consultation partners: the doctors of the group consultations the doctor started or was asked to ----
        s.path("api-web/consuldoctorlist/doctor/consulations", req -> {
            String me = req.account().uid;
            Set<String> partners = new LinkedHashSet<>();
            ClinicRoutes clinic = s.routes(ClinicRoutes.class);
            if (clinic != null) {
                synchronized (clinic) {
                    for (ClinicRoutes.Consultation c : clinic.consultations) {
                        if (me.equals(c.fromDoctor) || c.doctorFees.containsKey(me)) {
                            partners.add(c.fromDoctor);
                            partners.addAll(c.doctorFees.keySet());
                        }
                    }
                }
            }
            partners.remove(me);
            JSONArray arr = new JSONArray();
            for (String uid : partners) {
                Accounts.Account a = s.accounts.byUid(uid);
                if (a != null) {
                    arr.put(new JSONObject().put("uid", a.uid).put("name", a.name).put("imId", a.imid)
                            .put("avatar", a.avatar).put("relation", "0").put("status", "1"));
                }
            }
            return StubServer.Reply.ok(new JSONObject().put("list", arr));
        });

        // ---- recommend a doctor to a patient ----
        s.path("api-web/guide/doctor/recommendedDoctor", req -> {
            String me = req.account().uid;
            String doctorId = req.paJson().optString("doctorId");
            String patientId = req.paJson().optString("patientId");
            if (s.accounts.byUid(doctorId) == null || patientId.isEmpty() || "null".equals(patientId)) {
                return StubServer.Reply.fail("300000", "参数错误");
            }
            Recommendation r = new Recommendation();
            r.byDoctor = me;
            r.doctorId = doctorId;
            r.patientId = patientId;
            synchronized (this) {
                recommendations.add(r);
            }
            return StubServer.Reply.ok(new JSONObject());
        });
    }
}
