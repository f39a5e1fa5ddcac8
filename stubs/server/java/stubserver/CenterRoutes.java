// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The "me" tab: weekly consultation slots and outpatient schedule, reply templates, feedback, the service
// settings' help pages, the doctor's QR picture,
// income and payouts (cash to a bank card), and wallet recharge orders. Payment itself is never
// made here: an order stays unpaid until a payment client reports otherwise, which none does.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CenterRoutes implements StubServer.Routes {

    static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    static final String[] TEMPLATE_GROUPS = {"YuYue", "BingQing", "ZiXun"};

    /** One recharge order of a doctor's wallet. */
    public static class Order {
        public String orderId;
        public String uid;
        public String amount;
        public String payType;
        public String status = "unpaid";
    }

    /** One cash withdrawal to a bank card. */
    public static class Payout {
        public String uid;
        public int bankId;
        public String bankName;
        public String accountNumber;
        public String accountName;
        public String money;
        public String createTime;
        public String id;
    }

    /** One paid service order credited to a doctor. */
    public static class Income {
        public String id;
        public String uid;
        public String patName;
        public String serviceName;
        public String serviceType;
        public String packageid;
        public String total;
        public String docBalance;
        public String createTime;
        /** 0 frozen, 1 settled. */
        public String balanceStatus = "1";
    }

    /** Weekly slots by uid: day -> bit set (1 morning, 2 afternoon, 4 night). */
    public final Map<String, JSONObject> consultTimes = new HashMap<>();
    public final Map<String, JSONObject> departTimes = new HashMap<>();
    /** Reply templates by uid. */
    public final Map<String, List<JSONObject>> templates = new HashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Payout> payouts = new ArrayList<>();
    public final List<Income> incomes = new ArrayList<>();
    /** Messages each doctor pushed to patients (createTime, pat_name, messContent), by uid. */
    public final Map<String, List<JSONObject>> pushed = new HashMap<>();
    /** Special medical records of each doctor's patients (SpecialRecordBean fields), by uid. */
    public final Map<String, List<JSONObject>> specialRecords = new HashMap<>();
    /**
     * Patient groups each doctor runs (groupId, groupAbbreviation, logoUrl, peopleCount; in detail groupName,
     * introduction, startTime, endTime and "service" [{serviceType, account}]; "patientIds": its members among
     * the doctor's patients), by uid.
     */
    public final Map<String, List<JSONObject>> groups = new HashMap<>();
    /** Each doctor's paid services: prices and on/off states (sz online, zz referral, ly message, hz group, mz face). */
    public final Map<String, JSONObject> services = new HashMap<>();
    /** Each doctor's VIP service packages (VipPackageBean fields), by uid. */
    public final Map<String, List<JSONObject>> packages = new HashMap<>();
    /** Each doctor's profile: "doctor" (OwnInfoBean fields), "experts" [{icdId, icdName}], "practice". */
    public final Map<String, JSONObject> profiles = new HashMap<>();
    /** Hospitals a doctor can practise at: hospitalId, hospitalName, cityId, rooms [{roomId, roomName}]. */
    public final List<JSONObject> hospitals = new ArrayList<>();
    /** The disease dictionary a doctor picks his expertise from: icdId, icdName, roomId (the treating department). */
    public final List<JSONObject> icds = new ArrayList<>();
    /** Clinical titles the doctor can choose: id -> name (the ids skip 4, as the profile-completion screen counts them). */
    public final Map<String, String> titles = new java.util.LinkedHashMap<>();
    /** Teaching titles the doctor can choose: id -> name ("-1" none), in the order the profile's picker lists them. */
    public final Map<String, String> teacherTitles = new java.util.LinkedHashMap<>();
    /** Each doctor's practice institutions: firstPractice, inReview (a change waiting for audit), otherPractice. */
    public final Map<String, JSONObject> practices = new HashMap<>();
    /** Bank dictionary served to the bank picker: id -> name. */
    public final Map<Integer, String> banks = new java.util.LinkedHashMap<>();
    private long nextId = 1;

    public CenterRoutes() {
        banks.put(1, "中国工商银行");
        banks.put(2, "中国建设银行");
        banks.put(3, "中国农业银行");
        banks.put(4, "招商银行");
        titles.put("1", "主任医师");
        titles.put("2", "副主任医师");
        titles.put("3", "主治医师");
        titles.put("5", "住院医师");
        String[] teaching = {"无", "教授", "副教授", "讲师", "助教"};
        for (int i = 0; i < teaching.length; i++) {
            teacherTitles.put(String.valueOf(i - 1), teaching[i]);
        }
    }

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.path("api-web/individual/doctor/consultationtime", req -> weekly(req, consultTimes, "individual"));
        server.path("api-web/individual/doctor/updateconsultationtime", req -> saveWeekly(req, consultTimes));
        server.path("api-web/depart/doctor/dtinfo", req -> weekly(req, departTimes, "departinfo"));
        server.path("api-web/depart/doctor/updatedeparttime", req -> saveWeekly(req, departTimes));

        server.service("ITemplateService_getAlltemplate", this::templateList);
        server.service("ITemplateService_updateAlltemplate", this::templateUpdate);
        server.service("IComplaintService_add", this::complaint);

        server.service("IDictionaryService_find", req -> bankList(req, ""));
        server.service("IDictionaryService_findBank", req -> bankList(req,
                req.data().optJSONObject("model") == null ? "" : req.data().optJSONObject("model").optString("view")));
        server.service("IApplyTakecashService_add", this::applyCash);
        server.service("IOrderService_findDocOrder", req -> orderPage(req, false));
        server.service("IOrderService_findDocPayOrder", req -> orderPage(req, true));

        server.service("IPatientMessageService_findPushMessage", req -> {
            JSONObject page = page(req, pushed);
            return StubServer.Reply.ok200(new JSONObject().put("messageList", page.get("list")));
        });
        server.service("ISpecialRecordService_myRecordList", req -> StubServer.Reply.ok200(page(req, specialRecords)));
        server.path("api-web/doctor/find/groupList", req -> StubServer.Reply.ok(
                new JSONObject().put("list", new JSONArray(groups.getOrDefault(req.account().uid, new ArrayList<>())))));
        server.path("api-web/doctor/group/detail", this::groupDetail);
        server.path("api-web/doctor/group/findExit", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : groups.getOrDefault(req.account().uid, new ArrayList<>())) {
                list.put(new JSONObject().put("groupId", g.optString("groupId")).put("peopleCount", g.optString("peopleCount"))
                        .put("abbreviation", g.optString("groupAbbreviation")).put("logo", g.optString("logoUrl")));
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        server.path("api-web/doctor/group/findByGroupId", this::groupPatients);

        server.path("api-web/doctor/base/query", req -> StubServer.Reply.ok(profile(req.account())));
        server.path("api-web/doctor/base/update", this::updateProfile);
        server.path("api-web/doctor/base/perfect", this::perfectProfile);
        server.path("api-web/doctor/practice/upload", req -> upload(req, "practice"));
        server.path("api-web/doctor/qualifications/upload", req -> upload(req, "qualification"));
        server.path("api-web/doctor/head/uploadV2", req -> upload(req, "head"));
        server.path("api-web/doctor/practice/certification", this::certify);
        server.path("api-web/doctor/icd/findIcdListByRoomId", this::icdList);
        server.path("api-web/doctor/find/hospitallist", req -> {
            req.account();
            String city = req.paJson().optString("cityId");
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject h : hospitals) {
                    if (city.isEmpty() || city.equals(h.optString("cityId"))) {
                        list.put(new JSONObject().put("hospitalId", h.getString("hospitalId"))
                                .put("hospitalName", h.getString("hospitalName")));
                    }
                }
            }
            return StubServer.Reply.ok(list);
        });
        server.path("api-web/doctor/find/secondRoom", req -> {
            req.account();
            JSONObject h = hospital(req.paJson().optString("hospitalId"));
            return StubServer.Reply.ok(h == null ? new JSONArray() : h.getJSONArray("rooms"));
        });

        server.path("api-web/doctor/myinfo/titlelist", req -> {
            req.account();
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> t : titles.entrySet()) {
                list.put(new JSONObject().put("titleId", t.getKey()).put("titleName", t.getValue()).put("isAudit", "0"));
            }
            return StubServer.Reply.ok(new JSONObject().put("list", list));
        });
        server.path("api-web/doctor/title/updateTitle", this::updateTitle);
        server.path("api-web/doctor/getTwoDimessionShare", req -> {
            Accounts.Account a = req.account();
            JSONObject doctor = profile(a).getJSONObject("doctor");
            JSONObject share = new JSONObject().put("title", doctor.optString("doctorName") + "医生的名片")
                    .put("desc", doctor.optString("hospitalName") + " " + doctor.optString("roomName"))
                    .put("avatar", doctor.optString("avatar"))
                    .put("url", cardUrl(a.uid));
            return StubServer.Reply.ok(share.toString());
        });
        // the doctor's QR picture (the profile's binaryPicture): a QR code of his card address
        server.path("File/DoctorBinaryDownLoad.do", req -> {
            Accounts.Account a = server.accounts.byUid(req.get("doctorId"));
            return a == null ? null : qrPng(cardUrl(a.uid));
        });
        server.path("api-web/doctor/myinfo/prainstitutions", req -> StubServer.Reply.ok(practice(req.account().uid)));
        server.path("api-web/doctor/practice/updatePractice", this::updatePractice);
        server.path("api-web/doctor/othersinfo/prainstitutions", req -> StubServer.Reply.ok(practice(req.paJson().optString("doctorId"))));

        server.path("findServiceHelp.do", this::serviceHelp);
        server.service("IDoctorService_findPackage", this::packageList);
        server.service("IPackageService_update", this::servicePrices);
        server.service("IPackageService_AddandUpdatepackage", this::savePackage);

        server.path("pay-core-web/pay/payAccountRecharge", this::recharge);
        server.path("pay-core-web/pay/payQueryInstitution", this::payQuery);
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private synchronized Object weekly(Req req, Map<String, JSONObject> store, String key) throws Exception {
        String uid = req.account().uid;
        JSONObject week = store.get(uid);
        if (week == null) {
            week = new JSONObject();
            for (String d : DAYS) {
                week.put(d, "0");
            }
        }
        return StubServer.Reply.ok(new JSONObject().put(key, week));
    }

    private synchronized Object saveWeekly(Req req, Map<String, JSONObject> store) throws Exception {
        String uid = req.account().uid;
        JSONObject pa = req.paJson();
        JSONObject week = new JSONObject();
        for (String d : DAYS) {
            int v = pa.optInt(d, 0);
            if (v < 0 || v > 7) {
                return StubServer.Reply.fail("300000", "时间段错误");
            }
            week.put(d, String.valueOf(v));
        }
        store.put(uid, week);
        return StubServer.Reply.ok(new JSONObject());
    }

    private synchronized Object templateList(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject data = new JSONObject();
        for (String g : TEMPLATE_GROUPS) {
            data.put(g, new JSONArray());
        }
        for (JSONObject t : templates.getOrDefault(uid, new ArrayList<>())) {
            int type = Integer.parseInt(t.getString("type"));
            data.getJSONArray(TEMPLATE_GROUPS[type]).put(t);
        }
        return StubServer.Reply.ok200(data);
    }

    private synchronized Object templateUpdate(Req req) throws Exception {
        String uid = req.account().uid;
        List<JSONObject> list = templates.computeIfAbsent(uid, k -> new ArrayList<>());
        JSONObject data = req.data();
        JSONArray del = data.optJSONArray("delList");
        for (int i = 0; del != null && i < del.length(); i++) {
            String id = del.getJSONObject(i).optString("id");
            list.removeIf(t -> t.optString("id").equals(id));
        }
        JSONArray changed = data.optJSONArray("mList");
        for (int i = 0; changed != null && i < changed.length(); i++) {
            JSONObject m = changed.getJSONObject(i);
            String type = m.optString("type");
            if (!type.matches("[012]")) {
                return StubServer.Reply.fail200("01", "模板类型错误");
            }
            JSONObject t = null;
            for (JSONObject old : list) {
                if (old.optString("id").equals(m.optString("id"))) {
                    t = old;
                }
            }
            if (t == null) {
                t = new JSONObject().put("id", newId()).put("doctorId", uid);
                list.add(t);
            }
            t.put("type", type).put("content", m.optString("content"));
        }
        return StubServer.Reply.ok200("模板已保存");
    }

    private synchronized Object complaint(Req req) throws Exception {
        JSONObject model = req.data().optJSONObject("model");
        if (model == null || model.optString("compContent").trim().isEmpty()) {
            return StubServer.Reply.fail200("01", "内容不能为空");
        }
        feedback.add(new JSONObject(model.toString()).put("uid", req.account().uid));
        return StubServer.Reply.ok200(new JSONObject());
    }

    private synchronized Object bankList(Req req, String name) throws Exception {
        req.account();
        JSONArray arr = new JSONArray();
        for (Map.Entry<Integer, String> b : banks.entrySet()) {
            if (b.getValue().contains(name)) {
                arr.put(new JSONObject().put("id", b.getKey()).put("type", "bank")
                        .put("view", b.getValue()).put("value", String.valueOf(b.getKey())).put("isValid", 1));
            }
        }
        return StubServer.Reply.ok200(arr);
    }

    private synchronized Object applyCash(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject m = req.data().optJSONObject("model");
        if (m == null) {
            return StubServer.Reply.fail200("01", "参数错误");
        }
        double money;
        try {
            money = Double.parseDouble(m.optString("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0 || money > balance(uid)) {
            return StubServer.Reply.fail200("01", "提现金额错误");
        }
        if (m.optString("accountNumber").isEmpty() || m.optString("accountName").isEmpty()) {
            return StubServer.Reply.fail200("01", "银行卡信息不完整");
        }
        Payout p = new Payout();
        p.uid = uid;
        p.bankId = m.optInt("bankId");
        p.bankName = m.optString("bankName");
        p.accountNumber = m.optString("accountNumber");
        p.accountName = m.optString("accountName");
        p.money = m.optString("money");
        p.id = newId();
        p.createTime = String.valueOf(System.currentTimeMillis());
        payouts.add(p);
        return StubServer.Reply.ok200(new JSONObject());
    }

    /** The doctor's balance: credited income less the cash taken out. */
    synchronized double balance(String uid) {
        double sum = 0;
        for (Income i : incomes) {
            if (i.uid.equals(uid)) {
                sum += Double.parseDouble(i.docBalance);
            }
        }
        for (Payout p : payouts) {
            if (p.uid.equals(uid)) {
                sum -= Double.parseDouble(p.money);
            }
        }
        return sum;
    }

    /** Income (or payout) list after the item with model.id, page.pagesize items, newest first. */
    private synchronized Object orderPage(Req req, boolean payOut) throws Exception {
        String uid = req.account().uid;
        JSONObject data = req.data();
        String after = data.optJSONObject("model") == null ? "" : data.optJSONObject("model").optString("id");
        int size = data.optJSONObject("page") == null ? 10 : data.optJSONObject("page").optInt("pagesize", 10);
        List<JSONObject> rows = new ArrayList<>();
        if (payOut) {
            for (Payout p : payouts) {
                if (p.uid.equals(uid)) {
                    rows.add(0, new JSONObject().put("id", p.id).put("serviceName", p.bankName)
                            .put("createTime", p.createTime).put("total", p.money).put("docBalance", p.money)
                            .put("balanceStatus", "0"));
                }
            }
        } else {
            for (Income i : incomes) {
                if (i.uid.equals(uid)) {
                    rows.add(0, new JSONObject().put("id", i.id).put("patName", i.patName)
                            .put("serviceName", i.serviceName).put("serviceType", i.serviceType)
                            .put("packageid", i.packageid).put("createTime", i.createTime)
                            .put("total", i.total).put("docBalance", i.docBalance)
                            .put("balanceStatus", i.balanceStatus));
                }
            }
        }
        int from = 0;
        for (int k = 0; k < rows.size() && !after.isEmpty(); k++) {
            if (rows.get(k).optString("id").equals(after)) {
                from = k + 1;
            }
        }
        JSONArray page = new JSONArray();
        for (int k = from; k < rows.size() && page.length() < size; k++) {
            page.put(rows.get(k));
        }
        JSONObject doctor = new JSONObject().put("docAccount", String.valueOf((long) balance(uid)))
                .put("headSculpture", req.account().avatar);
        return StubServer.Reply.ok200(new JSONObject().put("doctor", doctor).put("orderList", page));
    }

    private synchronized Object recharge(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject pa = req.paJson();
        int amount;
        try {
            amount = Integer.parseInt(pa.optString("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return StubServer.Reply.fail("300000", "充值金额错误");
        }
        Order o = new Order();
        o.orderId = "R" + newId();
        o.uid = uid;
        o.amount = String.valueOf(amount);
        o.payType = pa.optString("payType");
        orders.add(o);
        return StubServer.Reply.ok(new JSONObject().put("orderId", o.orderId)
                .put("orderString", "orderId=" + o.orderId + "&amount=" + o.amount));
    }

    private synchronized Object payQuery(Req req) throws Exception {
        req.account();
        String id = req.paJson().optString("orderId");
        for (Order o : orders) {
            if (o.orderId.equals(id)) {
                return StubServer.Reply.ok(new JSONObject().put("orderId", o.orderId)
                        .put("amount", o.amount).put("status", o.status));
            }
        }
        return StubServer.Reply.fail("300000", "订单不存在");
    }

    /** One page (data.page.curpage from 1, pagesize) of the doctor's rows: list, totalcount, totalpage. */
    private synchronized JSONObject page(Req req, Map<String, List<JSONObject>> store) throws Exception {
        List<JSONObject> rows = store.getOrDefault(req.account().uid, new ArrayList<>());
        JSONObject page = req.data().optJSONObject("page");
        int size = page == null ? 20 : Math.max(1, page.optInt("pagesize", 20));
        int cur = page == null ? 1 : Math.max(1, page.optInt("curpage", 1));
        JSONArray list = new JSONArray();
        for (int k = (cur - 1) * size; k < rows.size() && list.length() < size; k++) {
            list.put(rows.get(k));
        }
        return new JSONObject().put("list", list).put("totalcount", String.valueOf(rows.size()))
                .put("totalpage", String.valueOf((rows.size() + size - 1) / size));
    }

    /** The doctor's paid services (prices and on/off states), made all off on first use. */
    public synchronized JSONObject service(String uid) throws Exception {
        JSONObject srv = services.get(uid);
        if (srv == null) {
            srv = new JSONObject().put("id", newId()).put("doctorid", uid);
            for (String k : new String[] {"sz", "zz", "ly", "hz", "mz"}) {
                srv.put(k + "Price", "0").put(k + "Status", "0");
            }
            services.put(uid, srv);
        }
        return srv;
    }

    static final String[][] SERVICE_NAMES = {{"sz", "视频咨询"}, {"ly", "留言咨询"}, {"zz", "转诊"}, {"hz", "会诊"}, {"mz", "面诊"}};

    /**
     * The service settings' help pages: type=service tells what each paid service is, type=nums the prices
     * that the doctors who offer each service ask now (how many, lowest to highest).
     */
    private synchronized Object serviceHelp(Req req) throws Exception {
        String type = req.get("type");
        StringBuilder b = new StringBuilder("<ul>");
        for (String[] kind : SERVICE_NAMES) {
            if ("service".equals(type)) {
                b.append("<li>").append(kind[1]).append("：开启后，患者可在患者端向您购买").append(kind[1])
                        .append("服务，价格由您设定，不低于1元</li>");
            } else if ("nums".equals(type)) {
                int count = 0;
                double low = 0;
                double high = 0;
                for (JSONObject srv : services.values()) {
                    if ("1".equals(srv.optString(kind[0] + "Status"))) {
                        double price = srv.optDouble(kind[0] + "Price", 0);
                        low = count == 0 ? price : Math.min(low, price);
                        high = count == 0 ? price : Math.max(high, price);
                        count++;
                    }
                }
                b.append("<li>").append(kind[1]).append("：").append(count == 0 ? "暂无医生开通"
                        : count + "位医生开通，价格" + fmt(low) + "元至" + fmt(high) + "元").append("</li>");
            } else {
                return StubServer.Reply.page("没有该帮助", "");
            }
        }
        return StubServer.Reply.page("service".equals(type) ? "服务说明" : "参考价格", b.append("</ul>").toString());
    }

    private static String fmt(double yuan) {
        return yuan == Math.floor(yuan) ? String.valueOf((long) yuan) : String.valueOf(yuan);
    }

    /** The doctor's services and packages; "systime" (ms) tells which packages have ended. */
    private synchronized Object packageList(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject data = new JSONObject().put("server", new JSONArray().put(service(uid)))
                .put("packList", new JSONArray(packages.getOrDefault(uid, new ArrayList<>())));
        return StubServer.Reply.ok200(data).put("systime", String.valueOf(System.currentTimeMillis()));
    }

    /** Saves prices and states; a service switched on needs a price of at least 1 yuan. */
    private synchronized Object servicePrices(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject f = req.data().optJSONObject("fservice");
        if (f == null) {
            return StubServer.Reply.fail200("01", "参数错误");
        }
        JSONObject srv = service(uid);
        for (String k : new String[] {"sz", "zz", "ly", "hz", "mz"}) {
            String status = f.optString(k + "Status", srv.optString(k + "Status"));
            String price = f.optString(k + "Price", srv.optString(k + "Price"));
            double value;
            try {
                value = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                value = -1;
            }
            if ("1".equals(status) && value < 1) {
                return StubServer.Reply.fail200("01", "服务价格错误");
            }
        }
        for (String k : new String[] {"sz", "zz", "ly", "hz", "mz"}) {
            srv.put(k + "Status", f.optString(k + "Status", srv.optString(k + "Status")));
            srv.put(k + "Price", f.optString(k + "Price", srv.optString(k + "Price")));
        }
        return StubServer.Reply.ok200(new JSONObject());
    }

    /** Adds a package (no id) or renews one (id); one package of each type, priced. */
    private synchronized Object savePackage(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject m = req.data().optJSONObject("model");
        if (m == null || !m.optString("packType").matches("[012]")) {
            return StubServer.Reply.fail200("01", "服务包类型错误");
        }
        double price;
        try {
            price = Double.parseDouble(m.optString("packPrice"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return StubServer.Reply.fail200("01", "服务包价格错误");
        }
        List<JSONObject> list = packages.computeIfAbsent(uid, k -> new ArrayList<>());
        JSONObject pack = null;
        boolean isNew = m.optString("id").isEmpty() || "0".equals(m.optString("id"));
        for (JSONObject p : list) {
            if (!isNew && p.optString("id").equals(m.optString("id"))) {
                pack = p;
            } else if (isNew && p.optString("packType").equals(m.optString("packType"))) {
                return StubServer.Reply.fail200("01", "该类型的服务包已存在");
            }
        }
        if (pack == null) {
            pack = new JSONObject().put("id", newId()).put("doctorid", uid).put("peopleCount", "0");
            list.add(pack);
        }
        for (String k : new String[] {"packType", "packPrice", "szCount", "lyCount", "brmzCount", "qymzCount",
                "orgerHz", "patientCount", "onlineTime", "valid"}) {
            pack.put(k, m.optString(k));
        }
        pack.put("orgerZz", m.optString("orgerZz", "0"));
        long now = System.currentTimeMillis();
        int months = Math.max(1, m.optInt("valid", 1));
        pack.put("createTime", String.valueOf(now)).put("endTime", String.valueOf(now + months * 30L * 86400000L));
        return StubServer.Reply.ok200(new JSONObject());
    }

    /** The doctor's profile, made from his account on first use; doctor.status is the account's audit status. */
    public synchronized JSONObject profile(Accounts.Account a) throws Exception {
        JSONObject p = profiles.get(a.uid);
        if (p == null) {
            JSONObject doctor = new JSONObject().put("doctorId", a.uid).put("doctorName", a.name)
                    .put("avatar", a.avatar).put("sex", "").put("birthday", "").put("doctorEmail", "")
                    .put("doctorDescription", "").put("doctorTitle", "").put("teacherTitle", "")
                    .put("hospitalId", "").put("hospitalName", "").put("roomId", "").put("roomName", "");
            p = new JSONObject().put("doctor", doctor).put("experts", new JSONArray())
                    .put("practice", new JSONObject()).put("updateStatus", "0");
            profiles.put(a.uid, p);
        }
        p.getJSONObject("doctor").put("status", String.valueOf(a.status))
                .put("binaryPicture", "https://" + server.hostPort() + "File/DoctorBinaryDownLoad.do?doctorId=" + a.uid);
        return p;
    }

    /** The address of the doctor's card, which his QR code holds and sharing sends. */
    private String cardUrl(String uid) {
        return "https://" + server.hostPort() + "h5/doctor/card?doctorId=" + uid;
    }

    private static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Writes the fields sent in pa.doctor (a teaching title with its name), and the expertise list when pa.experts
     * is sent; the name can't be emptied.
     */
    private synchronized Object updateProfile(Req req) throws Exception {
        Accounts.Account a = req.account();
        JSONObject pa = req.paJson();
        JSONObject sent = pa.optJSONObject("doctor");
        if (sent != null && sent.has("doctorName") && sent.optString("doctorName").trim().isEmpty()) {
            return StubServer.Reply.fail("300000", "姓名不能为空");
        }
        JSONObject doctor = profile(a).getJSONObject("doctor");
        for (java.util.Iterator<String> k = sent == null ? java.util.Collections.<String>emptyIterator() : sent.keys(); k.hasNext(); ) {
            String key = k.next();
            doctor.put(key, sent.get(key));
        }
        if (doctor.has("doctorName")) {
            a.name = doctor.optString("doctorName");
        }
        if (sent != null && sent.has("teacherTitle")) {
            doctor.put("teacherTitleName", teacherTitles.getOrDefault(sent.optString("teacherTitle"), ""));
        }
        if (pa.has("experts")) {
            profile(a).put("experts", pa.getJSONArray("experts"));
        }
        return StubServer.Reply.ok(new JSONObject());
    }

    /** Diseases of a department (every department when no roomId), whose name has icdName, 20 a page. */
    private synchronized Object icdList(Req req) throws Exception {
        req.account();
        JSONObject pa = req.paJson();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : icds) {
            if ((pa.optString("roomId").isEmpty() || pa.optString("roomId").equals(c.optString("roomId")))
                    && c.optString("icdName").contains(pa.optString("icdName"))) {
                found.add(c);
            }
        }
        JSONArray page = new JSONArray();
        for (int k = (Math.max(1, pa.optInt("page", 1)) - 1) * 20; k < found.size() && page.length() < 20; k++) {
            page.put(found.get(k));
        }
        return StubServer.Reply.ok(page);
    }

    /** One of the doctor's groups in detail: the group and its priced services. */
    private synchronized Object groupDetail(Req req) throws Exception {
        String id = req.paJson().optString("groupId");
        for (JSONObject g : groups.getOrDefault(req.account().uid, new ArrayList<>())) {
            if (g.optString("groupId").equals(id)) {
                JSONArray service = g.optJSONArray("service");
                return StubServer.Reply.ok(new JSONObject().put("group", g)
                        .put("service", service == null ? new JSONArray() : service));
            }
        }
        return StubServer.Reply.fail("300000", "群组不存在");
    }

    /** The members of one of the doctor's groups, as his patient lists show them. */
    private synchronized Object groupPatients(Req req) throws Exception {
        String uid = req.account().uid;
        ClinicRoutes clinic = req.server.routes(ClinicRoutes.class);
        for (JSONObject g : groups.getOrDefault(uid, new ArrayList<>())) {
            if (g.optString("groupId").equals(req.paJson().optString("groupId"))) {
                JSONArray list = new JSONArray();
                JSONArray ids = g.optJSONArray("patientIds") == null ? new JSONArray() : g.getJSONArray("patientIds");
                for (int i = 0; i < ids.length(); i++) {
                    ClinicRoutes.Patient p = clinic.patient(uid, ids.getString(i));
                    if (p != null) {
                        list.put(new JSONObject().put("patientId", p.id).put("patientName", p.name).put("avatar", p.avatar)
                                .put("cityName", p.cityName).put("reMark", p.remark).put("IMID", p.imId));
                    }
                }
                return StubServer.Reply.ok(list);
            }
        }
        return StubServer.Reply.fail("300000", "群组不存在");
    }

    /** A doctor's practice institutions (empty first practice until one is set). */
    public synchronized JSONObject practice(String uid) throws Exception {
        JSONObject p = practices.get(uid);
        if (p == null) {
            p = new JSONObject().put("firstPractice", new JSONObject()).put("inReview", new JSONObject())
                    .put("otherPractice", new JSONArray());
            practices.put(uid, p);
        }
        return p;
    }

    /**
     * A new first practice: a hospital and one of its departments as the hospital search serves them
     * (where some doctor works). It waits for the audit as the practice "inReview".
     */
    private synchronized Object updatePractice(Req req) throws Exception {
        String uid = req.account().uid;
        JSONObject pa = req.paJson();
        DoctorRoutes doctors = req.server.routes(DoctorRoutes.class);
        for (Accounts.Account a : req.server.accounts.all()) {
            DoctorRoutes.Profile p = doctors.profile(a.uid);
            if (p.hospitalId.equals(pa.optString("hospitalId")) && p.roomId.equals(pa.optString("roomId"))
                    && !p.roomId.isEmpty()) {
                practice(uid).put("inReview", new JSONObject().put("oneLevelId", p.hospitalId)
                        .put("oneLevelName", p.hospital).put("secLevelId", p.roomId).put("secLevelName", p.room));
                return StubServer.Reply.ok(new JSONObject());
            }
        }
        return StubServer.Reply.fail("300000", "请选择医院和科室");
    }

    /** Sets the clinical title by id; an id outside the dictionary is refused. */
    private synchronized Object updateTitle(Req req) throws Exception {
        Accounts.Account a = req.account();
        String id = req.paJson().optString("titleId");
        if (!titles.containsKey(id)) {
            return StubServer.Reply.fail("300000", "职称不存在");
        }
        profile(a).getJSONObject("doctor").put("doctorTitle", id).put("doctorTitleName", titles.get(id));
        return StubServer.Reply.ok(new JSONObject());
    }

    synchronized JSONObject hospital(String id) {
        for (JSONObject h : hospitals) {
            if (h.optString("hospitalId").equals(id)) {
                return h;
            }
        }
        return null;
    }

    /**
     * The first-time basic profile: name (2 to 6 characters), a known hospital and one of its rooms.
     * The doctor then waits for certification (status 9).
     */
    private synchronized Object perfectProfile(Req req) throws Exception {
        Accounts.Account a = req.account();
        JSONObject pa = req.paJson();
        JSONObject sent = pa.optJSONObject("doctor");
        if (sent == null) {
            return StubServer.Reply.fail("300000", "参数错误");
        }
        String name = sent.optString("doctorName").trim();
        if (name.length() < 2 || name.length() > 6) {
            return StubServer.Reply.fail("300000", "姓名长度错误");
        }
        JSONObject h = hospital(sent.optString("hospitalId"));
        JSONObject room = null;
        JSONArray rooms = h == null ? new JSONArray() : h.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).optString("roomId").equals(sent.optString("roomId"))) {
                room = rooms.getJSONObject(i);
            }
        }
        if (h == null || room == null) {
            return StubServer.Reply.fail("300000", "请选择医院和科室");
        }
        JSONObject doctor = profile(a).getJSONObject("doctor");
        for (java.util.Iterator<String> k = sent.keys(); k.hasNext(); ) {
            String key = k.next();
            doctor.put(key, sent.get(key));
        }
        doctor.put("hospitalName", h.getString("hospitalName")).put("roomName", room.getString("roomName"));
        if (titles.containsKey(sent.optString("doctorTitle"))) {
            doctor.put("doctorTitleName", titles.get(sent.optString("doctorTitle")));
        }
        profile(a).put("experts", pa.optJSONArray("export") == null ? new JSONArray() : pa.getJSONArray("export"));
        a.name = name;
        a.status = 9;
        practice(a.uid).put("firstPractice", new JSONObject().put("oneLevelId", h.getString("hospitalId"))
                .put("oneLevelName", h.getString("hospitalName")).put("secLevelId", room.getString("roomId"))
                .put("secLevelName", room.getString("roomName")));
        return StubServer.Reply.ok(new JSONObject().put("status", "9"));
    }

    /** Keeps an uploaded picture under a new name (served back by /File/...DownLoad.do) and answers its path (an avatar: its name and address). */
    private synchronized Object upload(Req req, String kind) throws Exception {
        Accounts.Account a = req.account();
        byte[] picture = req.uploadedImage();
        if (picture == null || picture.length == 0) {
            return StubServer.Reply.fail("200001", "图片为空");
        }
        String name = kind + "_" + a.uid + "_" + newId() + ".jpg";
        req.server.files.put(name, picture);
        JSONObject answer = new JSONObject().put("path", name);
        if ("head".equals(kind)) {
            profile(a).getJSONObject("doctor").put("avatar", name);
            a.avatar = name;
            answer.put("avatar", name).put("originalAvatar",
                    "https://" + req.server.hostPort() + "File/DoctorDownLoad.do?fileName=" + name);
        }
        return StubServer.Reply.ok(answer);
    }

    /**
     * Professional certification: certificate type and number, and both licence pictures among the
     * uploads. The doctor then waits for the audit (status 10).
     */
    private synchronized Object certify(Req req) throws Exception {
        Accounts.Account a = req.account();
        JSONObject auth = req.paJson().optJSONObject("authentication");
        if (auth == null || auth.optString("cerType").isEmpty() || auth.optString("cerCode").isEmpty()) {
            return StubServer.Reply.fail("300000", "请填写证件信息");
        }
        if (!req.server.files.containsKey(auth.optString("qualificationCertificate"))
                || !req.server.files.containsKey(auth.optString("practiceCertificate"))) {
            return StubServer.Reply.fail("300000", "请上传资格证和执业证");
        }
        JSONObject practice = profile(a).getJSONObject("practice");
        for (String k : new String[] {"cerType", "cerCode", "qualificationCertificate", "qualificationCode",
                "practiceCertificate", "practiceCode"}) {
            practice.put(k, auth.optString(k));
        }
        a.status = 10;
        return StubServer.Reply.ok(new JSONObject().put("status", "10"));
    }
}
