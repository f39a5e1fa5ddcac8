// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// Health records (patients' records with their pictures, doctors' annotations/approvals, report readings,
// consultation advice), education articles (hot / patient education / continuing education lists, detail,
// likes, favourites, followed authors, comments), the doctor's own articles (authoring, columns, ICD
// search, file objects uploaded by OssUploader), and prescriptions with a medicine catalogue.
// Records, platform articles and medicines come from outside this product (the patient app, the
// platform's editors, the formulary): addRecord/addArticle/addMedicine stand for those.
// All in memory; what a request writes, a later read returns.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps patient profiles, health records with their notes and report readings, articles, follows,
 * a medicine catalogue and prescriptions in memory, and registers routes that read and change them
 * for the older record and article screens and the newer api-web screens. The constructor and the
 * public add methods seed data, and one nextId counter numbers records, notes, readings, articles,
 * medicines and prescriptions. The string-id record lookup and the per-patient lists skip deleted
 * records. Annotating keeps one note per doctor and record. Storing or following a second time
 * undoes it, and a second like fails. Cursor lists give at most 20 items after the given id.
 */
public class RecordRoutes implements StubServer.Routes {

    /** An annotation (old screens) or approval (newer screens) of one doctor on a record. */
    public static class Note {
        public long id;
        public String doctorId;
        public String doctorName;
        public String content;
        public String time;
    }

    /** A report reading: a doctor's reading of a record's report. */
    public static class ReportRead {
        public long id;
        public String doctorId;
        public String doctorName;
        public String content;
        public String time;
    }

    /** A health record of a patient. type: 0 medical record, 1 check, 2 lab test, 3 other, 4 physical exam. */
    public static class Record {
        public long id;
        public String patientId;
        public int type;
        public String fileName;
        public String hospitalName = "";
        public String roomName = "";
        /** yyyy-MM-dd; each reply gives it in the form its screen reads. */
        public String checkTime;
        public String description = "";
        public String healthRecordName = "";
        public boolean deleted;
        public final List<String> pictures = new ArrayList<>();
        public final List<Note> notes = new ArrayList<>();
        public final List<ReportRead> reads = new ArrayList<>();
    }

    /** A patient's health profile, as the patient app fills it in. */
    public static class Profile {
        public String patientId;
        public String name = "";
        public String sex = "1";
        public String age = "";
        public String birthday = "";
        public String avatar = "";
        public String drugAllergy = "";
        public String pastHistory = "";
        public String familyHistory = "";
        public String currentResult = "";
        /** Consultation advice given to this patient: {doctorName, suggestion, endTime}. */
        public final List<String[]> advice = new ArrayList<>();
    }

    /**
     * An article. category: "P" patient education, "C" continuing education. status: 1 published, 2 draft,
     * 3 under review, 0 / 4 returned by the agency / the operator with a note (expand). type: 0 text, 1 video.
     */
    public static class Article {
        public long id;
        public String category = "P";
        public String authorId = "";
        public String authorType = "1";
        public String authorName = "";
        public String title = "";
        public String subTitle = "";
        public String content = "";
        public String titlePicture = "";
        public String bigPicture = "";
        public String createTime;
        public String status = "1";
        public String type = "0";
        public String expand = "0";
        public int wordsCount;
        public int readCount;
        /** The price in yuan ("0" free), and the doctors who bought the article (payment is made outside this server). */
        public String price = "0";
        public final Set<String> boughtBy = new LinkedHashSet<>();
        public JSONArray columnList = new JSONArray();
        public JSONArray icdList = new JSONArray();
        public final Set<String> prideBy = new LinkedHashSet<>();
        public final Set<String> storedBy = new LinkedHashSet<>();
        /** When each doctor stored it, in ms (the favourites list gives it as storeTime). */
        public final Map<String, Long> storeTimes = new LinkedHashMap<>();
        public final List<JSONObject> comments = new ArrayList<>();
    }

    private StubServer server;
    private long nextId = 100;
    public final Map<String, Profile> profiles = new LinkedHashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    /** Followed authors per doctor uid. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    public final List<JSONObject> columns = new ArrayList<>();
    public final List<JSONObject> icds = new ArrayList<>();
    public final List<JSONObject> medicines = new ArrayList<>();
    /** Prescriptions by doctor uid, newest last. */
    public final Map<String, List<JSONObject>> prescriptions = new LinkedHashMap<>();

    public RecordRoutes() {
        // The platform's article columns, ICD catalogue and the formulary the search reads.
        String[] cols = {"健康科普", "慢病管理", "妇幼保健", "用药指导"};
        for (int i = 0; i < cols.length; i++) {
            columns.add(json("columnId", String.valueOf(i + 1), "columnName", cols[i], "for", i < 2 ? "P" : "D"));
        }
        String[][] icd = {{"I10", "原发性高血压"}, {"E11", "2型糖尿病"}, {"J45", "哮喘"}, {"K29", "胃炎"}, {"J18", "肺炎"}};
        for (String[] c : icd) {
            icds.add(json("icdId", c[0], "icdName", c[1]));
        }
        addMedicine(3, "阿莫西林胶囊", "0.25g*24粒", "盒", "口服，一次2粒，一日3次");
        addMedicine(3, "硝苯地平缓释片", "20mg*30片", "盒", "口服，一次1片，一日2次");
        addMedicine(3, "二甲双胍片", "0.5g*20片", "盒", "口服，一次1片，一日3次");
        addMedicine(1, "黄芪", "饮片", "g", "");
        addMedicine(1, "当归", "饮片", "g", "");
        addMedicine(2, "板蓝根颗粒", "10g*20袋", "盒", "开水冲服，一次1袋，一日3次");
    }

    /** The app's timestamp form (yyyyMMddHHmmssSSS), as articles and comments carry their times. */
    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /** A day given as yyyy-MM-dd (the way records are seeded), or now when it is none. */
    private static Date day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }

    private static String stampOf(String dayText) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(day(dayText));
    }

    private static String millisOf(String dayText) {
        return String.valueOf(day(dayText).getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static JSONObject json(String... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put(kv[i], kv[i + 1]);
            }
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A "200" reply whose message is text; the old article requests hand "data" on as the toast text. */
    private static JSONObject said(String text, Object data) throws Exception {
        return new JSONObject().put("code", "200").put("message", text).put("data", data == null ? new JSONObject() : data);
    }

    /** A "000000" reply whose msg is text. */
    private static JSONObject said000(String text) throws Exception {
        return new JSONObject().put("code", "000000").put("msg", text).put("data", new JSONObject());
    }

    // ---- seeding (the patient app, the platform, the formulary) ----

    public synchronized Profile addPatient(String patientId, String name, String sex, String age) {
        Profile p = profiles.computeIfAbsent(patientId, k -> new Profile());
        p.patientId = patientId;
        p.name = name;
        p.sex = sex;
        p.age = age;
        return p;
    }

    public synchronized Record addRecord(String patientId, int type, String fileName, String hospital, String checkTime,
                                         String... pictures) {
        Record r = new Record();
        r.id = nextId++;
        r.patientId = patientId;
        r.type = type;
        r.fileName = fileName;
        r.hospitalName = hospital;
        r.checkTime = checkTime;
        Collections.addAll(r.pictures, pictures);
        records.add(r);
        return r;
    }

    /** A doctor's reading of a record's report (the report-reading request of the message centre). */
    public synchronized ReportRead readReport(long recordId, Accounts.Account doctor, String content) {
        ReportRead rr = new ReportRead();
        rr.id = nextId++;
        rr.doctorId = doctor.uid;
        rr.doctorName = doctor.name;
        rr.content = content;
        rr.time = now();
        record(recordId).reads.add(rr);
        return rr;
    }

    public synchronized Article addArticle(String category, String authorId, String authorName, String title, String content) {
        Article a = new Article();
        a.id = nextId++;
        a.category = category;
        a.authorId = authorId;
        a.authorName = authorName;
        a.authorType = authorId.isEmpty() ? "2" : "1";
        a.title = title;
        a.content = content;
        a.createTime = stamp();
        articles.add(a);
        return a;
    }

    public synchronized JSONObject addMedicine(int prescType, String name, String spec, String unit, String usage) {
        JSONObject m = json("medicineId", String.valueOf(nextId++), "medicineName", name, "displayName", name,
                "specification", spec, "unit", unit, "usage", usage);
        try {
            m.put("prescType", prescType).put("medicineLimit", 0).put("posison", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        medicines.add(m);
        return m;
    }

    public synchronized Record record(long id) {
        for (Record r : records) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized Article article(String id) {
        for (Article a : articles) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Record record(String id) {
        try {
            Record r = record(Long.parseLong(id));
            return r == null || r.deleted ? null : r;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Record> recordsOf(String patientId) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (!r.deleted && r.patientId.equals(patientId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Cursor paging: the items after the one whose id is lastId ("" from the start), 20 at most. */
    private static <T> List<T> page(List<T> all, String lastId, java.util.function.Function<T, String> id) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (id.apply(all.get(i)).equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size())));
    }

    // ---- JSON shapes ----

    private JSONObject oldItem(Record r) {
        return json("recordId", String.valueOf(r.id), "filename", r.fileName, "hospitalName", r.hospitalName,
                "checkTime", stampOf(r.checkTime), "type", String.valueOf(r.type));
    }

    private Note noteOf(Record r, String doctorId) {
        for (Note n : r.notes) {
            if (n.doctorId.equals(doctorId)) {
                return n;
            }
        }
        return null;
    }

    private JSONObject item(Record r, String doctorId) throws Exception {
        JSONObject o = json("id", String.valueOf(r.id), "fileName", r.fileName, "hospitalName", r.hospitalName,
                "roomName", r.roomName, "checkTime", stampOf(r.checkTime), "descripiton", r.description,
                "healthRecordName", r.healthRecordName, "optTime", stampOf(r.checkTime), "patientId", r.patientId);
        o.put("recorderType", r.type).put("reportCount", String.valueOf(r.reads.size()));
        JSONArray pics = new JSONArray();
        for (String p : r.pictures) {
            pics.put(p);
        }
        o.put("picList", pics);
        Note mine = noteOf(r, doctorId);
        o.put("approvaId", mine == null ? "" : String.valueOf(mine.id));
        o.put("approvaContent", mine == null ? "" : mine.content);
        return o;
    }

    private JSONObject articleJson(Article a, String uid) throws Exception {
        JSONObject o = json("id", String.valueOf(a.id), "articleId", String.valueOf(a.id), "title", a.title,
                "subTitle", a.subTitle, "desc", a.subTitle, "content", a.content, "titlePicture", a.titlePicture,
                "bigPicture", a.bigPicture, "createtime", a.createTime, "createTime", a.createTime, "date", a.createTime,
                "effectTime", a.createTime, "authorId", a.authorId, "authorType", a.authorType, "authorName", a.authorName,
                "authorAvatar", "", "type", a.type, "status", a.status, "expand", a.expand, "price", a.price,
                "isBuy", a.boughtBy.contains(uid) ? "1" : "0",
                "isShare", "0", "shareURI", "");
        o.put("readCount", String.valueOf(a.readCount)).put("prideCount", String.valueOf(a.prideBy.size()))
                .put("wordsCount", a.wordsCount).put("columnList", a.columnList).put("icdList", a.icdList)
                .put("isStore", a.storedBy.contains(uid) ? "1" : "0").put("isPride", a.prideBy.contains(uid) ? "1" : "0")
                .put("isAttentionAuthor", follows.getOrDefault(uid, Collections.emptySet()).contains(a.authorId) ? "1" : "0");
        return o;
    }

    private JSONObject articleList(List<Article> list, String uid) throws Exception {
        JSONArray items = new JSONArray();
        JSONArray stored = new JSONArray();
        for (Article a : list) {
            items.put(articleJson(a, uid));
        }
        for (Article a : articles) {
            if (a.storedBy.contains(uid)) {
                stored.put(new JSONObject().put("articleId", a.id));
            }
        }
        return new JSONObject().put("articleList", items).put("storeList", stored);
    }

    private List<Article> published(String category) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if ("1".equals(a.status) && (category == null || category.equals(a.category))) {
                out.add(a);
            }
        }
        return out;
    }

    @Override
    public void register(StubServer s) {
        this.server = s;
        registerOldRecords(s);
        registerNewRecords(s);
        registerEducation(s);
        registerAuthoring(s);
        registerPrescriptions(s);
    }

    // ---- health records, older screens (IP_PORT paths and Control.do) ----

    private void registerOldRecords(StubServer s) {
        s.path("doctor/check/patienthealth", req -> {
            req.account();
            String pid = req.paJson().optString("patientId");
            Profile p;
            synchronized (this) {
                p = profiles.get(pid);
            }
            if (p == null) {
                return StubServer.Reply.fail200("01", "患者不存在");
            }
            JSONObject patient = json("patientName", p.name, "sex", p.sex, "birthday", p.birthday, "age", p.age,
                    "avatar", p.avatar, "drugAllergy", p.drugAllergy, "pastHistory", p.pastHistory,
                    "familyHistory", p.familyHistory, "currentResult", p.currentResult);
            JSONArray follow = new JSONArray();
            for (String[] a : p.advice) {
                follow.put(json("doctorName", a[0], "suggestion", a[1], "endTime", millisOf(a[2]), "status", "2"));
            }
            return StubServer.Reply.ok200(new JSONObject().put("patient", patient).put("followUpList", follow));
        });
        oldList(s, "doctor/patient/recordList", "recordFilelist", 0);
        oldList(s, "doctor/patient/checkList", "checkList", 1);
        oldList(s, "doctor/patient/hyList", "hyList", 2);
        oldList(s, "doctor/patient/otherList", "otherList", 3);
        s.service("IHealthRecordService_findDRecordById", req -> {
            req.account();
            Record r = record(req.data().optJSONObject("model").optString("id"));
            if (r == null) {
                return StubServer.Reply.fail200("01", "病历不存在");
            }
            JSONObject model = json("id", String.valueOf(r.id), "patientId", r.patientId, "hospitalName", r.hospitalName,
                    "roomName", r.roomName, "checkTime", millisOf(r.checkTime), "fileName", r.fileName, "descripiton", r.description);
            return StubServer.Reply.ok200(new JSONObject().put("model", model));
        });
        s.service("IHealthRecordService_findRecordPictureList", req -> {
            req.account();
            Record r = record(req.data().optJSONObject("model").optString("id"));
            JSONArray pics = new JSONArray();
            if (r != null) {
                for (String p : r.pictures) {
                    pics.put(new JSONObject().put("picture", p));
                }
            }
            return StubServer.Reply.ok200(pics);
        });
        s.service("IRecorderDiagnoseService_find", req -> {
            req.account();
            Record r = record(req.data().optJSONObject("model").optString("fileId"));
            JSONArray notes = new JSONArray();
            if (r != null) {
                synchronized (this) {
                    for (Note n : r.notes) {
                        notes.put(json("id", String.valueOf(n.id), "fileId", String.valueOf(r.id), "doctorId", n.doctorId,
                                "doctorName", n.doctorName, "content", n.content, "diagnoseTime", n.time));
                    }
                }
            }
            return StubServer.Reply.ok200(notes);
        });
        // the 病历 entry's page (ElectronicMedicalDetalisActivity's web view): the record, its pictures and notes
        s.path("findEleHealthById.do", req -> {
            StringBuilder b = new StringBuilder();
            synchronized (this) {
                Record r = record(req.get("id"));
                if (r == null) {
                    return StubServer.Reply.page("病历不存在", "");
                }
                b.append("<p>医院：").append(r.hospitalName).append("</p><p>科室：").append(r.roomName)
                        .append("</p><p>就诊日期：").append(r.checkTime).append("</p><p>").append(r.description).append("</p>");
                for (String pic : r.pictures) {
                    b.append("<img src=\"/File/RecorderDownLoad.do?fileName=").append(pic).append("\"/>");
                }
                for (Note n : r.notes) {
                    b.append("<p>").append(n.doctorName).append("批注：").append(n.content).append("</p>");
                }
                return StubServer.Reply.page(r.fileName, b.toString());
            }
        });
        s.service("IRecorderDiagnoseService_add", req -> {
            Accounts.Account a = req.account();
            JSONObject model = req.data().optJSONObject("model");
            // editing one's own annotation sends the note's id instead of the record's
            Record r = model.has("id") ? recordOfNote(model.optString("id"), a.uid) : record(model.optString("fileId"));
            String content = model.optString("content").trim();
            if (r == null) {
                return StubServer.Reply.fail200("01", "病历不存在");
            }
            if (content.isEmpty()) {
                return StubServer.Reply.fail200("01", "批注内容不能为空");
            }
            annotate(r, a, content);
            return said("批注成功", null);
        });
    }

    private void oldList(StubServer s, String path, String key, int type) {
        s.path(path, req -> {
            req.account();
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (Record r : recordsOf(req.paJson().optString("patientId"))) {
                    if (r.type == type || (type == 3 && r.type > 3)) {
                        list.put(oldItem(r));
                    }
                }
            }
            return StubServer.Reply.ok200(new JSONObject().put(key, list));
        });
    }

    /** The record that holds this doctor's note of that id. */
    private synchronized Record recordOfNote(String noteId, String doctorId) {
        for (Record r : records) {
            Note n = noteOf(r, doctorId);
            if (!r.deleted && n != null && String.valueOf(n.id).equals(noteId)) {
                return r;
            }
        }
        return null;
    }

    /** A doctor's annotation: one per doctor and record, a later one replaces the text. */
    private synchronized Note annotate(Record r, Accounts.Account a, String content) {
        Note n = noteOf(r, a.uid);
        if (n == null) {
            n = new Note();
            n.id = nextId++;
            n.doctorId = a.uid;
            r.notes.add(n);
        }
        n.doctorName = a.name;
        n.content = content;
        n.time = now();
        return n;
    }

    // ---- health records, newer screens (api-web/doctor/healthrecord/*) ----

    private void registerNewRecords(StubServer s) {
        s.path("api-web/doctor/healthrecord/home", req -> {
            String uid = req.account().uid;
            String pid = req.paJson().optString("patientId");
            synchronized (this) {
                Profile p = profiles.get(pid);
                if (p == null) {
                    return StubServer.Reply.fail("2010", "患者不存在");
                }
                JSONObject patient = json("patientId", p.patientId, "patientName", p.name, "sex", p.sex, "age", p.age,
                        "avatar", p.avatar);
                JSONArray list = new JSONArray();
                for (Record r : recordsOf(pid)) {
                    if (r.type != 4) {
                        list.put(item(r, uid));
                    }
                }
                return StubServer.Reply.ok(new JSONObject().put("patient", patient).put("recordList", list)
                        .put("adviceList", advice(p)));
            }
        });
        s.path("api-web/doctor/healthrecord/list", req -> {
            String uid = req.account().uid;
            JSONObject pa = req.paJson();
            int type = pa.optInt("recordType", 5);
            synchronized (this) {
                List<Record> all = new ArrayList<>();
                for (Record r : recordsOf(pa.optString("patientId"))) {
                    if (type == 5 || r.type == type) {
                        all.add(r);
                    }
                }
                return StubServer.Reply.ok(items(page(all, pa.optString("lastId"), r -> String.valueOf(r.id)), uid));
            }
        });
        s.path("api-web/doctor/healthrecord/reportReadAll", req -> {
            String uid = req.account().uid;
            JSONObject pa = req.paJson();
            synchronized (this) {
                List<Record> all = new ArrayList<>();
                for (Record r : recordsOf(pa.optString("patientId"))) {
                    if (!r.reads.isEmpty()) {
                        all.add(r);
                    }
                }
                return StubServer.Reply.ok(items(page(all, pa.optString("lastOptTime"), r -> stampOf(r.checkTime)), uid));
            }
        });
        s.path("api-web/doctor/healthrecord/detail", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                Record r = record(req.paJson().optString("id"));
                if (r == null) {
                    return StubServer.Reply.fail("2010", "该病历已被删除");
                }
                return StubServer.Reply.ok(item(r, uid));
            }
        });
        s.path("api-web/doctor/healthrecord/reportReadList", req -> {
            req.account();
            JSONObject pa = req.paJson();
            synchronized (this) {
                Record r = record(pa.optString("id"));
                if (r == null) {
                    return StubServer.Reply.fail("2010", "该病历已被删除");
                }
                JSONArray list = new JSONArray();
                for (ReportRead rr : page(r.reads, pa.optString("lastId"), x -> String.valueOf(x.id))) {
                    Accounts.Account d = server.accounts.byUid(rr.doctorId);
                    list.put(json("reportInterId", String.valueOf(rr.id), "doctorId", rr.doctorId,
                            "doctorName", rr.doctorName, "avatar", d == null ? "" : d.avatar, "doctorTitle", "",
                            "doctorExports", "", "hospitalName", "", "roomName", "",
                            "reportInterContent", rr.content, "reportInterTime", rr.time));
                }
                return StubServer.Reply.ok(list);
            }
        });
        s.path("api-web/doctor/healthrecord/consultAdvice", req -> {
            req.account();
            synchronized (this) {
                Profile p = profiles.get(req.paJson().optString("patientId"));
                return StubServer.Reply.ok(p == null ? new JSONArray() : advice(p));
            }
        });
        s.path("api-web/doctor/healthrecord/approvalList", req -> {
            req.account();
            synchronized (this) {
                Record r = record(req.paJson().optString("healthRecordId"));
                if (r == null) {
                    return StubServer.Reply.fail("2010", "该病历已被删除");
                }
                JSONArray list = new JSONArray();
                for (Note n : page(r.notes, req.paJson().optString("approvaId"), x -> String.valueOf(x.id))) {
                    list.put(json("approvaId", String.valueOf(n.id), "doctorId", n.doctorId, "doctorName", n.doctorName,
                            "approvaContent", n.content, "approvaTime", n.time));
                }
                return StubServer.Reply.ok(list);
            }
        });
        s.path("api-web/doctor/healthrecord/approvalSubmit", req -> {
            Accounts.Account a = req.account();
            JSONObject pa = req.paJson();
            Record r = record(pa.optString("healthRecordId"));
            if (r == null) {
                return StubServer.Reply.fail("2010", "该病历已被删除");
            }
            String content = pa.optString("content").trim();
            if (content.isEmpty()) {
                return StubServer.Reply.fail("300002", "请输入批注内容");
            }
            Note n = annotate(r, a, content);
            return StubServer.Reply.ok(json("approvaId", String.valueOf(n.id), "approvaContent", n.content));
        });
    }

    private JSONArray items(List<Record> list, String uid) throws Exception {
        JSONArray out = new JSONArray();
        for (Record r : list) {
            out.put(item(r, uid));
        }
        return out;
    }

    private static JSONArray advice(Profile p) throws Exception {
        JSONArray out = new JSONArray();
        for (String[] a : p.advice) {
            out.put(json("doctorName", a[0], "suggestion", a[1], "endTime", a[2]));
        }
        return out;
    }

    // ---- education: lists, article detail, like, favourite, follow, comments ----

    private void registerEducation(StubServer s) {
        s.service("IArticleService_findHostArticleListDoctor", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                List<Article> hot = published(null);
                hot.sort((x, y) -> Integer.compare(y.readCount, x.readCount));
                return StubServer.Reply.ok200(articleList(hot, uid));
            }
        });
        s.service("IArticleService_findDoctorPArticle", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                return StubServer.Reply.ok200(articleList(published("P"), uid));
            }
        });
        s.service("IArticleService_findDoctorCArticle", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                return StubServer.Reply.ok200(articleList(published("C"), uid));
            }
        });
        s.path("api-web/doctor/article/detail", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                Article a = article(req.paJson().optString("articleId"));
                if (a == null) {
                    return StubServer.Reply.fail("300002", "文章不存在");
                }
                a.readCount++;
                return StubServer.Reply.ok(articleJson(a, uid));
            }
        });
        s.service("IArticleCommentService_addPrideArticle", req -> {
            Accounts.Account d = req.account();
            synchronized (this) {
                Article a = article(req.data().optJSONObject("model").optString("id"));
                if (a == null) {
                    return StubServer.Reply.fail200("01", "文章不存在");
                }
                if (!a.prideBy.add(d.uid)) {
                    return StubServer.Reply.fail200("01", "您已点过赞");
                }
                return said("点赞成功", "点赞成功");
            }
        });
        s.service("IArticleStoreService_addStoreArticle", req -> {
            Accounts.Account d = req.account();
            synchronized (this) {
                Article a = article(req.data().optJSONObject("model").optString("articleId"));
                if (a == null) {
                    return StubServer.Reply.fail200("01", "文章不存在");
                }
                boolean stored = a.storedBy.add(d.uid);
                if (stored) {
                    a.storeTimes.put(d.uid, System.currentTimeMillis());
                } else {
                    a.storedBy.remove(d.uid);
                }
                String text = stored ? "收藏成功" : "取消收藏成功";
                return said(text, text);
            }
        });
        s.service("IArticleStoreService_findStoreArticle", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                JSONArray list = new JSONArray();
                for (Article a : articles) {
                    if (a.storedBy.contains(uid)) {
                        list.put(articleJson(a, uid).put("storeTime", String.valueOf(a.storeTimes.get(uid))));
                    }
                }
                return StubServer.Reply.ok200(list);
            }
        });
        s.service("IArticleService_followAuthorD", req -> {
            String uid = req.account().uid;
            String author = req.data().optJSONObject("model").optString("authorId");
            synchronized (this) {
                Set<String> mine = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                boolean now = mine.add(author);
                if (!now) {
                    mine.remove(author);
                }
                String text = now ? "关注成功" : "取消关注成功";
                return said(text, text);
            }
        });
        s.service("IArticleCommentService_add", req -> {
            Accounts.Account d = req.account();
            JSONObject model = req.data().optJSONObject("model");
            String content = model.optString("content").trim();
            synchronized (this) {
                Article a = article(model.optString("articleId"));
                if (a == null) {
                    return StubServer.Reply.fail200("01", "文章不存在");
                }
                if (content.isEmpty()) {
                    return StubServer.Reply.fail200("01", "评论内容不能为空");
                }
                a.comments.add(json("uid", d.uid, "content", content, "articleId", String.valueOf(a.id),
                        "createTime", stamp(), "commentName", d.name, "avatar", d.avatar, "utype", "1"));
                return said("评论成功", null).put("systime", String.valueOf(System.currentTimeMillis()));
            }
        });
        s.path("find/article/commentlist", req -> {
            req.account();
            synchronized (this) {
                Article a = article(req.paJson().optString("articleId"));
                JSONArray list = new JSONArray();
                if (a != null) {
                    for (int i = a.comments.size() - 1; i >= 0; i--) {
                        list.put(a.comments.get(i));
                    }
                }
                return StubServer.Reply.ok200(new JSONObject().put("commentList", list));
            }
        });
    }

    // ---- article authoring (api-web/doctor/article/*, oss/*) ----

    private void registerAuthoring(StubServer s) {
        s.path("api-web/doctor/article/mine", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                List<Article> mine = new ArrayList<>();
                for (int i = articles.size() - 1; i >= 0; i--) {
                    if (articles.get(i).authorId.equals(uid)) {
                        mine.add(articles.get(i));
                    }
                }
                JSONArray list = new JSONArray();
                for (Article a : page(mine, req.paJson().optString("lastArticleId"), x -> String.valueOf(x.id))) {
                    list.put(articleJson(a, uid));
                }
                return StubServer.Reply.ok(list);
            }
        });
        s.path("api-web/doctor/article/get", req -> {
            String uid = req.account().uid;
            synchronized (this) {
                Article a = article(req.paJson().optString("articleId"));
                return a == null ? StubServer.Reply.fail("300002", "文章不存在") : StubServer.Reply.ok(articleJson(a, uid));
            }
        });
        s.path("api-web/doctor/article/save", req -> {
            Accounts.Account d = req.account();
            JSONObject pa = req.paJson();
            if (pa.optString("title").trim().isEmpty()) {
                return StubServer.Reply.fail("300002", "请输入文章标题");
            }
            synchronized (this) {
                Article a = pa.optString("articleId").isEmpty() ? null : article(pa.optString("articleId"));
                if (a == null) {
                    a = addArticle("P", d.uid, d.name, "", "");
                }
                if (!a.authorId.equals(d.uid)) {
                    return StubServer.Reply.fail("300002", "无权修改该文章");
                }
                a.title = pa.optString("title");
                a.subTitle = pa.optString("desc");
                a.content = pa.optString("content");
                a.bigPicture = pa.optString("bigPicture");
                a.titlePicture = a.bigPicture;
                a.wordsCount = pa.optInt("wordsCount");
                a.columnList = pa.optJSONArray("columnList") == null ? new JSONArray() : pa.optJSONArray("columnList");
                a.icdList = pa.optJSONArray("icdList") == null ? new JSONArray() : pa.optJSONArray("icdList");
                // mode 1 submits the article for review; other modes keep it a draft.
                a.status = "1".equals(pa.optString("mode")) ? "3" : "2";
                return StubServer.Reply.ok(articleJson(a, d.uid));
            }
        });
        s.path("api-web/doctor/article/operate", req -> {
            String uid = req.account().uid;
            JSONObject pa = req.paJson();
            synchronized (this) {
                Article a = article(pa.optString("articleId"));
                if (a == null || !a.authorId.equals(uid)) {
                    return StubServer.Reply.fail("300002", "文章不存在");
                }
                // a draft is deleted; an article returned with a note goes back to review
                if ("2".equals(a.status)) {
                    articles.remove(a);
                    return said000("删除成功");
                }
                if ("0".equals(a.status) || "4".equals(a.status)) {
                    a.status = "3";
                    return said000("已重新提交审核");
                }
                return StubServer.Reply.fail("300002", "该文章不能操作");
            }
        });
        s.path("api-web/doctor/article/columns", req -> {
            req.account();
            synchronized (this) {
                JSONArray patient = new JSONArray();
                JSONArray doctor = new JSONArray();
                for (JSONObject c : columns) {
                    ("P".equals(c.optString("for")) ? patient : doctor).put(c);
                }
                return StubServer.Reply.ok(new JSONObject().put("patientList", patient).put("doctorList", doctor));
            }
        });
        s.path("api-web/doctor/icd/search", req -> {
            req.account();
            JSONObject pa = req.paJson();
            String key = pa.optString("keyword");
            int pageNo = Math.max(1, pa.optInt("pageNo", 1));
            List<JSONObject> hit = new ArrayList<>();
            for (JSONObject c : icds) {
                if (key.isEmpty() || c.optString("icdName").contains(key) || c.optString("icdId").contains(key)) {
                    hit.add(c);
                }
            }
            int from = Math.min((pageNo - 1) * 20, hit.size());
            return StubServer.Reply.ok(new JSONArray(hit.subList(from, Math.min(from + 20, hit.size()))));
        });
        s.path("api-web/oss/upload", req -> {
            req.account();
            JSONObject pa = req.paJson();
            String name = pa.optString("objectKey");
            if (name.isEmpty()) {
                return StubServer.Reply.fail("300002", "缺少文件名");
            }
            server.files.put(name, Base64.getDecoder().decode(pa.optString("content")));
            return StubServer.Reply.ok(json("objectKey", name));
        });
        s.path("api-web/oss/download", req -> {
            req.account();
            byte[] data = server.files.get(req.paJson().optString("objectKey"));
            if (data == null) {
                return StubServer.Reply.fail("300002", "文件不存在");
            }
            return StubServer.Reply.ok(json("content", Base64.getEncoder().encodeToString(data)));
        });
    }

    // ---- prescriptions and the medicine catalogue ----

    private void registerPrescriptions(StubServer s) {
        s.path("api-web/doctor/medicine/search", req -> {
            req.account();
            JSONObject pa = req.paJson();
            String name = pa.optString("medicineName");
            int type = pa.optInt("prescType");
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject m : medicines) {
                    if ((type == 0 || m.optInt("prescType") == type) && m.optString("medicineName").contains(name)) {
                        list.put(new JSONObject(m.toString()));
                    }
                }
            }
            return StubServer.Reply.ok(list);
        });
        s.path("api-web/doctor/prescription/submit", req -> {
            Accounts.Account d = req.account();
            JSONObject pa = req.paJson();
            JSONObject presc = pa.optJSONObject("prescription");
            if (presc == null || presc.optJSONArray("medicineList") == null || presc.optJSONArray("medicineList").length() == 0) {
                return StubServer.Reply.fail("300002", "请添加药品");
            }
            String pid = pa.optString("patientId");
            synchronized (this) {
                Profile p = profiles.get(pid);
                presc.put("prescId", String.valueOf(nextId++)).put("createTime", now()).put("patientId", pid)
                        .put("patientName", p == null ? "" : p.name).put("bizId", pa.optString("bizId"))
                        .put("doctorName", d.name);
                StringBuilder names = new StringBuilder();
                JSONArray meds = presc.getJSONArray("medicineList");
                for (int i = 0; i < meds.length(); i++) {
                    names.append(i == 0 ? "" : "、").append(meds.getJSONObject(i).optString("medicineName"));
                }
                presc.put("medicineName", names.toString());
                prescriptions.computeIfAbsent(d.uid, k -> new ArrayList<>()).add(presc);
                return StubServer.Reply.ok(html(presc));
            }
        });
        s.path("api-web/doctor/prescription/list", req -> {
            String uid = req.account().uid;
            JSONObject pa = req.paJson();
            String pid = pa.optString("patientId");
            synchronized (this) {
                List<JSONObject> all = new ArrayList<>();
                List<JSONObject> mine = prescriptions.getOrDefault(uid, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (pid.isEmpty() || pid.equals(mine.get(i).optString("patientId"))) {
                        all.add(mine.get(i));
                    }
                }
                return StubServer.Reply.ok(new JSONArray(page(all, pa.optString("lastPrescId"), x -> x.optString("prescId"))));
            }
        });
        s.path("api-web/doctor/prescription/detail", req -> {
            String uid = req.account().uid;
            String id = req.paJson().optString("prescId");
            synchronized (this) {
                for (JSONObject p : prescriptions.getOrDefault(uid, new ArrayList<>())) {
                    if (p.optString("prescId").equals(id)) {
                        return StubServer.Reply.ok(p);
                    }
                }
            }
            return StubServer.Reply.fail("300002", "处方不存在");
        });
    }

    /** The prescription sheet the app shows after sending it. */
    private static String html(JSONObject presc) throws Exception {
        StringBuilder b = new StringBuilder("<html><body><h3>处方</h3><p>患者：")
                .append(presc.optString("patientName")).append("</p><ul>");
        JSONArray meds = presc.getJSONArray("medicineList");
        for (int i = 0; i < meds.length(); i++) {
            JSONObject m = meds.getJSONObject(i);
            b.append("<li>").append(m.optString("medicineName")).append(' ').append(m.optString("medicineNum"))
                    .append(m.optString("unit")).append(' ').append(m.optString("usage")).append("</li>");
        }
        return b.append("</ul><p>医嘱：").append(presc.optString("doctorAdvice")).append("</p></body></html>").toString();
    }
}
