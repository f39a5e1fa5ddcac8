/*
 * Runs each job of the me tab end to end against a stub server, from a saved login through one of
 * the tab's rows to the server-side record the job leaves behind. setUp starts the server, takes
 * its center routes and adds one doctor. Tests seed those routes before calling meTab, because
 * most screens load their data when they open. meTab saves the login so the launch goes straight
 * to home, and home and skipGuides wait for a screen while tapping away the first-use guide pages.
 * openRow, pullDown and the drag loops drive the UI, while count reads the server's call log under
 * its lock. The tests then read center's maps and lists, or the server's files and calls, to see
 * what the app sent.
 */
package com.zenvator.doctor.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;


import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.center.recharge.RechargeNewActivity;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.CenterRoutes;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * Jobs of the "me" tab, each from the program's start: log in, open the me tab, tap its row.
 */
@RunWith(AppTestRunner.class)
public class CenterJobsTest {

    private StubServer server;
    /**
     * Route data that tests seed before the app starts and read back afterwards: feedback,
     * templates, schedules, orders, profiles, packages, incomes and payouts, most of it keyed by
     * the doctor's uid.
     */
    private CenterRoutes center;
    /**
     * The one account every test uses; some tests change its name or status before meTab so the
     * app loads those values.
     */
    private Accounts.Account doctor;
    /**
     * Set by meTab and used by every UI helper, so each test has to call meTab before openRow,
     * skipGuides, pullDown or count's callers touch the app.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        center = server.routes(CenterRoutes.class);
        doctor = server.accounts.add("13800000001", "secret1", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A doctor who logged in before starts the app (saved account); from home, the me tab. */
    private MobileMedicalHomeActivity meTab() {
        // The password is saved as its MD5 hex, the same form the server keeps, which is what lets
        // the launch sign in with the saved account.
        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode("13800000001");
        prefs.setPassword(DigestUtils.md5Hex("secret1"));
        app = AppDriver.launch();
        // home() first runs the app until home is on top, so the tab is tapped on a laid-out home
        // screen.
        app.tap(home().findViewById(R.id.home_tab_center));
        app.run(1000);
        // The final wait also clears any guide pages the me tab itself shows, and it returns home
        // once it is on top again.
        return skipGuides(MobileMedicalHomeActivity.class);
    }

    /** Runs until home is on top, tapping through the first-use guide pages it shows over itself. */
    private MobileMedicalHomeActivity home() {
        // Up to 150 rounds of 100 ms, about 15 s of app time, tapping any guide page that is on
        // top; after that, waitFor gets one more second.
        for (int i = 0; i < 150 && !(app.current() instanceof MobileMedicalHomeActivity); i++) {
            if (app.current() instanceof GuidActivity) {
                app.tap(app.current().findViewById(R.id.guid_page_img));
            }
            app.run(100);
        }
        return app.waitFor(MobileMedicalHomeActivity.class, 1000);
    }

    private <T extends Activity> T openRow(MobileMedicalHomeActivity home, int rowId, Class<T> screen) {
        // The screen's text is the failure message, so a missing row shows what was on screen
        // instead of failing later with a null view.
        assertTrue(app.screen(), home.findViewById(rowId) != null);
        app.tap(home.findViewById(rowId));
        return skipGuides(screen);
    }

    /** Runs until the screen is on top, tapping through the first-use guide pages shown over it. */
    private <T extends Activity> T skipGuides(Class<T> screen) {
        // Up to 50 rounds of 100 ms, tapping guide pages, until a screen of the wanted class is on
        // top.
        for (int i = 0; i < 50 && !screen.isInstance(app.current()); i++) {
            if (app.current() instanceof GuidActivity) {
                app.tap(app.current().findViewById(R.id.guid_page_img));
            }
            app.run(100);
        }
        T activity = app.waitFor(screen, 1000);
        // Two more seconds let the screen finish loading, since a guide can open over a screen
        // after it has started; the loop below then clears it.
        app.run(2000);
        // At most ten further guide taps, 300 ms apart, so the helper always returns even if a
        // guide keeps coming back.
        for (int i = 0; i < 10 && app.current() instanceof GuidActivity; i++) {
            app.tap(app.current().findViewById(R.id.guid_page_img));
            app.run(300);
        }
        return activity;
    }

    @Test
    public void sendFeedback() {
        MobileMedicalHomeActivity home = meTab();
        FeedBackActivity page = openRow(home, R.id.my_ll_feedback, FeedBackActivity.class);

        // Sending with an empty text must be refused in the app: the toast comes up and no
        // IComplaintService_add call reaches the server.
        app.tap(page.findViewById(R.id.btnFeedBackSend));
        app.run(500);
        assertEquals(page.getString(R.string.feed_back_content_null_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("IComplaintService_add"));

        app.type(page.findViewById(R.id.etFeedBack), "消息提醒有时延迟");
        app.tap(page.findViewById(R.id.btnFeedBackSend));
        app.run(3000);
        // Only the second send is stored, and its compContent field holds the typed text.
        assertEquals(1, center.feedback.size());
        assertEquals("消息提醒有时延迟", center.feedback.get(0).optString("compContent"));
        // Either the screen is finishing or another screen is now on top; both count as leaving
        // after a successful send.
        assertTrue(page.isFinishing() || app.current() != page);
    }

    @Test
    public void editReplyTemplates() {
        MobileMedicalHomeActivity home = meTab();
        TemplatSettingActicity page = openRow(home, R.id.my_ll_template, TemplatSettingActicity.class);
        // With no templates saved for this doctor, the screen reports that as a toast as soon as
        // it opens.
        assertEquals(page.getString(R.string.templat_setting_data_null_toast), ShadowToast.getTextOfLatestToast());

        app.type(page.findViewById(R.id.etOrderTemplat1), "请按预约时间到诊");
        app.type(page.findViewById(R.id.advisoryOpinionTemplat1), "多喝水，注意休息");
        app.type(page.findViewById(R.id.advisoryOpinionTemplat2), "一周后复查");
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(3000);
        assertEquals("模板已保存", ShadowToast.getTextOfLatestToast());
        List<JSONObject> saved = center.templates.get(doctor.uid);
        // Three fields were filled, so three templates are saved in field order: the order
        // template with type "0" first, and the second advisory template with type "2" last.
        assertEquals(3, saved.size());
        assertEquals("0", saved.get(0).optString("type"));
        assertEquals("请按预约时间到诊", saved.get(0).optString("content"));
        assertEquals("2", saved.get(2).optString("type"));

        // opened again, the saved templates fill their fields
        TemplatSettingActicity again = openRow(home, R.id.my_ll_template, TemplatSettingActicity.class);
        // The second advisory field is filled from the server's saved templates, not from the
        // earlier screen's state.
        assertEquals("一周后复查", ((EditText) again.findViewById(R.id.advisoryOpinionTemplat2)).getText().toString());
    }

    @Test
    public void setWeeklyConsultationSlots() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        DoctorConsultCalendarActivity page = openRow(home, R.id.my_ll_consulting, DoctorConsultCalendarActivity.class);
        GridView grid = (GridView) page.findViewById(R.id.activity_doctor_schedule_gv);
        // 21 cells, seven days of three periods each laid out day by day, so a cell's index is 3 ×
        // day + period; Sunday night is 3 × 6 + 2 = 20.
        assertEquals(21, grid.getCount());
        app.tapItem(grid, 0);   // Monday morning
        app.tapItem(grid, 4);   // Tuesday afternoon
        app.tapItem(grid, 20); // Sunday night
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(3000);
        JSONObject week = center.consultTimes.get(doctor.uid);
        // Each day is a single value built from its periods: morning alone gives "1", afternoon
        // alone "2", night alone "4" and none "0", so the values behave as sums of 1, 2 and 4.
        assertEquals("1", week.getString("mon"));
        assertEquals("2", week.getString("tue"));
        assertEquals("4", week.getString("sun"));
        assertEquals("0", week.getString("wed"));
    }

    @Test
    public void setWeeklyOutpatientSchedule() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        DoctorScheduleActivity page = openRow(home, R.id.my_ll_scheduling, DoctorScheduleActivity.class);
        GridView grid = (GridView) page.findViewById(R.id.activity_doctor_schedule_gv);
        app.tapItem(grid, 1);   // Monday afternoon
        app.tapItem(grid, 2);   // Monday night
        app.tapItem(grid, 12); // Friday morning
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(3000);
        JSONObject week = center.departTimes.get(doctor.uid);
        // Cells 1 and 2 are Monday's afternoon and night, giving 2 + 4 = 6; cell 12 is 3 × 4 + 0,
        // Friday morning, giving 1; Saturday has nothing, so "0".
        assertEquals("6", week.getString("mon"));
        assertEquals("1", week.getString("fri"));
        assertEquals("0", week.getString("sat"));
    }

    @Test
    public void uncertifiedDoctorIsStoppedAtTheGate() {
        // Status 9 is set before launch so the login loads it; the consulting row must then stop
        // at home instead of opening its screen.
        doctor.status = 9;
        MobileMedicalHomeActivity home = meTab();
        app.tap(home.findViewById(R.id.my_ll_consulting));
        app.run(1000);
        assertTrue(app.current() instanceof MobileMedicalHomeActivity);
        // Either kind of dialog counts, AlertDialog or plain Dialog, as long as one was shown at
        // the gate.
        assertTrue(ShadowAlertDialog.getLatestDialog() != null || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void walletRechargeStaysUnpaid() {
        MobileMedicalHomeActivity home = meTab();
        RechargeNewActivity page = openRow(home, R.id.my_ll_recharge, RechargeNewActivity.class);
        // Without an amount, the app refuses with the input_recharge_value toast and no order
        // reaches the server.
        app.tap(page.findViewById(R.id.btn_recharge));
        app.run(500);
        assertEquals(page.getString(R.string.input_recharge_value), ShadowToast.getTextOfLatestToast());
        assertTrue(center.orders.isEmpty());

        app.type(page.findViewById(R.id.et_recharge_amount), "200");
        app.tap(page.findViewById(R.id.btn_recharge));
        app.run(3000);
        // One order with the typed amount is created and left unpaid, because no payment is
        // completed here; the result text then shows the cancel message.
        assertEquals(1, center.orders.size());
        assertEquals("200", center.orders.get(0).amount);
        assertEquals("unpaid", center.orders.get(0).status);
        assertEquals(page.getString(R.string.recharge_cancel_info),
                ((TextView) page.findViewById(R.id.tv_recharge_result)).getText().toString());
    }

    @Test
    public void seeMessagesPushedToPatients() throws Exception {
        // Pushed messages are seeded before meTab so the list loads them on open; createTime holds
        // milliseconds as a string.
        List<JSONObject> mine = new java.util.ArrayList<>();
        mine.add(new JSONObject().put("createTime", "1709256600000").put("pat_name", "张三").put("messContent", "明天上午复诊"));
        mine.add(new JSONObject().put("createTime", "1709344800000").put("pat_name", "李四").put("messContent", "记得空腹抽血"));
        center.pushed.put(doctor.uid, mine);
        MobileMedicalHomeActivity home = meTab();
        MyPushActivity page = openRow(home, R.id.my_ll_pushmessage, MyPushActivity.class);
        // The adapter's count includes the list's header and footer rows, so they are subtracted
        // to count the messages alone.
        assertEquals(2, ((ListView) page.findViewById(R.id.my_push_lv)).getAdapter().getCount() - headerAndFooters(page, R.id.my_push_lv));
        // The screen's text is the failure message; both a message body and a patient name must be
        // shown.
        assertTrue(app.screen(), app.screen().contains("记得空腹抽血"));
        assertTrue(app.screen().contains("张三"));
    }

    @Test
    public void seeOlderPushesAtTheListsEnd() throws Exception {
        List<JSONObject> mine = new java.util.ArrayList<>();
        // Twelve messages against a first page of ten, so the next page must add the other two.
        for (int i = 1; i <= 12; i++) {
            mine.add(new JSONObject().put("createTime", "1709256600000").put("pat_name", "患者" + i).put("messContent", "复诊" + i));
        }
        center.pushed.put(doctor.uid, mine);
        MyPushActivity page = openRow(meTab(), R.id.my_ll_pushmessage, MyPushActivity.class);
        ListView list = (ListView) page.findViewById(R.id.my_push_lv);
        assertEquals(10, list.getCount() - headerAndFooters(page, R.id.my_push_lv));
        // a finger drags the list up and lets go at its end: the next page is added below
        for (int drag = 0; drag == 0 || (drag < 5 && list.getLastVisiblePosition() < list.getCount() - 1); drag++) {
            long t = android.os.SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            // The finger goes from 10 px above the bottom to 10 px from the top in ten moves 50 ms
            // apart; with a height of 810 it starts at 800, and move k sits at 800 − 790 × k / 10,
            // reaching 10 at k = 10.
            float from = list.getHeight() - 10f;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int k = 1; k <= 10; k++) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * k, android.view.MotionEvent.ACTION_MOVE, x, from - (from - 10f) * k / 10, 0));
            }
            // The finger rests at the top until 1000 ms before it lifts, so the release has no
            // speed and the list does not fling.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, 10f, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, 10f, 0));
            app.run(1000);
        }
        // Twelve message rows means the drag to the end loaded the remaining two.
        assertEquals(12, list.getCount() - headerAndFooters(page, R.id.my_push_lv));
    }

    @Test
    public void browseFavouriteArticles() {
        RecordRoutes records = server.routes(RecordRoutes.class);
        for (String title : new String[] {"高血压患者的日常饮食", "糖尿病足的护理"}) {
            RecordRoutes.Article a = records.addArticle("P", "", "", title, "<p>正文</p>");
            // Being in storedBy with a store time is what puts these two articles on the doctor's
            // favourites list.
            a.storedBy.add(doctor.uid);
            a.storeTimes.put(doctor.uid, System.currentTimeMillis());
        }
        // This third article is not stored by the doctor, so it must stay off the list.
        records.addArticle("P", "", "", "未收藏的文章", "<p>正文</p>");
        // articles holds the three added articles in the order they were added: the first is
        // marked as bought and the second gets a price of 6.
        records.articles.get(0).boughtBy.add(doctor.uid);
        records.articles.get(1).price = "6";
        MobileMedicalHomeActivity home = meTab();
        CollectArticleActivity page = openRow(home, R.id.my_ll_collect, CollectArticleActivity.class);
        ListView list = (ListView) page.findViewById(R.id.lvdoctorCollectArticle);
        assertEquals(2, list.getCount());
        assertTrue(app.screen(), app.screen().contains("糖尿病足的护理"));
        assertFalse(app.screen().contains("未收藏的文章"));
        // The bought article shows 已购买 and the priced one shows 6元.
        assertTrue(app.screen(), app.screen().contains("已购买") && app.screen().contains("6元"));
    }

    @Test
    public void reviewSpecialMedicalRecords() throws Exception {
        List<JSONObject> rows = new java.util.ArrayList<>();
        rows.add(new JSONObject().put("id", "1").put("patientId", "p1").put("patientName", "王五").put("createTime", "2024-03-01"));
        rows.add(new JSONObject().put("id", "2").put("patientId", "p2").put("patientName", "赵六").put("createTime", "2024-03-05"));
        // The special records are seeded under the doctor's uid before the app starts, so the list
        // reads them on open.
        center.specialRecords.put(doctor.uid, rows);
        MobileMedicalHomeActivity home = meTab();
        MineAssistantActivity tools = openRow(home, R.id.my_ll_tools, MineAssistantActivity.class);
        // The case button on the tools screen opens the record list, which skipGuides then waits
        // for.
        app.tap(tools.findViewById(R.id.btn_Case));
        SpecialMedicalRecordActivity page = skipGuides(SpecialMedicalRecordActivity.class);
        assertTrue(app.screen(), app.screen().contains("王五"));
        assertTrue(app.screen().contains("赵六"));
    }

    @Test
    public void managePatientGroups() throws Exception {
        List<JSONObject> rows = new java.util.ArrayList<>();
        rows.add(new JSONObject().put("groupId", "g1").put("groupAbbreviation", "糖友会").put("logoUrl", "").put("peopleCount", "12"));
        // Only the second group carries full details: a service with serviceType "2" and account
        // "30", and an endTime of "-1".
        rows.add(new JSONObject().put("groupId", "g2").put("groupAbbreviation", "高血压群").put("logoUrl", "").put("peopleCount", "8")
                .put("groupName", "社区高血压随访群").put("introduction", "每周二答疑").put("startTime", "20240301090000000")
                .put("endTime", "-1").put("service", new JSONArray().put(new JSONObject().put("serviceType", "2").put("account", "30"))));
        center.groups.put(doctor.uid, rows);
        MobileMedicalHomeActivity home = meTab();
        com.zenvator.doctor.ui.consult.MyGroupListActivity page =
                openRow(home, R.id.my_ll_group, com.zenvator.doctor.ui.consult.MyGroupListActivity.class);
        assertTrue(app.screen(), app.screen().contains("糖友会"));
        assertTrue(app.screen().contains("高血压群"));

        // the second group in detail: its full name, introduction and the price of its online consultation
        ListView list = (ListView) page.findViewById(R.id.lv_group_list);
        // Data rows start after the headers, so headers + 1 is the second group.
        int second = list.getHeaderViewsCount() + 1;
        app.tapItem(list, second);
        com.zenvator.doctor.ui.consult.GroupInfoActivity info =
                skipGuides(com.zenvator.doctor.ui.consult.GroupInfoActivity.class);
        // The introduction is expanded first so its whole text is on screen.
        app.tap(info.findViewById(R.id.tv_group_intro_expand_control));
        assertTrue(app.screen(), app.screen().contains("社区高血压随访群"));
        assertTrue(app.screen().contains("每周二答疑"));
        // The sz price line shows the price_yuan1 string followed by the service's account "30";
        // the ly line has no service and shows no_such_service.
        assertEquals(info.getString(R.string.price_yuan1) + "30",
                ((TextView) info.findViewById(R.id.tv_group_sz_price)).getText().toString());
        // The effective date shows startTime's first eight digits in year-month-day form.
        assertEquals("2024-03-01", ((TextView) info.findViewById(R.id.tv_acount_effective_date_content)).getText().toString());
        assertEquals(info.getString(R.string.no_such_service),
                ((TextView) info.findViewById(R.id.tv_group_ly_price)).getText().toString());
    }

    @Test
    public void viewIncomeAndPayoutHistory() {
        // Two incomes, each leaving the doctor 40 of the 50 paid; the total shown must be 2 × 40 =
        // 80, so docBalance is summed, not total.
        for (int i = 1; i <= 2; i++) {
            CenterRoutes.Income in = new CenterRoutes.Income();
            in.id = "i" + i;
            in.uid = doctor.uid;
            in.patName = i == 1 ? "张三" : "李四";
            in.serviceName = "图文咨询";
            in.serviceType = "1";
            in.packageid = "";
            in.total = "50";
            in.docBalance = "40";
            // The two records are one day apart, 86 400 000 ms.
            in.createTime = String.valueOf(1709344800000L + i * 86400000L);
            center.incomes.add(in);
        }
        MobileMedicalHomeActivity home = meTab();
        IncomeHistoryActicity page = openRow(home, R.id.my_ll_wastebook, IncomeHistoryActicity.class);
        assertEquals("80", ((TextView) page.findViewById(R.id.tvTotleAmount)).getText().toString());
        // A height above zero checks that the total is laid out, not only set.
        assertTrue(page.findViewById(R.id.tvTotleAmount).getHeight() > 0);
        // The second income's patient name must appear in the list.
        assertTrue(app.screen(), app.screen().contains("李四"));
    }

    @Test
    public void refreshingTheIncomeListDropsRecordsNoLongerListed() {
        CenterRoutes.Income in = new CenterRoutes.Income();
        in.id = "i1";
        in.uid = doctor.uid;
        in.patName = "李四";
        in.serviceName = "图文咨询";
        in.serviceType = "1";
        in.packageid = "";
        in.total = "50";
        in.docBalance = "40";
        in.createTime = String.valueOf(1709344800000L);
        center.incomes.add(in);
        IncomeHistoryActicity page = openRow(meTab(), R.id.my_ll_wastebook, IncomeHistoryActicity.class);
        assertTrue(app.screen(), app.screen().contains("李四"));

        // the order is taken back: a pull on the list asks again and gets no income
        center.incomes.clear();
        // The count is read just before the pull, so the assertion needs exactly one more
        // findDocOrder call, however many earlier loads there were.
        int asked = count("IOrderService_findDocOrder");
        pullDown((ListView) page.findViewById(R.id.lvPaymentHistory));
        assertEquals(asked + 1, count("IOrderService_findDocOrder"));
        // The reload must replace the list, so the record that is gone from the server disappears
        // from the screen.
        assertFalse(app.screen(), app.screen().contains("李四"));
    }

    @Test
    public void refreshingThePayoutListDropsRecordsNoLongerListed() {
        CenterRoutes.Payout out = new CenterRoutes.Payout();
        out.id = "p1";
        out.uid = doctor.uid;
        out.bankName = "中国建设银行";
        out.money = "60";
        out.createTime = String.valueOf(1709344800000L);
        center.payouts.add(out);
        IncomeHistoryActicity page = openRow(meTab(), R.id.my_ll_wastebook, IncomeHistoryActicity.class);
        // The disbursement tab shows payouts in a second list, lvPaymentHistory2, which loads
        // after the tap.
        app.tap(page.findViewById(R.id.disbursement));
        app.run(3000);
        assertTrue(app.screen(), app.screen().contains("中国建设银行"));

        // the payout is taken back: a pull on the list asks again and gets none
        center.payouts.clear();
        // As with incomes, the findDocPayOrder count taken before the pull makes the check
        // independent of earlier loads.
        int asked = count("IOrderService_findDocPayOrder");
        pullDown((ListView) page.findViewById(R.id.lvPaymentHistory2));
        assertEquals(asked + 1, count("IOrderService_findDocPayOrder"));
        assertFalse(app.screen(), app.screen().contains("中国建设银行"));
    }

    private int count(String call) {
        // The lock on server.calls keeps the list from changing while frequency walks it, since
        // the stub server can still be recording requests.
        synchronized (server.calls) {
            return java.util.Collections.frequency(server.calls, call);
        }
    }

    /** A finger drags the list down from its top and lets go: its pull-to-refresh asks again. */
    private void pullDown(ListView list) {
        // The finger starts 10 px below the top and ends 10 px above the bottom in ten moves 50 ms
        // apart; with a height of 610 it reaches 10 + 590 × 5 / 10 = 305 at k = 5 and 600 at k =
        // 10.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float to = list.getHeight() - 10f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0));
        for (int k = 1; k <= 10; k++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * k, android.view.MotionEvent.ACTION_MOVE, x, 10f + (to - 10f) * k / 10, 0));
        }
        // The finger lifts at 600 ms at the bottom, and the app then runs 3 s so the refresh
        // request can finish and the list can redraw.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, to, 0));
        app.run(3000);
    }

    private static int headerAndFooters(Activity page, int listId) {
        ListView list = (ListView) page.findViewById(listId);
        // These are the extra rows a ListView counts in getCount on top of the adapter's data
        // rows.
        return list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    @Test
    public void switchPaidServicesAndSetPrices() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        ServiceSettingActivity page = openRow(home, R.id.my_ll_service, ServiceSettingActivity.class);
        // The switches and prices are only saved on leaving: back brings up a confirm dialog, and
        // its submit sends them.
        app.tap(page.findViewById(R.id.online_consult_money_sw));
        app.type(page.findViewById(R.id.online_consult_money_et), "30");
        app.tap(page.findViewById(R.id.leavemessage_consult_money_sw));
        app.type(page.findViewById(R.id.leavemessage_consult_money_et), "15");
        page.onBackPressed();
        app.run(500);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        app.run(3000);
        JSONObject srv = center.services.get(doctor.uid);
        // Services that were switched on have status "1" with their prices; the untouched hz
        // service stays "0".
        assertEquals("1", srv.getString("szStatus"));
        assertEquals("30", srv.getString("szPrice"));
        assertEquals("1", srv.getString("lyStatus"));
        assertEquals("15", srv.getString("lyPrice"));
        assertEquals("0", srv.getString("hzStatus"));

        // the help pages: reference prices from the services doctors offer now, and what each service is
        ServiceSettingActivity again = openRow(home, R.id.my_ll_service, ServiceSettingActivity.class);
        app.tap(again.findViewById(R.id.activity_service_setting_count_count));
        ReferencesSettingActivity prices = skipGuides(ReferencesSettingActivity.class);
        // The help text is read from the reference screen's web view through the other test
        // class's webPage helper.
        String help = com.zenvator.doctor.ui.consult.HealthRecordJobTest.webPage(prices, R.id.activity_reference_setting_wv);
        // The reference prices come from the services saved just before: a single doctor at 30
        // gives a range from 30 to 30, and no doctor offers consultation.
        assertTrue(help, help.contains("视频咨询：1位医生开通，价格30元至30元") && help.contains("会诊：暂无医生开通"));
        // Finishing the price screen brings the settings screen back, whose btnMenu opens the
        // service descriptions.
        prices.finish();
        app.tap(skipGuides(ServiceSettingActivity.class).findViewById(R.id.btnMenu));
        help = com.zenvator.doctor.ui.consult.HealthRecordJobTest.webPage(
                skipGuides(MemberServerDescriptionActivity.class), R.id.member_server_webview);
        assertTrue(help, help.contains("留言咨询：开启后"));
    }

    @Test
    public void checkTheVersionWhenUpToDate() {
        VersionActivity page = openRow(meTab(), R.id.my_ll_version, VersionActivity.class);
        app.tap(page.findViewById(R.id.btnCheckVersion));
        app.run(3000);
        // The stub server reports no newer version, so the app toasts that it is already up to
        // date.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addVipServicePackage() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        ServiceSettingActivity settings = openRow(home, R.id.my_ll_service, ServiceSettingActivity.class);
        app.tap(settings.findViewById(R.id.tvServiceSettingAdd));
        AddAndUpateVipServicePackageActivity page = skipGuides(AddAndUpateVipServicePackageActivity.class);

        // no price: refused before any request
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(500);
        assertEquals(page.getString(R.string.vip_pack_price_null_toast), ShadowToast.getTextOfLatestToast());
        // No price means the save never reaches IPackageService_AddandUpdatepackage.
        assertFalse(server.calls.contains("IPackageService_AddandUpdatepackage"));

        app.type(page.findViewById(R.id.activity_add_and_update_vip_service_package_money_et), "300");
        app.type(page.findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_et), "30");
        // Each service's toggle is tapped before its count is typed, since the count field goes
        // with that toggle.
        app.tap(page.findViewById(R.id.add_and_update_service_package_online_consult_tb));
        app.type(page.findViewById(R.id.add_and_update_service_package_online_consult_et), "5");
        app.type(page.findViewById(R.id.add_and_update_service_package_patient_number_et), "20");
        app.tap(page.findViewById(R.id.add_and_update_service_package_organization_transfer_tb));
        app.type(page.findViewById(R.id.add_and_update_service_package_organization_transfer_et), "3");
        // the period selector lists the three periods; a tap picks the season package
        app.tap(page.findViewById(R.id.activity_add_and_update_vip_service_package_time_sp));
        ListView periods = (ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                .findViewById(R.id.lv_my_select_dialog_contents);
        app.run(300);
        assertEquals(3, periods.getCount());
        // Index 1 of the three periods is the season package, which saves as packType "1".
        app.tapItem(periods, 1);
        skipGuides(AddAndUpateVipServicePackageActivity.class);
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(3000);
        List<JSONObject> packs = center.packages.get(doctor.uid);
        assertEquals(1, packs.size());
        // Price, counts and patient limit come back as the strings typed, and orgerZz holds the
        // referral count.
        assertEquals("1", packs.get(0).getString("packType"));
        assertEquals("300", packs.get(0).getString("packPrice"));
        assertEquals("5", packs.get(0).getString("szCount"));
        assertEquals("20", packs.get(0).getString("patientCount"));
        assertEquals("3", packs.get(0).getString("orgerZz"));

        // the list shows the package's card with its 机构转诊 count
        settings = skipGuides(ServiceSettingActivity.class);
        ListView cards = (ListView) settings.findViewById(R.id.leaguerpackage_lv);
        assertEquals(1, cards.getCount());
        // The card shows the referral count followed by the ci string, "3" plus that string.
        String referrals = ((TextView) cards.getChildAt(0).findViewById(R.id.item_servicepackage_treatment_tv))
                .getText().toString();
        assertEquals("3" + settings.getString(R.string.ci), referrals);
        // a live package is not for renewal
        app.tapItem(cards, 0);
        app.run(500);
        assertEquals(settings.getString(R.string.sercice_package_not_time_out), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the settings screen on top.
        assertTrue(app.current() instanceof ServiceSettingActivity);

        // once it has ended (two days before the server's time), a tap opens it for renewal
        packs.get(0).put("endTime", String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
        // The settings screen is left and opened again from home so it reloads the package with
        // the new endTime.
        settings.onBackPressed();
        settings = openRow(skipGuides(MobileMedicalHomeActivity.class), R.id.my_ll_service, ServiceSettingActivity.class);
        cards = (ListView) settings.findViewById(R.id.leaguerpackage_lv);
        assertTrue(app.screen(), app.screen().contains(settings.getString(R.string.center_package_timeout)));
        app.tapItem(cards, 0);
        AddAndUpateVipServicePackageActivity renew = skipGuides(AddAndUpateVipServicePackageActivity.class);
        // The renewal screen receives the package's id and addOrUpdate "update" in its intent
        // bundle, not a new package.
        assertEquals("update", renew.getIntent().getBundleExtra("package").getString("addOrUpdate"));
        assertEquals(packs.get(0).getString("id"), renew.getIntent().getBundleExtra("package").getString("id"));
        assertTrue(app.screen(), app.screen().contains(renew.getString(R.string.update_service_pakcage_update_two)));
    }

    @Test
    public void addVipPackageOfReferralsOnly() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        ServiceSettingActivity settings = openRow(home, R.id.my_ll_service, ServiceSettingActivity.class);
        app.tap(settings.findViewById(R.id.tvServiceSettingAdd));
        AddAndUpateVipServicePackageActivity page = skipGuides(AddAndUpateVipServicePackageActivity.class);
        app.type(page.findViewById(R.id.activity_add_and_update_vip_service_package_money_et), "200");
        app.type(page.findViewById(R.id.activity_add_and_update_vip_service_package_go_on_time_et), "30");
        // The patient limit and price are filled, but no online consult count.
        app.type(page.findViewById(R.id.add_and_update_service_package_patient_number_et), "10");
        // the package holds only 机构转诊
        app.tap(page.findViewById(R.id.add_and_update_service_package_organization_transfer_tb));
        app.type(page.findViewById(R.id.add_and_update_service_package_organization_transfer_et), "4");
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(3000);
        List<JSONObject> packs = center.packages.get(doctor.uid);
        // The last toast is the failure message, so a refused save shows the app's reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), packs != null && packs.size() == 1);
        assertEquals("4", packs.get(0).getString("orgerZz"));
        // The unused consult count is saved as "0".
        assertEquals("0", packs.get(0).getString("szCount"));
    }

    @Test
    public void viewProfileAndEditIntroduction() throws Exception {
        // Set before meTab, so the profile loads this name from the server.
        doctor.name = "王明";
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        assertTrue(app.screen(), app.screen().contains("王明"));

        app.tap(profile.findViewById(R.id.layoutPersonIntroduction));
        CommonEditInfoActivity edit = skipGuides(CommonEditInfoActivity.class);
        app.type(edit.findViewById(R.id.et_common_edit_content), "从事心内科临床工作二十年");
        app.tap(edit.findViewById(R.id.btnMenu));
        app.run(3000);
        // The edited introduction is stored under the profile's doctor object as
        // doctorDescription.
        assertEquals("从事心内科临床工作二十年",
                center.profiles.get(doctor.uid).getJSONObject("doctor").getString("doctorDescription"));
        // Saving returns to the profile, which must already show the new text.
        assertTrue(app.current() instanceof MyProfileActivity);
        assertTrue(app.screen(), app.screen().contains("从事心内科临床工作二十年"));

        // the teaching title picked is kept: the profile opened again shows it
        app.tap(R.id.layoutDoctorInfoMyPositionEdu);
        // Index 3 of the teaching title list is expected to show as 讲师 once the profile is opened
        // again.
        app.tapItem((ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                .findViewById(R.id.lv_my_select_dialog_contents), 3);
        app.waitFor(MyProfileActivity.class, 3000);
        app.run(2000);
        // Leaving the profile and opening it again from home makes it reload from the server, so
        // the title must have been saved, not only shown.
        app.current().onBackPressed();
        openRow(skipGuides(MobileMedicalHomeActivity.class), R.id.my_ll_info, MyProfileActivity.class);
        assertTrue(app.screen(), app.screen().contains("讲师"));
    }

    @Test
    public void withdrawCashToABankCard() {
        // Two incomes of 40 each give the doctor a balance of 80 to withdraw from.
        for (int i = 1; i <= 2; i++) {
            CenterRoutes.Income in = new CenterRoutes.Income();
            in.id = "i" + i;
            in.uid = doctor.uid;
            in.patName = "张三";
            in.serviceName = "图文咨询";
            in.serviceType = "1";
            in.packageid = "";
            in.total = "50";
            in.docBalance = "40";
            in.createTime = String.valueOf(1709344800000L + i * 86400000L);
            center.incomes.add(in);
        }
        MobileMedicalHomeActivity home = meTab();
        IncomeHistoryActicity income = openRow(home, R.id.my_ll_wastebook, IncomeHistoryActicity.class);
        app.tap(income.findViewById(R.id.circle));
        com.zenvator.doctor.ui.center.cash.MyAccountActivity account =
                skipGuides(com.zenvator.doctor.ui.center.cash.MyAccountActivity.class);
        // The confirm button starts disabled while the bank fields are empty.
        assertFalse(account.findViewById(R.id.btn_myaccount_ok).isEnabled());
        app.tap(account.findViewById(R.id.ll_myacount_bank));
        com.zenvator.doctor.ui.center.cash.AddBankActivity banks =
                skipGuides(com.zenvator.doctor.ui.center.cash.AddBankActivity.class);
        ListView bankList = (ListView) banks.findViewById(R.id.lv_addbank);
        // Row 1 of the bank list is expected to be 中国建设银行, which the account screen then shows.
        app.tapItem(bankList, 1);
        skipGuides(com.zenvator.doctor.ui.center.cash.MyAccountActivity.class);
        assertEquals("中国建设银行", ((TextView) account.findViewById(R.id.et_myacount_bankvalue)).getText().toString());

        // Card number and account name are typed before the amount.
        app.type(account.findViewById(R.id.tv_myacount_cardvalue), "6217000010001234");
        app.type(account.findViewById(R.id.et_myacount_namevalue), "王明");
        // more than the balance of 80: the server refuses, nothing is paid out
        app.type(account.findViewById(R.id.et_myacount_moneyvalue), "100");
        app.tap(account.findViewById(R.id.btn_myaccount_ok));
        app.run(3000);
        // The request does reach IApplyTakecashService_add, but the server refuses it: no payout
        // is stored and its message shows in an alert.
        assertTrue(center.payouts.isEmpty());
        assertTrue(server.calls.contains("IApplyTakecashService_add"));
        assertEquals("提现金额错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // 60 is within the balance of 80, so this time the payout is recorded with the bank, card
        // number and name typed.
        app.type(account.findViewById(R.id.et_myacount_moneyvalue), "60");
        app.tap(account.findViewById(R.id.btn_myaccount_ok));
        app.run(3000);
        assertEquals(1, center.payouts.size());
        CenterRoutes.Payout out = center.payouts.get(0);
        assertEquals("60", out.money);
        assertEquals("中国建设银行", out.bankName);
        assertEquals("6217000010001234", out.accountNumber);
        assertEquals("王明", out.accountName);
    }

    @Test
    public void setTheProfessionalPosition() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layoutDoctorInfoMyPosition));
        MyPositionActivity page = skipGuides(MyPositionActivity.class);
        ListView list = (ListView) page.findViewById(R.id.myposition_listview);
        int header = list.getHeaderViewsCount();
        // Four positions below the headers; header + 1 picks the second, which saves as
        // doctorTitle "2" with its name.
        assertEquals(4, list.getCount() - header);
        app.tapItem(list, header + 1);
        app.tap(page.findViewById(R.id.btnMenu));
        app.run(500);
        // Saving asks for confirmation first, and the dialog's submit sends it.
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        app.run(3000);
        JSONObject saved = center.profiles.get(doctor.uid).getJSONObject("doctor");
        assertEquals("2", saved.getString("doctorTitle"));
        assertEquals("副主任医师", saved.getString("doctorTitleName"));
    }

    @Test
    public void listPracticeInstitutions() throws Exception {
        // The practice JSON holds one first practice and one other practice; the institutions
        // screen must list the hospital names of both and the first one's room.
        center.practice(doctor.uid).put("firstPractice", new JSONObject().put("oneLevelId", "h1")
                .put("oneLevelName", "市第一人民医院").put("secLevelId", "r1").put("secLevelName", "心内科"))
                .put("otherPractice", new JSONArray().put(new JSONObject().put("oneLevelId", "h2")
                        .put("oneLevelName", "仁和诊所").put("secLevelId", "r2").put("secLevelName", "全科")));
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layoutPracticingInstitution));
        skipGuides(PrainStitutionsActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("市第一人民医院"));
        assertTrue(screen, screen.contains("心内科"));
        assertTrue(screen, screen.contains("仁和诊所"));
    }

    @Test
    public void showAndShareMyQrCard() throws Exception {
        doctor.name = "王明";
        // the WeChat client is on the phone
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("30820122")};
        // The package goes into Robolectric's package manager before launch, so the app finds it
        // when it looks for the share client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layoutMyQRCode));
        DoctorInfoMyScanActivity card = skipGuides(DoctorInfoMyScanActivity.class);
        // The card shows the doctor's name, set before meTab.
        assertTrue(app.screen(), app.screen().contains("王明"));
        // the card's QR picture holds the doctor's card address
        java.awt.image.BufferedImage qr = javax.imageio.ImageIO.read(new java.net.URL(card.binaryPicture + "&token=").openStream());
        int[] px = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        String qrText = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // Opening the card requested the share picture from getTwoDimessionShare.
        assertTrue(server.calls.contains("api-web/doctor/getTwoDimessionShare"));
        // the picture's actions: 保存图片 puts it in the gallery, 分享二维码 opens the share sheet
        for (int choice = 0; choice < 2; choice++) {
            // The image is tapped again for each choice, since picking an option closes the
            // dialog.
            app.tap(card.findViewById(R.id.imgDoctorInfoMyScan));
            app.tapItem((ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                    .findViewById(R.id.lv_my_select_dialog_contents), choice);
            app.run(2000);
        }
        // An insert into external images through the content resolver shows the save reached the
        // gallery.
        assertTrue(shadowOf(card.getContentResolver()).getInsertStatements().stream().anyMatch(
                insert -> insert.getUri().equals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        WXShareActivity share = skipGuides(WXShareActivity.class);
        assertEquals("王明医生的名片", share.shareTitle);
        // The share URL ends with the doctor's id and must equal the QR's text, so the card and
        // the share point to the same address.
        assertTrue(share.shareUrl, share.shareUrl.endsWith("doctorId=" + doctor.uid));
        assertEquals(share.shareUrl, qrText);
        for (int menu : new int[] {R.id.btnMenu1, R.id.btnMenu2, R.id.btnMenu3}) {
            // Each of the three menu buttons must be visible and laid out.
            assertTrue(share.findViewById(menu).isShown() && share.findViewById(menu).getWidth() > 0);
        }
        assertTrue(app.screen(), app.screen().contains("微信好友") && app.screen().contains("朋友圈"));
        app.tap(share.findViewById(R.id.btnMenu2));
        app.run(3000);
        // Tapping btnMenu2 sends the share, after which the share screen finishes.
        assertTrue(share.isFinishing());
    }

    @Test
    public void editBasicInfoEmail() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layout_doctor_simple_info));
        BasicInfoActivity basic = skipGuides(BasicInfoActivity.class);
        app.tap(basic.findViewById(R.id.rlayout_lable_email));
        CommonEditInfoActivity edit = skipGuides(CommonEditInfoActivity.class);

        app.type(edit.findViewById(R.id.et_common_edit_content), "wangming@");
        app.tap(edit.findViewById(R.id.btnMenu));
        app.run(500);
        // The malformed address gets the email error toast, and no base/update call reaches the
        // server.
        assertEquals(edit.getString(R.string.emailaddress_error_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("api-web/doctor/base/update"));

        app.type(edit.findViewById(R.id.et_common_edit_content), "wangming@example.com");
        app.tap(edit.findViewById(R.id.btnMenu));
        app.run(3000);
        assertEquals("wangming@example.com",
                center.profiles.get(doctor.uid).getJSONObject("doctor").getString("doctorEmail"));
        // After a good save the app returns to the basic info screen, which shows the new address.
        assertTrue(app.current() instanceof BasicInfoActivity);
        assertEquals("wangming@example.com", ((TextView) basic.findViewById(R.id.tv_content_email)).getText().toString());
    }

    @Test
    public void completeTheBasicProfile() throws Exception {
        // One hospital in city 101 with two rooms, and one disease that belongs to room r2, the
        // room the form picks later.
        center.hospitals.add(new JSONObject().put("hospitalId", "h1").put("hospitalName", "北京协和医院").put("cityId", "101")
                .put("rooms", new JSONArray().put(new JSONObject().put("roomId", "r1").put("roomName", "心内科"))
                        .put(new JSONObject().put("roomId", "r2").put("roomName", "神经内科"))));
        center.icds.add(new JSONObject().put("icdId", "G43").put("icdName", "偏头痛").put("roomId", "r2"));
        // Status 1 makes the profile row open the reminder screen; completing the form must move
        // it to 9.
        doctor.status = 1;
        MobileMedicalHomeActivity home = meTab();
        // status 1: the profile row leads to completing the profile first
        com.zenvator.doctor.ui.login.RemindCompleteInfoActivity remind =
                openRow(home, R.id.my_ll_info, com.zenvator.doctor.ui.login.RemindCompleteInfoActivity.class);
        app.tap(remind.findViewById(R.id.btn_complete_info));
        com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity form =
                skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);

        // The hospital row has to be laid out before it is tapped.
        assertTrue(form.findViewById(R.id.layout_complete_info_hospital).getWidth() > 0);
        app.tap(form.findViewById(R.id.layout_complete_info_hospital));
        com.zenvator.doctor.ui.register.SelectAreaActivity area =
                skipGuides(com.zenvator.doctor.ui.register.SelectAreaActivity.class);
        // the program's district table: 北京市 first, its 东城区 first
        ListView provinces = (ListView) area.findViewById(R.id.lv_area);
        app.tapItem(provinces, 0);
        app.run(1000);
        ListView cities = (ListView) area.findViewById(R.id.lv_search_city);
        app.tapItem(cities, 0);
        com.zenvator.doctor.ui.register.SelectHospitalActivity hospitals =
                skipGuides(com.zenvator.doctor.ui.register.SelectHospitalActivity.class);
        ListView hospitalList = (ListView) hospitals.findViewById(R.id.lv_search_result);
        // Only the seeded hospital is found for the first district.
        assertEquals(1, hospitalList.getCount());
        app.tapItem(hospitalList, 0);
        skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);
        assertEquals("北京协和医院", ((TextView) form.findViewById(R.id.tv_complete_info_hospital)).getText().toString());

        // the hospital's rooms load once it is chosen; a tap before they arrive loads them
        app.tap(form.findViewById(R.id.layout_complete_info_room));
        app.run(2000);
        // If the first tap came before the rooms arrived, the form is still on top, so a second
        // tap opens the room list.
        if (app.current() == form) {
            app.tap(form.findViewById(R.id.layout_complete_info_room));
        }
        com.zenvator.doctor.ui.view.MySelectDialogActivity rooms =
                skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class);
        ListView roomList = (ListView) rooms.findViewById(R.id.lv_my_select_dialog_contents);
        // headers + 1 picks the second room, 神经内科, whose disease is listed later.
        app.tapItem(roomList, roomList.getHeaderViewsCount() + 1);
        skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);
        // the fifth of the five clinical titles, whose server id skips 4
        app.tap(form.findViewById(R.id.layout_complete_info_doctortitle));
        ListView titles = (ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                .findViewById(R.id.lv_my_select_dialog_contents);
        assertEquals(5, titles.getCount());
        // Index 4 is the fifth title, 住院医师, which saves as doctorTitle "5".
        app.tapItem(titles, 4);
        skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);
        assertEquals("住院医师", ((TextView) form.findViewById(R.id.tv_complete_info_doctortitle)).getText().toString());

        app.tap(form.findViewById(R.id.layout_complete_info_sex));
        // Index 0 of the sex list, so the sex field is filled as the submit check requires.
        app.tapItem((ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                .findViewById(R.id.lv_my_select_dialog_contents), 0);
        skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);
        // the room's diseases that he is good at
        app.tap(form.findViewById(R.id.layout_complete_info_illness));
        app.tap(skipGuides(com.zenvator.doctor.ui.register.AddSpecialityActivity.class).findViewById(R.id.rlAddSpecialiy));
        com.zenvator.doctor.ui.register.SearchSpecialityActivity search =
                skipGuides(com.zenvator.doctor.ui.register.SearchSpecialityActivity.class);
        // The one disease of room r2 is listed first, and the two btnMenu taps confirm the search
        // and then the speciality screen.
        app.tapItem((ListView) search.findViewById(R.id.lvSearchSpeciality), 0);
        app.tap(search.findViewById(R.id.btnMenu));
        app.tap(skipGuides(com.zenvator.doctor.ui.register.AddSpecialityActivity.class).findViewById(R.id.btnMenu));
        skipGuides(com.zenvator.doctor.ui.register.StairCompleteDoctorInfoActivity.class);

        // submit opens once every field is filled; a one-character name is then refused
        app.type(form.findViewById(R.id.et_complete_info_name), "王");
        app.tap(form.findViewById(R.id.btn_completedoctor_info_commit));
        app.run(500);
        assertEquals(form.getString(R.string.doctor_info_name_too_short_toast), ShadowToast.getTextOfLatestToast());
        app.type(form.findViewById(R.id.et_complete_info_name), "王明");
        app.tap(form.findViewById(R.id.btn_completedoctor_info_commit));
        // A valid name moves on to the certification screen, so the profile was saved first.
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);
        JSONObject saved = center.profiles.get(doctor.uid).getJSONObject("doctor");
        assertEquals("王明", saved.getString("doctorName"));
        assertEquals("北京协和医院", saved.getString("hospitalName"));
        assertEquals("神经内科", saved.getString("roomName"));
        assertEquals("5", saved.getString("doctorTitle"));
        assertEquals("住院医师", saved.optString("doctorTitleName"));
        assertEquals("偏头痛", saved.getString("doctorExports"));
        // The stub server has moved the account's status from 1 to 9.
        assertEquals(9, doctor.status);
    }

    /** Takes a photo with the camera and picks it on the picture screen. */
    private void takePhoto(com.zenvator.doctor.ui.register.SelectPictureActivity picker) throws Exception {
        // camera leaves the new photo on the picker; tapping the first cell selects it and
        // btnSelectPic confirms.
        camera(picker);
        GridView grid = (GridView) picker.findViewById(R.id.gvSelectPic);
        app.tap(grid.getChildAt(0).findViewById(R.id.imgSelectPic));
        app.tap(picker.findViewById(R.id.btnSelectPic));
        app.run(3000);
    }

    /** Plays the camera: the photo the picture screen asked for is written where it asked, and handed back. */
    private void camera(com.zenvator.doctor.ui.register.SelectPictureActivity picker) throws Exception {
        // the phone has its storage card in
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The camera button starts an activity for result, which Robolectric records instead of
        // running.
        app.tap(picker.findViewById(R.id.btnCamera));
        app.run(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        // The last toast is the failure message, so if the app refused to start the camera its
        // reason shows.
        assertTrue(ShadowToast.getTextOfLatestToast(), camera != null);
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // A 64 × 48 JPEG is written to the EXTRA_OUTPUT path the picker asked for, as a camera app
        // would.
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        }
        // RESULT_OK is then handed back for the same intent, so the picker reads the file it
        // named.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        app.run(500);
    }

    @Test
    public void savedCertificationShowsThePracticeLicence() throws Exception {
        // A saved certification with ID type "1" and picture names, so the screen has a practice
        // licence to show.
        center.profile(doctor).getJSONObject("practice").put("cerType", "1").put("cerCode", "110105199003071239")
                .put("qualificationCertificate", "q1.jpg").put("practiceCertificate", "p1.jpg");
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        // Calls are cleared here so the assertion sees only the requests made by opening the
        // certification screen.
        server.calls.clear();
        app.tap(profile.findViewById(R.id.layoutPracticingQualification));
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);
        // the practice licence's thumbnail is fetched where practice pictures are kept
        assertTrue(server.calls.toString(), server.calls.contains("File/DoctorPracticeDownLoad.do"));
    }

    @Test
    public void submitProfessionalCertification() throws Exception {
        doctor.status = 9;
        MobileMedicalHomeActivity home = meTab();
        // not yet certified: the consulting row offers to go and certify
        app.tap(home.findViewById(R.id.my_ll_consulting));
        // The gate's dialog offers certification, and its submit opens the certification screen.
        app.run(500);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        com.zenvator.doctor.ui.register.ProfessionalCertificationActivity page =
                skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);

        // The type row's own texts must include 证件类型 before it is tapped.
        assertTrue(app.screen(), AppDriver.texts(page.findViewById(R.id.layout_certype)).contains("证件类型"));
        app.tap(page.findViewById(R.id.layout_certype));
        com.zenvator.doctor.ui.view.MySelectDialogActivity types =
                skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class);
        ListView typeList = (ListView) types.findViewById(R.id.lv_my_select_dialog_contents);
        app.tapItem(typeList, 0);   // ID card
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);

        app.tap(page.findViewById(R.id.layout_qualification_certificate));
        takePhoto(skipGuides(com.zenvator.doctor.ui.register.SelectPictureActivity.class));
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);
        app.tap(page.findViewById(R.id.layout_practice_certificate));
        takePhoto(skipGuides(com.zenvator.doctor.ui.register.SelectPictureActivity.class));
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);
        // the uploaded licence opens full-screen from its thumbnail
        app.tap(page.findViewById(R.id.iv_qualification_certificate));
        com.zenvator.doctor.ui.consult.LoadLargerViewActivity large =
                skipGuides(com.zenvator.doctor.ui.consult.LoadLargerViewActivity.class);
        // The full-screen address names the uploaded qualification picture, keyed by the doctor's
        // uid.
        assertTrue(large.getIntent().getExtras().getString("loadimageurl").contains("qualification_" + doctor.uid));
        app.tap(large.findViewById(R.id.tvCloseloadlargerimage));
        skipGuides(com.zenvator.doctor.ui.register.ProfessionalCertificationActivity.class);
        app.type(page.findViewById(R.id.et_qualification_code), "Q20240001");
        app.type(page.findViewById(R.id.et_practice_code), "P20240002");

        // a malformed ID number is refused before any request
        app.type(page.findViewById(R.id.et_cercode), "110105199003071230");
        app.tap(page.findViewById(R.id.btn_commint_audit));
        app.run(500);
        assertEquals(page.getString(R.string.cardnumber_format_error_toast), ShadowToast.getTextOfLatestToast());
        // No certification request reaches the server for the refused number.
        assertFalse(server.calls.contains("api-web/doctor/practice/certification"));

        app.type(page.findViewById(R.id.et_cercode), "110105199003071239");
        app.tap(page.findViewById(R.id.btn_commint_audit));
        app.run(3000);
        JSONObject practice = center.profiles.get(doctor.uid).getJSONObject("practice");
        assertEquals("110105199003071239", practice.getString("cerCode"));
        assertEquals("Q20240001", practice.getString("qualificationCode"));
        // Both picture names stored with the practice refer to files the server actually received.
        assertTrue(server.files.containsKey(practice.getString("qualificationCertificate")));
        assertTrue(server.files.containsKey(practice.getString("practiceCertificate")));
        // Submitting the certification moves the status from 9 to 10.
        assertEquals(10, doctor.status);
    }

    @Test
    public void editTheBirthday() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layout_doctor_simple_info));
        BasicInfoActivity basic = skipGuides(BasicInfoActivity.class);
        app.tap(basic.findViewById(R.id.rlayout_lable_birthday));
        EditBirthdayInfoActivity edit = skipGuides(EditBirthdayInfoActivity.class);
        // a quick double tap: both taps land before the picker is up (app.tap would run the screen between them)
        android.view.View date = edit.findViewById(R.id.btn_birthday_edit_content);
        app.see(date);
        // Two clicks with nothing run between them, so both reach the view before any picker is
        // up.
        date.performClick();
        date.performClick();
        app.run(300);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        app.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.run(300);
        String picked = ((TextView) edit.findViewById(R.id.btn_birthday_edit_content)).getText().toString();
        // The picked date must be year-month-day digits, with one or two digits for month and day.
        assertTrue(picked, picked.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        // Every dialog shown must be closed after the confirm, so a second picker from the double
        // tap fails here.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a second picker stays open", shown.isShowing());
        }
        app.tap(edit.findViewById(R.id.btnMenu));
        app.run(3000);
        // The saved birthday equals the text shown after picking.
        assertEquals(picked, center.profiles.get(doctor.uid).getJSONObject("doctor").getString("birthday"));
    }

    @Test
    public void editExpertise() throws Exception {
        // Three diseases in room r1, the search list's rows in this order.
        for (String[] c : new String[][] {{"I10", "原发性高血压"}, {"I20", "心绞痛"}, {"E11", "2型糖尿病"}}) {
            center.icds.add(new JSONObject().put("icdId", c[0]).put("icdName", c[1]).put("roomId", "r1"));
        }
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layoutDoctorInfoGoodAtDisease));
        com.zenvator.doctor.ui.register.AddSpecialityActivity add =
                skipGuides(com.zenvator.doctor.ui.register.AddSpecialityActivity.class);
        // nothing chosen: refused before any request
        app.tap(add.findViewById(R.id.btnMenu));
        app.run(500);
        // Saving with nothing chosen shows the empty toast and sends no base/update call.
        assertEquals(add.getString(R.string.doctor_info_description_null_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("api-web/doctor/base/update"));

        app.tap(add.findViewById(R.id.rlAddSpecialiy));
        com.zenvator.doctor.ui.register.SearchSpecialityActivity search =
                skipGuides(com.zenvator.doctor.ui.register.SearchSpecialityActivity.class);
        ListView list = (ListView) search.findViewById(R.id.lvSearchSpeciality);
        // The search lists the three seeded diseases once its header and footer rows are taken
        // off.
        assertEquals(3, list.getCount() - headerAndFooters(search, R.id.lvSearchSpeciality));
        app.tapItem(list, 0);
        app.tapItem(list, 2);
        app.tap(search.findViewById(R.id.btnMenu));
        skipGuides(com.zenvator.doctor.ui.register.AddSpecialityActivity.class);
        app.tap(add.findViewById(R.id.btnMenu));
        skipGuides(MyProfileActivity.class);
        JSONObject saved = center.profiles.get(doctor.uid);
        // Rows 0 and 2 are saved as names each followed by a space, the last one included.
        assertEquals("原发性高血压 2型糖尿病 ", saved.getJSONObject("doctor").getString("doctorExports"));
        // experts keeps the chosen order, so index 1 is E11.
        assertEquals("E11", saved.getJSONArray("experts").getJSONObject(1).getString("icdId"));
        assertTrue(app.screen(), app.screen().contains("原发性高血压 2型糖尿病"));
    }

    /** Long-press the first practice in the institutions list and choose to change it. */
    private FirstPracticeActivity changeFirstPractice(PrainStitutionsActivity list) {
        ListView rows = (ListView) list.findViewById(R.id.prain_institutio_listview);
        // A long press on the first practice opens the options, and option 0 opens the change
        // screen.
        app.longPressItem(rows, 0);
        ListView options = (ListView) skipGuides(com.zenvator.doctor.ui.view.MySelectDialogActivity.class)
                .findViewById(R.id.lv_my_select_dialog_contents);
        app.tapItem(options, 0);
        return skipGuides(FirstPracticeActivity.class);
    }

    @Test
    public void setTheFirstPractice() throws Exception {
        center.practice(doctor.uid).put("firstPractice", new JSONObject().put("oneLevelId", "h1")
                .put("oneLevelName", "市第一人民医院").put("secLevelId", "r1").put("secLevelName", "心内科"));
        // A second doctor's profile gives the search a hospital and room in city 101, which the
        // first entries of the two area lists lead to.
        Accounts.Account other = server.accounts.add("13800000002", "secret2", 2);
        other.name = "李医生";
        stubserver.DoctorRoutes.Profile where = server.routes(stubserver.DoctorRoutes.class).profile(other.uid);
        where.city = "101"; // 东城区 in the program's district table
        where.hospitalId = "h2";
        where.hospital = "市第二医院";
        where.roomId = "r5";
        where.room = "儿科";
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layoutPracticingInstitution));
        PrainStitutionsActivity list = skipGuides(PrainStitutionsActivity.class);
        FirstPracticeActivity first = changeFirstPractice(list);
        // The change screen starts with the current first practice's hospital.
        assertEquals("市第一人民医院", ((TextView) first.findViewById(R.id.tvOneLevelName)).getText().toString());
        // nothing picked: the screen closes without a request
        app.tap(first.findViewById(R.id.btnMenu));
        app.run(500);
        assertTrue(first.isFinishing());
        // Closing without a pick sends no updatePractice request.
        assertFalse(server.calls.contains("api-web/doctor/practice/updatePractice"));

        first = changeFirstPractice(skipGuides(PrainStitutionsActivity.class));
        ListView provinces = (ListView) first.findViewById(R.id.lv_area);
        app.tapItem(provinces, 0);
        app.run(500);
        ListView cities = (ListView) first.findViewById(R.id.lv_search_city);
        app.tapItem(cities, 0);
        com.zenvator.doctor.ui.doctor.SearchHosAndRoomActivity search =
                skipGuides(com.zenvator.doctor.ui.doctor.SearchHosAndRoomActivity.class);
        ListView hospitals = (ListView) search.findViewById(R.id.lv_search_hos_result);
        app.tapItem(hospitals, 0);
        // Two seconds let the chosen hospital's rooms load before one is tapped.
        app.run(2000);
        ListView rooms = (ListView) search.findViewById(R.id.lv_search_room_result);
        app.tapItem(rooms, 0);
        skipGuides(FirstPracticeActivity.class);
        assertEquals("市第二医院", ((TextView) first.findViewById(R.id.tvOneLevelName)).getText().toString());
        app.tap(first.findViewById(R.id.btnMenu));
        app.run(500);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        app.run(3000);
        // The change is stored for review under inReview rather than replacing firstPractice.
        JSONObject review = center.practice(doctor.uid).getJSONObject("inReview");
        assertEquals("市第二医院", review.getString("oneLevelName"));
        assertEquals("儿科", review.getString("secLevelName"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void uploadANewAvatar() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layout_doctor_simple_info));
        BasicInfoActivity basic = skipGuides(BasicInfoActivity.class);
        app.tap(basic.findViewById(R.id.rlayout_lable_head));
        com.zenvator.doctor.ui.register.SelectPictureActivity picker =
                skipGuides(com.zenvator.doctor.ui.register.SelectPictureActivity.class);
        // no picture chosen: refused
        app.tap(picker.findViewById(R.id.btnSelectPic));
        // The toast appears with no run in between, so the refusal happens on the tap itself.
        assertEquals(picker.getString(R.string.please_select_picture_toast), ShadowToast.getTextOfLatestToast());

        camera(picker);
        EditHeadImageActivity crop = skipGuides(EditHeadImageActivity.class);
        // the screen draws the photo under its crop frame
        android.view.View image = crop.findViewById(R.id.mImageView);
        // Robolectric does not render views by itself, so the image view is drawn once onto an
        // off-screen bitmap of its size before the crop is saved.
        image.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                image.getWidth(), image.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        app.tap(crop.findViewById(R.id.btnMenu));
        skipGuides(BasicInfoActivity.class);
        String avatar = center.profiles.get(doctor.uid).getJSONObject("doctor").getString("avatar");
        // The avatar's name starts with head_ and the uid, and its file reached the server with
        // content.
        assertTrue(avatar, avatar.startsWith("head_" + doctor.uid));
        assertTrue(server.files.get(avatar).length > 0);
        // the upload's dialog counted the picture's bytes up to the whole of them
        String shown = null;
        // The last shown dialog whose texts contain 上传中 is kept, and its text must have reached
        // 100%.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            String texts = AppDriver.texts(dialog.getWindow().getDecorView());
            if (texts.contains("上传中")) {
                shown = texts;
            }
        }
        assertTrue(String.valueOf(shown), shown != null && shown.contains("100%"));
    }

    @Test
    @Config(instrumentedPackages = "com.zenvator.doctor.net.upload")   // its clock is Robolectric's
    public void uploadANewAvatarAtATimeEndingIn00() throws Exception {
        MobileMedicalHomeActivity home = meTab();
        MyProfileActivity profile = openRow(home, R.id.my_ll_info, MyProfileActivity.class);
        app.tap(profile.findViewById(R.id.layout_doctor_simple_info));
        app.tap(skipGuides(BasicInfoActivity.class).findViewById(R.id.rlayout_lable_head));
        camera(skipGuides(com.zenvator.doctor.ui.register.SelectPictureActivity.class));
        EditHeadImageActivity crop = skipGuides(EditHeadImageActivity.class);
        android.view.View image = crop.findViewById(R.id.mImageView);
        image.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                image.getWidth(), image.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // the upload's time ends in 00: its second-last digit is replaced, and "t"'s last two still key the picture;
        // the save button is pressed at that very time (app.tap would run the screen a moment first)
        android.view.View save = crop.findViewById(R.id.btnMenu);
        app.see(save);
        // The clock is set to the next multiple of 100 ms above uptime, so its last two digits are
        // 00; an uptime of 12 345 gives (123 + 1) × 100 = 12 400.
        SystemClock.setCurrentTimeMillis((SystemClock.uptimeMillis() / 100 + 1) * 100);
        // performClick runs the save at that exact time, without a run that would move the clock.
        save.performClick();
        skipGuides(BasicInfoActivity.class);
        String avatar = center.profiles.get(doctor.uid).getJSONObject("doctor").getString("avatar");
        // the server decodes it as the JPEG the app compressed
        assertTrue(avatar, ImageIO.read(new ByteArrayInputStream(server.files.get(avatar))) != null);
    }

    @Test
    public void seeThePatientsOfAGroupFromTheClinicTab() throws Exception {
        stubserver.ClinicRoutes clinic = server.routes(stubserver.ClinicRoutes.class);
        // Three patients of the doctor; the group lists p1 and p3 by id, so 李四, p2, must not
        // appear in it.
        clinic.addPatient(doctor.uid, "p1", "张三", "2");
        clinic.addPatient(doctor.uid, "p2", "李四", "2");
        clinic.addPatient(doctor.uid, "p3", "王五", "5");
        List<JSONObject> rows = new java.util.ArrayList<>();
        rows.add(new JSONObject().put("groupId", "g1").put("groupAbbreviation", "糖友会").put("logoUrl", "")
                .put("peopleCount", "2").put("patientIds", new JSONArray().put("p1").put("p3")));
        center.groups.put(doctor.uid, rows);
        MobileMedicalHomeActivity home = meTab();
        // The consult tab and its my-patient view are opened so the category list is laid out.
        app.tap(home.findViewById(R.id.home_tab_consult));
        app.run(1000);
        app.tap(home.findViewById(R.id.tvConsultMyPatient));
        app.run(1500);
        // the patient categories' sixth row: the doctor's groups
        ListView types = (ListView) home.findViewById(R.id.lvMyPatientType);
        app.tapItem(types, 5);
        com.zenvator.doctor.ui.consult.MyGroupListActivity groups =
                skipGuides(com.zenvator.doctor.ui.consult.MyGroupListActivity.class);
        assertTrue(app.screen(), app.screen().contains("糖友会"));
        ListView list = (ListView) groups.findViewById(R.id.lv_group_list);
        // The first data row after the headers is the group 糖友会.
        int first = list.getHeaderViewsCount();
        app.tapItem(list, first);
        skipGuides(com.zenvator.doctor.ui.consult.PatientListActivity.class);
        String screen = app.screen();
        // The group's patient list shows exactly its members, 张三 and 王五, and not 李四.
        assertTrue(screen, screen.contains("张三") && screen.contains("王五") && !screen.contains("李四"));
    }
}
