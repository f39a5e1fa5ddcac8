/*
 * Exercises the message tab from a fresh start. Each test queues messages on the stub server for
 * the seeded doctor; openMessageTab then logs in, gets home through the clinic tab test's helper,
 * opens the tab and polls until the server marks every queued message received. Tab rows are
 * cursor rows found by their msg_biz_type column, and the helpers map a type to its row, the view
 * it shows and the screen it opens. Lists inside those screens are searched by the text they show.
 * The queued message objects stay in the test's hands, so assertions read on the server what the
 * app did to them: dealt, refuseReason and replies.
 */
package com.zenvator.doctor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.ClinicTabJobTest;
import com.zenvator.doctor.ui.consult.SendMessageOutTimeActivity;
import com.zenvator.doctor.ui.consult.ShowSheetSzActivity;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.ui.message.consultation.ConsultMessageActivity;
import com.zenvator.doctor.ui.message.consultation.HzConsultationMsgActivity;
import com.zenvator.doctor.ui.message.referral.DoctorReferralListActivity;
import com.zenvator.doctor.ui.message.referral.ReferralPatientDetailsActivity;
import com.zenvator.doctor.ui.message.service.MemberServiceDealActivity;
import com.zenvator.doctor.ui.message.service.MemberServiceMsgActivity;
import com.zenvator.doctor.ui.message.systemMsg.SystemMsgActivity;
import com.zenvator.doctor.ui.message.systemMsg.SystemMsgDetailsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.zenvator.doctor.AppTestRunner;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ClinicRoutes;
import stubserver.ImRoutes;
import stubserver.MessageRoutes;
import stubserver.StubServer;

/**
 * The message tab's jobs, from the program's start: log in, open the message tab, where the
 * messages queued on the server have arrived by push, and follow a row.
 */
@RunWith(AppTestRunner.class)
public class MessageTabJobTest {

    private StubServer server;
    private MessageRoutes messages;
    private Accounts.Account me;
    /**
     * Set by openMessageTab and used by the row and navigation helpers, so openMessageTab has to
     * run before any of them.
     */
    private AppDriver app;
    private MobileMedicalHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        messages = server.routes(MessageRoutes.class);
        me = server.accounts.add("13800000001", "secret1", 2);
        // The name is set on the account object add returns, the one the server serves for this
        // doctor.
        me.name = "张医生";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, passes the first-use guide and opens the message tab once the queued messages arrived. */
    private void openMessageTab() {
        app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        // The clinic tab test's shared helper returns the home activity, the screen the tab's list
        // is read from.
        home = ClinicTabJobTest.home(app);
        app.tap(R.id.home_tab_message);
        // Polls for up to 100 rounds of 100 ms until no queued message is still unreceived; the
        // assertion then fails with the server's call log, which shows how far the app got.
        for (int i = 0; i < 100 && !allReceived(); i++) {
            app.run(100);
        }
        assertTrue("the queued messages arrived by push; calls " + server.calls, allReceived());
        // The extra wait lets the list show the messages that just arrived.
        app.run(500);
    }

    /**
     * True when no queued message for this doctor is still unreceived; an empty queue also counts
     * as all received.
     */
    private boolean allReceived() {
        for (MessageRoutes.Msg m : messages.messages(me.uid)) {
            if (!m.received) {
                return false;
            }
        }
        return true;
    }

    private ListView rows() {
        return (ListView) home.findViewById(R.id.lv_message);
    }

    /**
     * Scans the adapter rows in order and returns the first whose msg_biz_type column equals the
     * given type; a cursor adapter's getItem returns its cursor moved to that row. If no row
     * matches, it throws with the screen's text.
     */
    private int rowOf(int bizType) {
        ListView list = rows();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            if (c.getInt(c.getColumnIndex("msg_biz_type")) == bizType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + bizType + " on " + app.screen());
    }

    private View rowView(int bizType) {
        // Resolves the type to its row index and gets that row's view through the clinic tab
        // test's helper.
        return ClinicTabJobTest.shownRow(app, rows(), rowOf(bizType));
    }

    private <T extends Activity> T openRow(int bizType, Class<T> screen) {
        // The tap goes through the list item, and the wait fails unless the given screen comes to
        // the front within ten seconds.
        app.tapItem(rows(), rowOf(bizType));
        return app.waitFor(screen, 10000);
    }

    /** Taps a view inside the row of a screen's list that shows the given text. */
    private void tapIn(Activity screen, int listId, String shown, int viewId) {
        ListView list = (ListView) screen.findViewById(listId);
        app.tap(ClinicTabJobTest.shownRow(app, list, ClinicTabJobTest.rowWith(list, shown)).findViewById(viewId));
    }

    /** Taps the row of a screen's list that shows the given text. */
    private void tapRow(Activity screen, int listId, String shown) {
        ListView list = (ListView) screen.findViewById(listId);
        app.tapItem(list, ClinicTabJobTest.rowWith(list, shown));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void back() {
        // Finishes the front screen directly instead of pressing back, then lets the app settle
        // for half a second.
        app.current().finish();
        app.run(500);
    }

    @Test
    public void overviewShowsEachKindWithItsLatestMessageAndUnreadMark() throws Exception {
        // Two notices of the same type should share one row that shows the later text, which the
        // screen check below confirms.
        messages.queue(me.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第一条通知", new JSONObject());
        messages.queue(me.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第二条通知", new JSONObject());
        messages.queue(me.uid, "1", "0101010", "1", null, "d2", "李医生", "转诊", "李医生向您转诊了患者王五",
                new JSONObject().put("patientId", "p1"));
        openMessageTab();

        String screen = app.screen();
        assertTrue(screen, screen.contains("系统通知 | ") && screen.contains("第二条通知"));
        assertTrue(screen, screen.contains("李医生向您转诊了患者王五"));
        View badge = rowView(8).findViewById(R.id.tv_message_unreadcount);
        assertEquals("the notices' row is marked unread", View.VISIBLE, badge.getVisibility());

        // reading the notices clears their mark; the referral stays unread
        openRow(8, com.zenvator.doctor.ui.message.systemMsg.SystemMsgActivity.class);
        // After returning, the extra wait lets the overview refresh before the unread badges are
        // read.
        back();
        app.waitFor(MobileMedicalHomeActivity.class, 5000);
        app.run(1000);
        assertEquals(View.GONE, rowView(8).findViewById(R.id.tv_message_unreadcount).getVisibility());
        assertEquals(View.VISIBLE, rowView(1).findViewById(R.id.tv_message_unreadcount).getVisibility());
    }

    @Test
    public void referralMessageOpensTheReferredPatient() throws Exception {
        // The patient is seeded both as a clinic patient and as a record patient; the name, sex
        // and age given here are what the details screen is checked against.
        server.routes(ClinicRoutes.class).addPatient(me.uid, "p1", "王五", "1");
        server.routes(stubserver.RecordRoutes.class).addPatient("p1", "王五", "0", "45");
        messages.queue(me.uid, "1", "0101010", "1", null, "d2", "李医生", "转诊", "李医生向您转诊了患者王五",
                new JSONObject().put("patientId", "p1").put("patientName", "王五").put("doctorName", "李医生"));
        // The second referral names a patient seeded nowhere; it only has to appear in the list.
        messages.queue(me.uid, "1", "0101010", "1", null, "d3", "孙医生", "转诊", "孙医生向您转诊了患者周八",
                new JSONObject().put("patientId", "p4").put("patientName", "周八").put("doctorName", "孙医生"));
        openMessageTab();

        DoctorReferralListActivity list = openRow(1, DoctorReferralListActivity.class);
        app.run(1500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("李医生向您转诊了患者王五") && screen.contains("孙医生向您转诊了患者周八"));
        // The row is found by the text it shows, and the tap goes to its llayout_main view rather
        // than to the list item.
        tapIn(list, R.id.lv_main, "患者王五", R.id.llayout_main);
        ReferralPatientDetailsActivity details = app.waitFor(ReferralPatientDetailsActivity.class, 10000);
        app.run(1500);
        assertEquals("王五", text(details, R.id.tvPatientName));
        assertEquals("女", text(details, R.id.tvPatientSex));
        assertEquals("45岁", text(details, R.id.tvPatientAge));
    }

    @Test
    public void systemNoticeIsReadInFull() throws Exception {
        messages.queue(me.uid, "8", "0109010", "1", null, "0", "平台", "系统通知", "平台将于周六维护",
                new JSONObject().put("content", "周六零点至六点暂停服务"));
        messages.queue(me.uid, "8", "0109010", "1", null, "0", "平台", "系统通知", "新版本已发布",
                new JSONObject().put("content", "新版本支持视频问诊"));
        openMessageTab();

        SystemMsgActivity list = openRow(8, SystemMsgActivity.class);
        app.run(1500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("平台将于周六维护") && screen.contains("新版本已发布"));
        // The tap goes to the tag view inside the second notice's row; the detail must show the
        // content field from that message's JSON.
        tapIn(list, R.id.lv_system_msg, "新版本已发布", R.id.tv_system_msg_item_tag);
        SystemMsgDetailsActivity details = app.waitFor(SystemMsgDetailsActivity.class, 10000);
        app.run(500);
        assertEquals("新版本支持视频问诊", text(details, R.id.tv_deal_with_detail_content));
    }

    @Test
    public void memberServiceRequestsAreAcceptedOrRefused() throws Exception {
        MessageRoutes.Msg first = messages.queue(me.uid, "7", "0101040", "2", null, "p3", "钱七", "会员服务",
                "钱七申请购买服务包", new JSONObject().put("patientId", "p3").put("packageId", "k1").put("orderId", "o1"));
        MessageRoutes.Msg second = messages.queue(me.uid, "7", "0101040", "2", null, "p5", "吴九", "会员服务",
                "吴九申请购买服务包", new JSONObject().put("patientId", "p5").put("packageId", "k2").put("orderId", "o2"));
        openMessageTab();

        MemberServiceMsgActivity list = openRow(7, MemberServiceMsgActivity.class);
        app.run(1500);
        tapIn(list, R.id.lv_member_service, "钱七申请", R.id.tv_member_service_item_deal);
        MemberServiceDealActivity deal = app.waitFor(MemberServiceDealActivity.class, 10000);
        app.run(200);
        // A positive width shows that the deal screen laid out its health section.
        assertTrue(deal.findViewById(R.id.ll_member_service_healthy).getWidth() > 0);
        app.tap(R.id.tvApplySheetOk);
        app.waitFor(MemberServiceMsgActivity.class, 10000);
        app.run(1500);
        // dealt on the server-side message records the doctor's choice once the screen returns to
        // the list.
        assertEquals("accepted", first.dealt);

        // refusing needs a reason: an empty one is refused by the screen
        tapIn(list, R.id.lv_member_service, "吴九申请", R.id.tv_member_service_item_deal);
        app.waitFor(MemberServiceDealActivity.class, 10000);
        app.tap(R.id.tvApplySheetNo);
        app.run(1000);
        // dealt still empty shows the refusal without a reason never reached the server.
        assertEquals("", second.dealt);
        app.type(R.id.et_member_service_reason, "本周已约满");
        app.tap(R.id.tvApplySheetNo);
        app.waitFor(MemberServiceMsgActivity.class, 10000);
        assertEquals("refused", second.dealt);
        // The reason typed is stored with the refusal.
        assertEquals("本周已约满", second.refuseReason);
    }

    @Test
    public void consultationMessagesAreListed() throws Exception {
        // These messages nest the patient under a "patient" object, unlike the referrals, which
        // carry patientId at the top level.
        messages.queue(me.uid, "3", "0103010", "1", null, "d3", "孙医生", "会诊", "孙医生邀请您会诊患者周八",
                new JSONObject().put("patient", new JSONObject().put("patientId", "p4").put("patientName", "周八")));
        messages.queue(me.uid, "3", "0103010", "1", null, "d2", "李医生", "会诊", "李医生邀请您会诊患者王五",
                new JSONObject().put("patient", new JSONObject().put("patientId", "p1").put("patientName", "王五")));
        openMessageTab();

        openRow(3, HzConsultationMsgActivity.class);
        app.run(1500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("孙医生邀请您会诊患者周八") && screen.contains("李医生邀请您会诊患者王五"));
    }

    @Test
    public void followUpApplicationsAreAcceptedRefusedOrAnsweredWhenTimedOut() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        Accounts.Account zhao = server.accounts.add("13800000002", "secret2", 2);
        // Only this patient gets an IM id, taken from a second account, so the acceptance notice
        // has an address to go to.
        clinic.addPatient(me.uid, "p2", "赵六", "1").imId = zhao.imid;
        clinic.addPatient(me.uid, "p6", "郑十", "1");
        clinic.addPatient(me.uid, "p7", "冯十一", "1");
        clinic.addPatient(me.uid, "p8", "陈十二", "1");
        MessageRoutes.Msg accept = messages.queue(me.uid, "2", "0105010", "2", null, "p2", "赵六", "随访申请",
                "赵六申请随访", new JSONObject().put("patientId", "p2").put("patientName", "赵六").put("IMID", zhao.imid));
        MessageRoutes.Msg refuse = messages.queue(me.uid, "2", "0105010", "2", null, "p6", "郑十", "随访申请",
                "郑十申请随访", new JSONObject().put("patientId", "p6").put("patientName", "郑十"));
        MessageRoutes.Msg late = messages.queue(me.uid, "2", "0105010", "2", null, "p7", "冯十一", "随访申请",
                "冯十一申请随访", new JSONObject().put("patientId", "p7").put("patientName", "冯十一"));
        // This application is timed out before the tab opens; it is later expected in the handled
        // list, where it opens the timed-out page.
        late.overTime = "20200101000000000";
        // This one is timed out only after its sheet opens, to test the accept tap on an
        // application that expired meanwhile.
        MessageRoutes.Msg expiring = messages.queue(me.uid, "2", "0105010", "2", null, "p8", "陈十二", "随访申请",
                "陈十二申请随访", new JSONObject().put("patientId", "p8").put("patientName", "陈十二"));
        openMessageTab();
        ImRoutes im = server.routes(ImRoutes.class);
        // Robolectric records started services without running them, so each SIP service start the
        // app asks for is taken off the queue and its onStartCommand is called by hand. This
        // continues until the IM route has registered this doctor's IM id or 40 seconds pass, so
        // the message sent on accepting can be observed.
        long end = System.currentTimeMillis() + 40000;
        while (!im.registered.containsKey(me.imid) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && SipService.class.getName().equals(started.getComponent().getClassName())) {
                app.service(SipService.class).onStartCommand(started, 0, 1);
            }
            app.run(200);
        }

        ConsultMessageActivity list = openRow(2, ConsultMessageActivity.class);
        app.run(1500);
        tapRow(list, R.id.lv_unhandle, "赵六");
        ShowSheetSzActivity sheet = app.waitFor(ShowSheetSzActivity.class, 10000);
        app.run(200);
        // The same width check shows the sheet laid out its health-records section.
        assertTrue(sheet.findViewById(R.id.ll_sheetsz_content_health_records).getWidth() > 0);
        app.tap(R.id.tvApplySheetOk);
        app.run(2000);
        assertEquals("accepted", accept.dealt);
        // the patient is told over IM that the doctor accepted
        for (int i = 0; i < 50 && !im.messages.toString().contains(zhao.imid); i++) {
            app.run(200);
        }
        assertTrue(im.messages.toString(), im.messages.get(0).getString("to").contains("sip:" + zhao.imid + "@")
                && im.messages.get(0).getString("body").contains("医生已接受您的随访申请"));

        back();
        // The list screen is waited for again, since the sheet may still be finishing when back
        // returns.
        list = app.waitFor(ConsultMessageActivity.class, 10000);
        tapRow(list, R.id.lv_unhandle, "郑十");
        app.waitFor(ShowSheetSzActivity.class, 10000);
        // refusing without a reason is stopped by the sheet
        app.tap(R.id.tvApplySheetNo);
        app.run(1000);
        assertEquals("", refuse.dealt);
        app.type(R.id.etApplySheetReason, "近期出诊已满");
        app.tap(R.id.tvApplySheetNo);
        app.run(2000);
        assertEquals("refused", refuse.dealt);
        assertEquals("近期出诊已满", refuse.refuseReason);

        // one that times out while its sheet is open is answered as timed out: the timed-out page opens
        while (!(app.current() instanceof ConsultMessageActivity)) {
            back();
        }
        list = (ConsultMessageActivity) app.current();
        tapRow(list, R.id.lv_unhandle, "陈十二");
        app.waitFor(ShowSheetSzActivity.class, 10000);
        // Marking the application timed out while its sheet is open makes the accept tap meet an
        // expired application: the timed-out toast and page appear, and dealt stays empty.
        expiring.overTime = "20200101000000000";
        app.tap(R.id.tvApplySheetOk);
        app.waitFor(SendMessageOutTimeActivity.class, 10000);
        assertEquals("该申请已超时", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", expiring.dealt);

        // the timed-out application: the doctor writes to the patient instead
        while (!(app.current() instanceof ConsultMessageActivity)) {
            back();
        }
        list = (ConsultMessageActivity) app.current();
        app.tap(R.id.tv_handle);
        // the handled rows say what was done, with the patient's name
        ListView handled = (ListView) list.findViewById(R.id.lv_handle);
        ClinicTabJobTest.rowWith(handled, "您已接受赵六的随访申请");
        ClinicTabJobTest.rowWith(handled, "您已拒绝郑十的随访申请");
        // The application timed out from the start opens the timed-out page from the handled list,
        // and the text sent there must be stored as its only reply.
        tapRow(list, R.id.lv_handle, "冯十一");
        app.waitFor(SendMessageOutTimeActivity.class, 10000);
        app.type(R.id.etSendContent, "申请已超时，请重新申请");
        app.tap(R.id.tvSendMessageOk);
        app.run(2000);
        assertEquals("[申请已超时，请重新申请]", late.replies.toString());
    }
}
