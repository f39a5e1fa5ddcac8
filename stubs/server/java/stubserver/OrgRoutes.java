// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The hospital (organisation) workbench and tiered medical care: the organisations a doctor works with, their
// patients (in, discharged, visiting), special services with their buyers, service packages and notices; tiered
// referrals from a doctor's organisation to a receiving one on a platform, accepted with one or two doctors and a
// booked time, or refused, with the steps each went through. All in memory; what a request writes, a later read
// returns. Organisations, their patients, services, packages and notices come from the hospitals' own systems
// (the methods below stand for them).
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

/**
 * Keeps organisations and tiered referrals in memory and answers the app's organisation-workbench
 * and tiered-care requests from them, each route holding this object's lock while it reads or
 * writes. The org and refer methods seed the data; the workbench routes first check, through mine,
 * that the caller is a doctor of the requested organisation. A referral starts at status "0"; any
 * doctor it involves can read its detail or steps, or accept it (status "1") or refuse it (status
 * "2") while it is still "0", and step records each change. Visit and referral cursors compare
 * yyyyMMddHHmmssSSS strings, and those lists return at most 20 items.
 */
public class OrgRoutes implements StubServer.Routes {

    /** An organisation (hospital) on a referral platform. */
    public static class Org {
        public String id;
        public String shortName;
        public String platId = "";
        public String platName = "";
        public final Set<String> doctors = new LinkedHashSet<>();
        /** PatientBean fields, plus "discharged" ("1") and "opTime" (last visit). */
        public final List<JSONObject> patients = new ArrayList<>();
        /** SpecialService fields (serviceId, serviceName, servicePrice, validDays, priceList) and "buyers" [patientId]. */
        public final List<JSONObject> services = new ArrayList<>();
        /** ServicePackage fields (pkgName, price, serviceDays, serviceList). */
        public final List<JSONObject> packages = new ArrayList<>();
        /** Notices: noticeId, noticeName, createTime. */
        public final List<JSONObject> notices = new ArrayList<>();
    }

    /** A tiered referral: TieredMedicalBean fields, and its steps (curTime, curDesc). */
    public static class Ref {
        public final JSONObject bean = new JSONObject();
        public final List<JSONObject> states = new ArrayList<>();
    }

    public final Map<String, Org> orgs = new LinkedHashMap<>();
    public final List<Ref> refs = new ArrayList<>();
    private int nextRef = 1;

    public synchronized Org org(String id, String shortName, String platId, String platName, String... doctorUids) {
        Org o = orgs.computeIfAbsent(id, k -> new Org());
        o.id = id;
        o.shortName = shortName;
        o.platId = platId;
        o.platName = platName;
        for (String d : doctorUids) {
            o.doctors.add(d);
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    private Org mine(String me, String orgId) {
        Org o = orgs.get(orgId);
        return o != null && o.doctors.contains(me) ? o : null;
    }

    private static JSONObject orgItem(Org o) throws Exception {
        return new JSONObject().put("id", o.id).put("shortName", o.shortName);
    }

    private static JSONArray page(List<JSONObject> items, int pageNo) {
        JSONArray arr = new JSONArray();
        for (int i = (Math.max(1, pageNo) - 1) * 20; i < items.size() && i < Math.max(1, pageNo) * 20; i++) {
            arr.put(items.get(i));
        }
        return arr;
    }

    private Ref ref(String me, String refId) {
        for (Ref r : refs) {
            if (r.bean.optString("refId").equals(refId) && involves(me, r)) {
                return r;
            }
        }
        return null;
    }

    private boolean involves(String me, Ref r) {
        JSONObject b = r.bean;
        Org rec = orgs.get(b.optString("recOrgId"));
        return me.equals(b.optString("refDoctorId")) || me.equals(b.optString("recDoctorId"))
                || me.equals(b.optString("attDoctorId")) || me.equals(b.optString("tubDoctorId"))
                || (rec != null && rec.doctors.contains(me));
    }

    private void step(Ref r, String status, String desc) throws Exception {
        String t = now();
        r.bean.put("status", status).put("curTime", t).put("curDesc", desc).put("msgDesc", desc);
        r.states.add(new JSONObject().put("curTime", t).put("curDesc", desc));
    }

    private String name(StubServer s, String uid) {
        Accounts.Account a = s.accounts.byUid(uid);
        return a == null ? "" : a.name;
    }

    /**
     * A doctor of organisation from refers its patient to organisation to (the add route; another doctor's app does
     * the same): status 0, msgCode 0126070, waiting for the receiving side to accept or refuse.
     */
    public synchronized Ref refer(StubServer s, String refDoctor, Org from, JSONObject patient, Org to, String room,
                                  String intBookType, String explain) throws Exception {
        Ref r = new Ref();
        String t = now();
        r.bean.put("refId", "T" + nextRef++).put("msgCode", "0126070").put("createTime", t)
                .put("patientId", patient.optString("patientId")).put("patientName", patient.optString("patientName"))
                .put("refDoctorId", refDoctor).put("refDoctorName", name(s, refDoctor)).put("refExplain", explain)
                .put("recOrgId", to.id).put("recOrgShortName", to.shortName)
                .put("sugRoomName", room).put("traOrgShortName", from.shortName)
                .put("intBookTypeValue", "20".equals(intBookType) ? "加急预约" : "普通预约");
        step(r, "0", "已提交，待接诊机构处理");
        refs.add(r);
        return r;
    }

    @Override
    public void register(StubServer s) {
        // ---- organisation workbench ----
        s.path("api-web/org/doctor/myOrgs", req -> {
            String me = req.account().uid;
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Org o : orgs.values()) {
                    if (o.doctors.contains(me)) {
                        arr.put(orgItem(o));
                    }
                }
            }
            return StubServer.Reply.ok(arr);
        });
        s.path("api-web/org/patient/*", req -> {
            String me = req.account().uid;
            String kind = req.path.substring(req.path.lastIndexOf('/') + 1);
            JSONObject pa = req.paJson();
            JSONArray arr = new JSONArray();
            synchronized (this) {
                Org o = mine(me, pa.optString("orgId"));
                if (o == null) {
                    return StubServer.Reply.fail("2001", "没有该机构的权限");
                }
                List<JSONObject> visits = new ArrayList<>();
                for (JSONObject p : o.patients) {
                    boolean discharged = "1".equals(p.optString("discharged"));
                    if ("list".equals(kind) && !discharged || "discharged".equals(kind) && discharged) {
                        arr.put(p);
                    } else if ("visits".equals(kind) && !p.optString("opTime").isEmpty()
                            && (pa.optString("opTime").isEmpty() || p.optString("opTime").compareTo(pa.optString("opTime")) < 0)) {
                        visits.add(p);
                    }
                }
                visits.sort((a, b) -> b.optString("opTime").compareTo(a.optString("opTime")));
                if ("visits".equals(kind)) {
                    arr = page(visits, 1);
                }
            }
            return StubServer.Reply.ok(arr);
        });
        s.path("api-web/org/specialService/*", req -> {
            String me = req.account().uid;
            JSONObject pa = req.paJson();
            synchronized (this) {
                Org o = mine(me, pa.optString("orgId"));
                if (o == null) {
                    return StubServer.Reply.fail("2002", "没有该机构的权限");
                }
                if (req.path.endsWith("/list")) {
                    return StubServer.Reply.ok(new JSONArray(o.services));
                }
                JSONArray arr = new JSONArray();
                for (JSONObject svc : o.services) {
                    if (svc.optString("serviceId").equals(pa.optString("serviceId"))) {
                        JSONArray buyers = svc.optJSONArray("buyers");
                        for (JSONObject p : o.patients) {
                            for (int i = 0; buyers != null && i < buyers.length(); i++) {
                                if (buyers.optString(i).equals(p.optString("patientId"))) {
                                    arr.put(p);
                                }
                            }
                        }
                        return StubServer.Reply.ok(arr);
                    }
                }
                return StubServer.Reply.fail("2001", "该服务已下架");
            }
        });
        s.path("api-web/org/servicePkg/list", req -> {
            synchronized (this) {
                Org o = mine(req.account().uid, req.paJson().optString("orgId"));
                return o == null ? StubServer.Reply.fail("2001", "没有该机构的权限") : StubServer.Reply.ok(new JSONArray(o.packages));
            }
        });
        s.path("api-web/org/notice/list", req -> {
            JSONArray arr = new JSONArray();
            synchronized (this) {
                Org o = mine(req.account().uid, req.paJson().optString("orgId"));
                if (o == null) {
                    return StubServer.Reply.fail("2001", "没有该机构的权限");
                }
                for (JSONObject n : o.notices) {
                    arr.put(new JSONObject().put("msgId", n.optString("noticeId")).put("createTime", n.optString("createTime"))
                            .put("msgContent", new JSONObject().put("noticeId", n.optString("noticeId"))
                                    .put("noticeName", n.optString("noticeName")).put("orgId", o.id).toString()));
                }
            }
            return StubServer.Reply.ok(arr);
        });

        // ---- tiered medical care ----
        s.path("api-web/tiered/org/refOrgs", req -> {
            String me = req.account().uid;
            JSONArray arr = new JSONArray();
            synchronized (this) {
                for (Org o : orgs.values()) {
                    if (o.doctors.contains(me) && !o.platId.isEmpty()) {
                        arr.put(new JSONObject().put("orgId", o.id).put("orgShortName", o.shortName).put("platList",
                                new JSONArray().put(new JSONObject().put("platId", o.platId).put("platName", o.platName))));
                    }
                }
            }
            return StubServer.Reply.ok(arr);
        });
        s.path("api-web/tiered/org/recOrgs", req -> {
            req.account();
            JSONObject pa = req.paJson();
            List<JSONObject> found = new ArrayList<>();
            synchronized (this) {
                for (Org o : orgs.values()) {
                    if (o.platId.equals(pa.optString("platId")) && !o.id.equals(pa.optString("orgId"))
                            && o.shortName.contains(pa.optString("keyword"))) {
                        found.add(orgItem(o));
                    }
                }
            }
            return StubServer.Reply.ok(page(found, pa.optInt("pageNo", 1)));
        });
        s.path("api-web/tiered/doctor/list", req -> {
            String me = req.account().uid;
            JSONObject pa = req.paJson();
            String wanted = pa.optString("status");
            List<JSONObject> found = new ArrayList<>();
            synchronized (this) {
                for (Ref r : refs) {
                    // status as the app reads it (TieredMedicalDetailActivity, per msgCode): 0 in process,
                    // 1 accepted with a booked time, 2 refused; one tab each
                    String st = r.bean.optString("status");
                    boolean match = st.equals("process".equals(wanted) ? "0" : "completed".equals(wanted) ? "1" : "2");
                    String cursor = pa.optString("createTime");
                    if (match && involves(me, r)
                            && (cursor.isEmpty() || r.bean.optString("createTime").compareTo(cursor) < 0)) {
                        found.add(r.bean);
                    }
                }
            }
            found.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
            return StubServer.Reply.ok(page(found, 1));
        });
        s.path("api-web/tiered/doctor/add", req -> {
            String me = req.account().uid;
            JSONObject pa = req.paJson();
            synchronized (this) {
                Org from = mine(me, pa.optString("orgId"));
                Org to = orgs.get(pa.optString("recOrgId"));
                if (from == null || to == null || !to.platId.equals(pa.optString("platId"))) {
                    return StubServer.Reply.fail("2001", "接诊机构不在该平台");
                }
                JSONObject patient = null;
                for (JSONObject p : from.patients) {
                    if (p.optString("patientId").equals(pa.optString("patientId"))) {
                        patient = p;
                    }
                }
                if (patient == null) {
                    return StubServer.Reply.fail("2001", "该患者不是本机构患者");
                }
                refer(s, me, from, patient, to, pa.optString("sugRoomName"), pa.optString("intBookType"), pa.optString("refExplain"));
            }
            return StubServer.Reply.ok(new JSONObject());
        });
        s.path("api-web/tiered/doctor/*", req -> {
            String me = req.account().uid;
            JSONObject pa = req.paJson();
            String action = req.path.substring(req.path.lastIndexOf('/') + 1);
            synchronized (this) {
                Ref r = ref(me, pa.optString("refId"));
                if (r == null) {
                    return StubServer.Reply.fail("2001", "该转诊不存在");
                }
                if ("detail".equals(action)) {
                    return StubServer.Reply.ok(r.bean);
                }
                if ("states".equals(action)) {
                    return StubServer.Reply.ok(new JSONArray(r.states));
                }
                if (!"0".equals(r.bean.optString("status"))) {
                    return StubServer.Reply.fail("2002", "该转诊已处理");
                }
                if ("refuse".equals(action)) {
                    r.bean.put("recSuggest", pa.optString("reason")).put("msgCode", "0126080");
                    step(r, "2", "已拒绝：" + pa.optString("reason"));
                } else if ("accept".equals(action)) {
                    r.bean.put("recSuggest", pa.optString("recSuggest")).put("bookTime", pa.optString("bookTime"))
                            .put("isHour", pa.optString("isHour")).put("recRoomName", r.bean.optString("sugRoomName"));
                    // one doctor for an ordinary booking (0126090), two for an urgent one (0126100)
                    boolean one = pa.has("recDoctorId");
                    r.bean.put("msgCode", one ? "0126090" : "0126100").put("recBookTypeValue", one ? "普通预约" : "加急预约");
                    if (one) {
                        r.bean.put("recDoctorId", pa.optString("recDoctorId")).put("recDoctorName", name(s, pa.optString("recDoctorId")));
                    } else {
                        r.bean.put("attDoctorId", pa.optString("attDoctorId")).put("attDoctorName", name(s, pa.optString("attDoctorId")))
                                .put("tubDoctorId", pa.optString("tubDoctorId")).put("tubDoctorName", name(s, pa.optString("tubDoctorId")));
                    }
                    step(r, "1", "已接诊，预约时间 " + pa.optString("bookTime"));
                } else {
                    return StubServer.Reply.fail("300000", "参数错误");
                }
            }
            return StubServer.Reply.ok(new JSONObject());
        });
    }
}
