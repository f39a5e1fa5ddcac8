/*
 * Drives the doctor app end to end against a stub server. Each test seeds patients, bookings,
 * templates or consultations through the server's route objects, starts the app already logged in
 * and walks from home to the clinic tab. It then checks both what the screens show and what the
 * server recorded. The static helpers form a chain: startLoggedIn saves the account before launch,
 * home clears any first-use guide, and openClinic selects the tab. The row helpers find list
 * positions by the text a row shows, and every tap is followed by a fixed run of app time so loads
 * and screen changes settle first.
 */
package com.zenvator.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.ConversationsActivity;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.doctor.SelectDoctorActivity;
import com.zenvator.doctor.ui.message.ApplyInterviewActivity;
import com.zenvator.doctor.ui.message.PatientInterviewListActivity;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.CenterRoutes;
import stubserver.DoctorRoutes;
import stubserver.ClinicRoutes;
import stubserver.ImRoutes;
import stubserver.StubServer;

/** Jobs of the clinic tab, from the program's start: the doctor starts the app, home, the clinic tab and its sub-tabs. */
@RunWith(AppTestRunner.class)
public class ClinicTabJobTest {

    /**
     * Started fresh for each test and stopped in tearDown, so seeded data never carries over
     * between tests.
     */
    private StubServer server;
    /**
     * Patient, booking, message and consultation state of the stub server; tests seed it and read
     * it back to check what the app sent.
     */
    private ClinicRoutes clinic;
    /**
     * The logged-in doctor; its uid keys every seeded record, so the app only sees records filed
     * under this doctor.
     */
    private Accounts.Account doctor;
    /**
     * Set only by conversations, which starts the phone service; tearDown uses it to stop that
     * service, and in every other test it stays null.
     */
    private AppDriver phone;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        clinic = server.routes(ClinicRoutes.class);
        doctor = server.accounts.add("13800000001", "secret1", 2);
    }

    @After
    public void tearDown() {
        if (phone != null) {
            phone.service(SipService.class).onDestroy(); // the process ends: the service stops its stack
        }
        server.stop();
    }

    /** A doctor who logged in before starts the app: it logs him in with the saved account and opens home. */
    static AppDriver startLoggedIn(String phone, String password) {
        // Writes the saved login before the app launches, with the password stored as its MD5 hex
        // digest rather than in plain text, so the launch starts from a saved account.
        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode(phone);
        prefs.setPassword(DigestUtils.md5Hex(password));
        return AppDriver.launch();
    }

    /** Home, once the first-use guide that opens over it is tapped away. */
    public static MobileMedicalHomeActivity home(AppDriver app) {
        // The one-second run gives the guide time to open over home; without it the loop could see
        // home, skip the taps, and the guide would appear later.
        app.waitFor(MobileMedicalHomeActivity.class, 15000);
        app.run(1000);
        // Stops after five taps or once the guide is gone, whichever comes first; when no guide
        // opens, the loop does nothing.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
        return app.waitFor(MobileMedicalHomeActivity.class, 15000);
    }

    /** From home, the clinic tab. */
    static MobileMedicalHomeActivity openClinic(AppDriver app) {
        MobileMedicalHomeActivity home = home(app);
        // Switching tabs keeps the same activity, so this waitFor only confirms home is still
        // current.
        app.tap(R.id.home_tab_consult);
        app.waitFor(MobileMedicalHomeActivity.class, 2000);
        return home;
    }

    /**
     * Each tap is followed by 1.5 seconds of app time so stub-server replies and activity starts
     * settle before the test reads the screen.
     */
    private static void tap(AppDriver app, int id) {
        app.tap(id);
        app.run(1500);
    }

    private static void tapRow(AppDriver app, int listId, int position) {
        app.tapItem((ListView) app.current().findViewById(listId), position);
        app.run(1500);
    }

    /** The position (headers counted) of the list's row that shows the given text. */
    public static int rowWith(ListView list, String text) {
        // getView builds a fresh row view for each position, so rows off screen are checked too;
        // the first match wins, so duplicate texts resolve to the lowest position, and a missing
        // row throws at once instead of returning -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row at this position as the list shows it, scrolled to as a user would. */
    public static View shownRow(AppDriver app, ListView list, int position) {
        // getChildAt counts only the rows currently laid out, hence the subtraction: position 5
        // with first visible position 3 is child 2. The short run lets the list lay out after the
        // selection so that child exists.
        list.setSelection(position);
        app.run(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row of the list that shows the given text. */
    private static void tapRow(AppDriver app, int listId, String text) {
        ListView list = (ListView) app.current().findViewById(listId);
        app.tapItem(list, rowWith(list, text));
        app.run(1500);
    }

    /** Taps a view (a button) inside the row of the list that shows the given text. */
    private static void tapInRow(AppDriver app, int listId, String text, int viewId) {
        ListView list = (ListView) app.current().findViewById(listId);
        // Uses the laid-out row rather than a getView copy, because a tap needs a view that is
        // attached to the window.
        app.tap(shownRow(app, list, rowWith(list, text)).findViewById(viewId));
        app.run(1500);
    }

    private static void search(AppDriver app, int id, String text) {
        EditText input = (EditText) app.current().findViewById(id);
        app.type(input, text);
        shadowOf(app.current()).setCurrentFocus(input); // Robolectric keeps the activity's focus apart from the views'
        // A full Enter press, down then up, as a keyboard sends it; this is what submits the
        // search, empty text included, so the empty-input toast can be reached.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.run(1500);
    }

    @Test
    public void browseMyPatientsByCategoryAndSearchThem() {
        clinic.addPatient(doctor.uid, "p1", "张三", "2");
        clinic.addPatient(doctor.uid, "p2", "李四", "2");
        clinic.addPatient(doctor.uid, "p3", "王五", "5");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMyPatient);
        ListView types = (ListView) app.current().findViewById(R.id.lvMyPatientType);
        // Category 2 holds two patients and is counted in row 0, and category 5 holds one and is
        // counted in row 3, so rows exist for categories with no seeded patients too.
        assertEquals("2人", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tvPatientCount)).getText());
        assertEquals("1人", ((TextView) types.getAdapter().getView(3, null, types).findViewById(R.id.tvPatientCount)).getText());

        tapRow(app, R.id.lvMyPatientType, 0);
        app.waitFor(PatientListActivity.class, 3000);
        String screen = app.screen();
        // The first category's list shows its two patients and not the category-5 one.
        assertTrue(screen, screen.contains("张三") && screen.contains("李四") && !screen.contains("王五"));

        // An empty search is answered with a toast; a single character then narrows a separate
        // results list to exactly one patient.
        search(app, R.id.etDoctorSearch, "");
        assertEquals(app.current().getString(R.string.my_patient_name_null_toast), ShadowToast.getTextOfLatestToast());
        search(app, R.id.etDoctorSearch, "李");
        ListView found = (ListView) app.current().findViewById(R.id.lvMyPatientSearchList);
        assertEquals(1, found.getAdapter().getCount());
        screen = app.screen();
        assertTrue(screen, screen.contains("李四") && !screen.contains("张三"));
    }

    /** From the clinic tab: my patients, the first category, the patient in the given row. */
    private PatientDetailsActivityModify openPatient(AppDriver app, int row) {
        openClinic(app);
        tap(app, R.id.tvConsultMyPatient);
        tapRow(app, R.id.lvMyPatientType, 0);
        // Patient row indexes are shifted by one here: row 0 taps position 1 and row 1 taps
        // position 2.
        tapRow(app, R.id.lvMyPatientList, row + 1);
        return app.waitFor(PatientDetailsActivityModify.class, 3000);
    }

    @Test
    public void patientDetailRemarkSpecialRecordAndFaceHistory() {
        clinic.addPatient(doctor.uid, "p1", "张三", "2");
        clinic.addPatient(doctor.uid, "p2", "李四", "2");
        // Only p2 gets a face-to-face application, and its place text must appear later on the
        // history screen.
        clinic.applyFaceDiagnose(doctor.uid, "p2", "20261220100000000", "门诊楼三层");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        // Row 1 of the first category is p2, the second patient added.
        openPatient(app, 1);
        assertTrue(app.screen(), app.screen().contains("李四"));

        // The remark is edited on a separate screen; back on details both the shown text and the
        // server's stored remark are checked, so display and request are covered.
        tap(app, R.id.noteLayoutTitle);
        app.waitFor(AddRenamesActivity.class, 3000);
        app.type(R.id.etRenames, "老病人");
        tap(app, R.id.btnMenu);
        app.waitFor(PatientDetailsActivityModify.class, 3000);
        assertTrue(app.screen(), app.screen().contains("老病人"));
        assertEquals("老病人", clinic.patient(doctor.uid, "p2").remark);

        // The special-record button acts without opening a screen, and only the open patient gains
        // a record.
        tap(app, R.id.btn_addCase);
        assertEquals(1, clinic.patient(doctor.uid, "p2").specialRecords.size());
        assertTrue(clinic.patient(doctor.uid, "p1").specialRecords.isEmpty());

        tap(app, R.id.btn_interviewRecord);
        app.waitFor(FaceDiagnosisInfo.class, 3000);
        assertTrue(app.screen(), app.screen().contains("门诊楼三层"));
    }

    @Test
    public void sendAOneOffMessageToAPatient() {
        clinic.addPatient(doctor.uid, "p1", "张三", "2");
        clinic.addPatient(doctor.uid, "p2", "李四", "2");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openPatient(app, 0);
        tap(app, R.id.btn_pushInfo);
        SendMessageToPatientActivity send = app.waitFor(SendMessageToPatientActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("张三"));
        // Text made only of line breaks and a space counts as empty: the send is refused with a
        // toast and the screen stays open.
        app.type(R.id.doctor_reply_content, "\n \n");
        tap(app, R.id.btnMenu);
        assertEquals(send.getString(R.string.send_message_null_toast), ShadowToast.getTextOfLatestToast());
        assertSame(send, app.current());

        app.type(R.id.doctor_reply_content, "记得按时吃药");
        tap(app, R.id.btnMenu);
        app.waitFor(PatientDetailsActivityModify.class, 3000);
        // Exactly one message, stored for p1 alone, shows the send targets the open patient.
        assertEquals(Arrays.asList("记得按时吃药"), clinic.patient(doctor.uid, "p1").messages);
        assertTrue(clinic.patient(doctor.uid, "p2").messages.isEmpty());
    }

    @Test
    public void aMessageThatCouldNotBeSentLeavesNoLoadingDialog() {
        clinic.addPatient(doctor.uid, "p1", "张三", "2");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openPatient(app, 0);
        tap(app, R.id.btn_pushInfo);
        SendMessageToPatientActivity send = app.waitFor(SendMessageToPatientActivity.class, 3000);
        app.type(R.id.doctor_reply_content, "记得按时吃药");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity manager reports no network, the case the
        // send is expected to catch.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(app, R.id.btnMenu);
        app.run(1000);
        assertEquals(send.getString(R.string.net_connect_failure_toast), ShadowToast.getTextOfLatestToast());
        assertSame(send, app.current());
        // The latest dialog is expected to be the loading dialog the send opened, which must
        // already be dismissed while the send screen stays current and the server holds no
        // message.
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(clinic.patient(doctor.uid, "p1").messages.isEmpty());
    }

    @Test
    public void answerTheMessageBoard() {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        // Messages are kept in the order they were left, so index 0 below is patient 1's and index
        // 1 is patient 2's.
        clinic.leaveMessage(doctor.uid, "1", "头疼三天了");
        clinic.leaveMessage(doctor.uid, "2", "复查结果怎么看");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMsgBoard);
        String screen = app.screen();
        assertTrue(screen, screen.contains("头疼三天了") && screen.contains("复查结果怎么看"));

        tapRow(app, R.id.lvMessageBoard, "头疼三天了");
        app.waitFor(MessageBoardSecondDetailActivity.class, 3000);
        tap(app, R.id.layout_msg_board_details_lv_item_reply);
        LeaveMessageReply1Activity reply = app.waitFor(LeaveMessageReply1Activity.class, 3000);
        // Confirming an empty reply is refused with a toast first.
        tap(app, R.id.btnMenu);
        assertEquals(reply.getString(R.string.leave_message_reply_null_toast), ShadowToast.getTextOfLatestToast());
        app.type(R.id.doctor_reply_content, "多喝水，注意休息");
        tap(app, R.id.btnMenu);

        app.waitFor(MessageBoardSecondDetailActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("多喝水，注意休息"));
        assertEquals("多喝水，注意休息", clinic.leaves(doctor.uid).get(0).replyContent);
        // The unanswered message keeps an empty reply, so the reply went only to the chosen
        // message.
        assertEquals("", clinic.leaves(doctor.uid).get(1).replyContent);
    }

    /**
     * Closes the current screen by finishing it, then runs a second so the screen below is current
     * again before the next step.
     */
    private static void back(AppDriver app) {
        app.current().finish();
        app.run(1000);
    }

    @Test
    public void acceptOneFaceDiagnosisApplicationWithABookingAndRefuseAnother() {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        // The 17-digit times are the date followed by the hour and further digits, as booked
        // builds them; patient 2's application has an empty place.
        ClinicRoutes.Face zhang = clinic.applyFaceDiagnose(doctor.uid, "1", "20261220100000000", "门诊楼三层");
        ClinicRoutes.Face li = clinic.applyFaceDiagnose(doctor.uid, "2", "20261221150000000", "");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMyDoctor);
        String screen = app.screen();
        assertTrue(screen, screen.contains("张三") && screen.contains("李四") && screen.contains("申请面诊"));

        // accept 李四's application, then book the visit: a day and half-day from the calendar, a place
        tapRow(app, R.id.lv_interviewlist, "李四");
        // rowWith takes the first row showing the application label, so which application opens
        // depends on what the tap on the patient row just before leaves on screen.
        tapInRow(app, R.id.lv_interviewlist, "申请面诊", R.id.llayout_main);
        // Accepting leads straight to the booking screen.
        tap(app, R.id.tvApplySheetOk);
        AddMzActivity book = app.waitFor(AddMzActivity.class, 3000);
        // With neither date nor place set, the date is checked first; the date area already shows
        // some text, so a non-empty label does not mean a date was chosen.
        app.type(R.id.etConsultOrderLocation, "");
        tap(app, R.id.okBtn);
        assertEquals(book.getString(R.string.date_first_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(book.findViewById(R.id.dateLayout)).length() > 0);
        tap(app, R.id.dateLayout);
        ListView days = (ListView) app.waitFor(MZCalendarActivity.class, 3000).findViewById(R.id.lvCalendar);
        // Calendar row n is n days from today, as the expected time below shows: row 2 is today
        // plus two days.
        app.tap(shownRow(app, days, 2).findViewById(R.id.tvMorning));
        app.run(1500);
        tap(app, R.id.okBtn);
        assertEquals(book.getString(R.string.address_null_toast), ShadowToast.getTextOfLatestToast());
        app.type(R.id.etConsultOrderLocation, "门诊楼二层");
        tap(app, R.id.okBtn);
        app.waitFor(PatientInterviewListActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("门诊楼二层"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals("accepted", li.state);
        // Picking the morning of that day stores the date followed by 115959000, that is hour 11
        // and then the remaining digits.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "115959000", li.faceTime);
        assertEquals("门诊楼二层", li.address);

        // refuse 张三's: a reason is needed
        back(app);
        tapRow(app, R.id.lv_interviewlist, "张三");
        tapInRow(app, R.id.lv_interviewlist, "申请面诊", R.id.llayout_main);
        ApplyInterviewActivity apply = app.waitFor(ApplyInterviewActivity.class, 3000);
        // A short run so the application screen has loaded before its refuse button is tapped.
        app.run(200);
        tap(app, R.id.tvApplySheetNo);
        assertEquals(apply.getString(R.string.applysheet_refuse_reason_null_toast), ShadowToast.getTextOfLatestToast());
        // A refusal without a reason must leave the application's state unchanged on the server.
        assertEquals("applied", zhang.state);
        app.type(R.id.etApplySheetReason, "近期停诊");
        tap(app, R.id.tvApplySheetNo);
        assertEquals("refused", zhang.state);
        assertEquals("近期停诊", zhang.refuse);
    }

    /**
     * Seeds an already accepted booking. The time is the eight-digit date, the two-digit hour and
     * seven zeros, 17 digits in all; hour 09 gives the date followed by 090000000. Each booking
     * made here also gets isHour set to 1.
     */
    private ClinicRoutes.Face booked(String patientId, Calendar day, String hour, String address) {
        ClinicRoutes.Face f = clinic.applyFaceDiagnose(doctor.uid, patientId,
                new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + hour + "0000000", address);
        f.state = "accepted";
        f.isHour = "1";
        return f;
    }

    @Test
    public void outpatientCalendarSlotBookingsAndPastVisits() {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // Tomorrow holds bookings at 09 and 10 and one at 14, and last week one at 09. The plain
        // application below stays pending.
        booked("1", tomorrow, "09", "门诊楼一层");
        booked("2", tomorrow, "10", "门诊楼一层");
        booked("2", tomorrow, "14", "门诊楼二层");
        booked("1", lastWeek, "09", "老院区");
        clinic.applyFaceDiagnose(doctor.uid, "2", "20261231090000000", "");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMyDoctor);
        tap(app, R.id.llayout_interview);
        MZCalendarActivity calendar = app.waitFor(MZCalendarActivity.class, 3000);
        ListView days = (ListView) calendar.findViewById(R.id.lvCalendar);
        // Row 1 is tomorrow: the 09 and 10 bookings make two people in the morning, the 14 booking
        // counts as one in the noon column, and the afternoon column stays empty rather than
        // showing zero.
        View row = days.getAdapter().getView(1, null, days);
        assertEquals("2人", ((TextView) row.findViewById(R.id.tvMorning)).getText().toString());
        assertEquals("1人", ((TextView) row.findViewById(R.id.tvNoon)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tvAfternoon)).getText().toString());

        // The morning slot lists both patients and 09:00 but not the 14:00 booking, which belongs
        // to the noon column.
        app.tap(shownRow(app, days, 1).findViewById(R.id.tvMorning));
        app.run(1500);
        app.waitFor(InterviewPeopleCountActivity.class, 3000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("张三") && screen.contains("李四") && screen.contains("09:00")
                && !screen.contains("14:00"));
        // a booking's row (below the list's pull-to-refresh header) opens that booking
        tapRow(app, R.id.lv_more_all_consulta_reacord_tab2, "李四");
        app.waitFor(AddMzActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("李四"));
        // Closes the booking; the next back closes the slot list and returns to the calendar,
        // whose menu button opens past visits.
        back(app);

        back(app);
        tap(app, R.id.btnMenu);
        app.waitFor(MoreConsultaRecordsActivity.class, 3000);
        screen = app.screen();
        // Past visits hold only last week's booking, so patient 2, booked only for tomorrow, is
        // absent.
        assertTrue(screen, screen.contains("张三") && !screen.contains("李四"));
        tapRow(app, R.id.lv_more_all_consulta_reacord_tab2, "张三");
        app.waitFor(AddMzActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("张三"));
    }

    @Test
    public void aPastVisitShowsThePatientsPackageBadge() {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        booked("1", lastWeek, "09", "老院区");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMyDoctor);
        tap(app, R.id.llayout_interview);
        app.waitFor(MZCalendarActivity.class, 3000);
        tap(app, R.id.btnMenu);
        MoreConsultaRecordsActivity visits = app.waitFor(MoreConsultaRecordsActivity.class, 3000);
        ListView list = (ListView) visits.findViewById(R.id.lv_more_all_consulta_reacord_tab2);
        // The laid-out row is needed because isShown is only true when the view and all its
        // ancestors are visible in an attached hierarchy.
        View row = shownRow(app, list, rowWith(list, "张三"));
        // his year package shows as its badge beside his name
        assertTrue(row.findViewById(R.id.iv_patientLeavel).isShown());
    }

    @Test
    public void consultationListChatAndFinishTheFollowUpWithATemplateOpinion() throws Exception {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        clinic.addPatient(doctor.uid, "3", "王五", "5");
        // Only patients with a started follow-up appear in the consultation list, so patient 3
        // must not.
        clinic.startFollowUp(doctor.uid, "1");
        clinic.startFollowUp(doctor.uid, "2");
        // Templates differ by type: the completion screen below offers only type 2, while the
        // chat's reply templates offer only type 0.
        server.routes(CenterRoutes.class).templates.put(doctor.uid, new ArrayList<>(Arrays.asList(
                new JSONObject().put("id", "t1").put("type", "2").put("content", "多喝水，按时服药"),
                new JSONObject().put("id", "t2").put("type", "0").put("content", "请按时来复诊"))));
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        // Extra time for the clinic tab's consultation list to load.
        app.run(2000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("张三") && screen.contains("李四") && !screen.contains("王五"));

        tapRow(app, R.id.lvPatientTalk, "李四");
        app.run(2000);
        tap(app, R.id.tvDoctorCompleteFollowup);
        CompleteConsultActivity complete = app.waitFor(CompleteConsultActivity.class, 3000);
        tap(app, R.id.btnCompleteConsultSured);
        // Confirming with no opinion is refused with a toast.
        assertEquals(complete.getString(R.string.complete_cunsult_content_null_toast), ShadowToast.getTextOfLatestToast());
        tap(app, R.id.btnCompleteConsultZixun);
        screen = app.screen();
        assertTrue(screen, screen.contains("多喝水，按时服药") && !screen.contains("请按时来复诊"));
        tapRow(app, R.id.lvTemplateselect, "多喝水");
        app.waitFor(CompleteConsultActivity.class, 3000);
        tap(app, R.id.ll_cunsult_center);
        tap(app, R.id.btnCompleteConsultSured);

        app.waitFor(MessageActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("多喝水，按时服药"));
        ClinicRoutes.Patient li = clinic.patient(doctor.uid, "2");
        // Finishing moves only patient 2's follow-up from 1 to 2 and stores the template text as
        // the suggestion.
        assertEquals("2", li.followUp);
        assertEquals("多喝水，按时服药", li.suggestion);
        assertEquals("1", li.patientEva);
        assertEquals("1", clinic.patient(doctor.uid, "1").followUp);
    }

    @Test
    public void referAPatientToAnotherDoctor() throws Exception {
        // A second doctor, befriended so the selection list offers him, with referral enabled at
        // price 30; that price must show on the referral screen and be sent as the total.
        Accounts.Account wang = server.accounts.add("13800000002", "secret2", 2);
        wang.name = "王医生";
        server.routes(DoctorRoutes.class).befriend(doctor.uid, wang.uid);
        server.routes(CenterRoutes.class).service(wang.uid).put("zzStatus", "1").put("zzPrice", "30");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        clinic.startFollowUp(doctor.uid, "2");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        app.run(2000);
        tapRow(app, R.id.lvPatientTalk, "李四");
        app.run(2000);
        tap(app, R.id.tvDoctorInitiateReferral);
        app.waitFor(SelectDoctorActivity.class, 3000);
        tapRow(app, R.id.lvSelectDoctorRing, "王医生");
        tap(app, R.id.btnSelectOk);
        ApplyReferralActivity apply = app.waitFor(ApplyReferralActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("30") && app.screen().contains("王医生"));
        tap(app, R.id.btnReferralCommit);
        assertEquals(apply.getString(R.string.apply_referral_description_null_toast), ShadowToast.getTextOfLatestToast());
        // The refused submission without a description sends no referral.
        assertTrue(clinic.referrals.isEmpty());
        app.type(R.id.etReferralDescription, "需要心内科会诊");
        tap(app, R.id.btnReferralCommit);

        app.waitFor(MessageActivity.class, 3000);
        assertEquals(1, clinic.referrals.size());
        ClinicRoutes.Referral r = clinic.referrals.get(0);
        // One record carries both doctor uids, the patient id, the description and the price as
        // total.
        assertEquals(Arrays.asList(doctor.uid, wang.uid, "2", "需要心内科会诊", "30"),
                Arrays.asList(r.fromDoctor, r.toDoctor, r.patientId, r.content, r.total));
        // while the referral goes on, the follow-up can't be finished
        tap(app, R.id.tvDoctorCompleteFollowup);
        assertEquals("转诊正在继续", ShadowToast.getTextOfLatestToast());
        assertEquals("1", clinic.patient(doctor.uid, "2").followUp);
    }

    @Test
    public void startAGroupConsultation() throws Exception {
        DoctorRoutes doctors = server.routes(DoctorRoutes.class);
        Accounts.Account wang = server.accounts.add("13800000002", "secret2", 2);
        wang.name = "王医生";
        Accounts.Account zhao = server.accounts.add("13800000003", "secret3", 2);
        zhao.name = "赵医生";
        doctors.befriend(doctor.uid, wang.uid);
        doctors.befriend(doctor.uid, zhao.uid);
        // Both doctors take group consultations, at 100 and 50, so the screen must show each price
        // and their sum of 150.
        server.routes(CenterRoutes.class).service(wang.uid).put("hzStatus", "1").put("hzPrice", "100");
        server.routes(CenterRoutes.class).service(zhao.uid).put("hzStatus", "1").put("hzPrice", "50");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        clinic.startFollowUp(doctor.uid, "2");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        app.run(2000);
        tapRow(app, R.id.lvPatientTalk, "李四");
        app.run(2000);
        tap(app, R.id.tvDoctorInitiateGroupConsultation);
        app.waitFor(SelectDoctorActivity.class, 3000);
        tapRow(app, R.id.lvSelectDoctorRing, "王医生");
        tapRow(app, R.id.lvSelectDoctorRing, "赵医生");
        tap(app, R.id.btnSelectOk);
        GroupConsultActivity group = app.waitFor(GroupConsultActivity.class, 3000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("王医生 | 100") && screen.contains("赵医生 | 50") && screen.contains("150"));
        // a quick double tap on the date: both taps land before the picker is up (app.tap would run the screen between them)
        View date = group.findViewById(R.id.btnGroupConsultDate);
        app.see(date);
        // Unlike app.tap, these two performClick calls run back to back with no app time between
        // them; the clock only advances afterwards.
        date.performClick();
        date.performClick();
        app.run(300);
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the latest alert dialog, the date picker, must close it, write the date into
        // the button and leave the group screen current.
        app.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        app.run(300);
        assertFalse(picker.isShowing());
        String picked = ((TextView) date).getText().toString();
        // Month and day may have one or two digits, so both padded and unpadded dates pass.
        assertTrue(picked, picked.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        assertSame(group, app.current());
        tap(app, R.id.btnGroupConsultSend);
        assertEquals(group.getString(R.string.patient_describe_not_null_toast), ShadowToast.getTextOfLatestToast());
        // A send without a description creates no server record.
        assertTrue(clinic.consultations.isEmpty());
        app.type(R.id.ll_patient_descript_content, "胸闷两周，请会诊");
        tap(app, R.id.btnGroupConsultSend);

        app.waitFor(MessageActivity.class, 3000);
        assertEquals(1, clinic.consultations.size());
        ClinicRoutes.Consultation c = clinic.consultations.get(0);
        assertEquals("胸闷两周，请会诊", c.description);
        // The expected text relies on doctorFees iterating in the order the doctors were chosen:
        // first the 100 fee, then the 50.
        assertEquals("{" + wang.uid + "=100, " + zhao.uid + "=50}", c.doctorFees.toString());
        // While the group consultation runs, finishing the follow-up is refused with a toast.
        tap(app, R.id.tvDoctorCompleteFollowup);
        assertEquals("会诊正在继续", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertAReplyTemplateIntoTheChat() throws Exception {
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        clinic.startFollowUp(doctor.uid, "2");
        server.routes(CenterRoutes.class).templates.put(doctor.uid, new ArrayList<>(Arrays.asList(
                new JSONObject().put("id", "t1").put("type", "2").put("content", "多喝水，按时服药"),
                new JSONObject().put("id", "t2").put("type", "0").put("content", "请按时来复诊"))));
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        app.run(2000);
        tapRow(app, R.id.lvPatientTalk, "李四");
        app.run(2000);
        tap(app, R.id.extend_templety_button);
        app.waitFor(ReplyTempletyActivity.class, 3000);
        // The type-0 template is the one offered here; picking it returns to the chat, which then
        // shows it and not the type-2 text.
        tapRow(app, R.id.lv_unhandle, "请按时来复诊");
        app.waitFor(MessageActivity.class, 3000);
        app.run(2000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("请按时来复诊") && !screen.contains("多喝水，按时服药"));
    }

    @Test
    public void bookAnInPersonVisitFromTheChat() throws Exception {
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        clinic.startFollowUp(doctor.uid, "2");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        app.run(2000);
        tapRow(app, R.id.lvPatientTalk, "李四");
        app.run(2000);
        tap(app, R.id.tvDoctorInitiateConsultation);
        AddMzActivity book = app.waitFor(AddMzActivity.class, 3000);
        assertTrue(app.screen(), app.screen().contains("李四"));
        tap(app, R.id.dateLayout);
        ListView days = (ListView) app.waitFor(MZCalendarActivity.class, 3000).findViewById(R.id.lvCalendar);
        // Row 3 is three days from today; its afternoon slot stores the date followed by
        // 200000000, that is hour 20.
        app.tap(shownRow(app, days, 3).findViewById(R.id.tvAfternoon));
        app.run(1500);
        app.type(R.id.etConsultOrderLocation, "门诊楼二层");
        app.type(R.id.etConsultOrderRemark, "空腹");
        tap(app, R.id.okBtn);
        app.waitFor(MessageActivity.class, 3000);
        assertEquals(book.getString(R.string.sheet_mz_send_success_toast), ShadowToast.getTextOfLatestToast());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // A visit booked from the chat is created already accepted, with the place and remark as
        // typed.
        assertEquals(1, clinic.faces(doctor.uid).size());
        ClinicRoutes.Face visit = clinic.faces(doctor.uid).get(0);
        assertEquals(Arrays.asList("2", "accepted", new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "200000000",
                "门诊楼二层", "空腹"), Arrays.asList(visit.patientId, visit.state, visit.faceTime, visit.address, visit.remark));
    }

    @Test
    public void aRefusedChangeKeepsTheBookingAndAnAnsweredApplicationIsReportedAsProcessed() throws Exception {
        clinic.addPatient(doctor.uid, "1", "张三", "2");
        clinic.addPatient(doctor.uid, "2", "李四", "5");
        // Patient 1 has an accepted booking with a pending change to a later day, and patient 2
        // only an application; the times are 17 digits, as in booked.
        ClinicRoutes.Face zhang = clinic.applyFaceDiagnose(doctor.uid, "1", "20301220100000000", "门诊楼三层");
        zhang.state = "accepted";
        clinic.askChange(zhang, "20301222100000000");
        ClinicRoutes.Face li = clinic.applyFaceDiagnose(doctor.uid, "2", "20301221150000000", "");
        AppDriver app = startLoggedIn("13800000001", "secret1");
        openClinic(app);
        tap(app, R.id.tvConsultMyDoctor);
        assertTrue(app.screen(), app.screen().contains("申请修改面诊"));
        tapRow(app, R.id.lv_interviewlist, "张三");
        // The change request's row is found by its requested day as the list formats it.
        tapInRow(app, R.id.lv_interviewlist, "2030-12-22", R.id.llayout_main);
        ModifyInfoMzActivity change = app.waitFor(ModifyInfoMzActivity.class, 3000);
        app.run(200);
        tap(app, R.id.tvApplySheetNo);
        assertEquals(change.getString(R.string.applysheet_refuse_reason_null_toast), ShadowToast.getTextOfLatestToast());
        app.type(R.id.etApplySheetReason, "那天停诊");
        tap(app, R.id.tvApplySheetNo);
        app.waitFor(PatientInterviewListActivity.class, 3000);
        // Refusing the change keeps the booking accepted at its first time and stores the reason.
        assertEquals(Arrays.asList("accepted", "20301220100000000", "那天停诊"),
                Arrays.asList(zhang.state, zhang.faceTime, zhang.refuse));

        back(app);
        tapRow(app, R.id.lv_interviewlist, "李四");
        tapInRow(app, R.id.lv_interviewlist, "申请面诊", R.id.llayout_main);
        app.waitFor(ApplyInterviewActivity.class, 3000);
        // Changed on the server after the screen loaded, so accepting meets an already answered
        // application: the app must report it and return to the list, and the state stays refused.
        li.state = "refused"; // answered meanwhile on another device
        tap(app, R.id.tvApplySheetOk);
        assertEquals("该面诊申请已处理", ShadowToast.getTextOfLatestToast());
        app.waitFor(PatientInterviewListActivity.class, 3000);
        assertEquals("refused", li.state);
    }

    /**
     * Patients 1 and 2 opened a consultation of the given kind (5 free clinic, 6 emergency) with the doctor in the
     * patient app, patient 3 one of the other kind. 张三 writes to the doctor from his; the doctor opens the message
     * tab's row of that kind, which opens the list of that kind.
     */
    private AppDriver conversations(int state) throws Exception {
        String[] names = {"张三", "李四", "王五"};
        for (int i = 0; i < 3; i++) {
            // All three patients are put in category 11. Patients 1 and 2 get a consult of the
            // given kind and patient 3 one of the other kind: state 5 gives patient 3 the kind 11
            // - 5 = 6, and state 6 gives 5.
            clinic.addPatient(doctor.uid, "" + (i + 1), names[i], "11");
            server.routes(ImRoutes.class).openConsult(doctor.uid, "" + (i + 1), i < 2 ? state : 11 - state, "1", names[i]);
        }
        // Kept in the field so tearDown can stop the phone service this method starts.
        AppDriver app = phone = startLoggedIn("13800000001", "secret1");
        home(app);
        // Android starts the phone service when the home screen's sign-in asks for it
        ImRoutes im = server.routes(ImRoutes.class);
        // Robolectric records started services rather than running them, so each recorded start of
        // the phone service is handed to onStartCommand by hand. Each pass runs the app 200 ms,
        // until the stub server sees the doctor registered or 40 seconds of wall time pass.
        for (long end = System.currentTimeMillis() + 40000; !im.registered.containsKey(doctor.imid)
                && System.currentTimeMillis() < end; app.run(200)) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && SipService.class.getName().equals(started.getComponent().getClassName())) {
                app.service(SipService.class).onStartCommand(started, 0, 1);
            }
        }
        // A text message from patient 1 to the doctor's address, tagged with the consult kind, so
        // the message tab gets a row of that kind.
        im.deliver("<sip:p1@127.0.0.1>", "sip:" + doctor.imid + "@127.0.0.1", MessageUtils.setIMContent("", "张三", "p1",
                doctor.imid, "text/plain", "医生您好", "", "" + state, "", "", "", false), "text/plain");
        app.tap(R.id.home_tab_message);
        app.waitFor(MobileMedicalHomeActivity.class, 2000);
        app.run(3000);
        // the message tab's row of that kind is titled by its kind
        ListView rows = (ListView) app.current().findViewById(R.id.lv_message);
        String row = AppDriver.texts(rows.getAdapter().getView(rowWith(rows, "医生您好"), null, rows));
        assertTrue(row, row.contains(state == 5 ? "义诊" : "急诊"));
        tapRow(app, R.id.lv_message, "医生您好");
        app.waitFor(ConversationsActivity.class, 3000);
        app.run(2000);
        return app;
    }

    /** After the chat, on the clinic tab: the consult list's row of the kind opens its list again. */
    private static void reopenFromConsultList(AppDriver app) {
        // The two backs close the chat and the kind's list, returning to home before the clinic
        // tab opens again; row 0 of its consult list is then the row of that kind.
        back(app);
        back(app);
        openClinic(app);
        tapRow(app, R.id.lvPatientTalk, 0);
        app.waitFor(ConversationsActivity.class, 3000);
    }

    @Test
    public void freeClinicListOpensTheChat() throws Exception {
        AppDriver app = conversations(5);
        String screen = app.screen();
        // Only patients 1 and 2 share the kind; patient 3's consult of the other kind must not be
        // listed.
        assertTrue(screen, screen.contains("义诊") && screen.contains("张三") && screen.contains("李四") && !screen.contains("王五"));
        tapRow(app, R.id.lv_my_dy, "李四");
        MessageActivity chat = app.waitFor(MessageActivity.class, 3000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李四"));
        // a free-clinic chat offers to recommend a doctor
        View recommend = chat.findViewById(R.id.llayout_recommend_inside);
        assertTrue(recommend.isShown() && recommend.isEnabled());
        reopenFromConsultList(app);
        screen = app.screen();
        assertTrue(screen, screen.contains("义诊") && screen.contains("张三") && screen.contains("李四") && !screen.contains("王五"));
        // meanwhile 李四's consultation became a follow-up: opened from the free-clinic list, the chat can't recommend
        server.routes(ImRoutes.class).consults.get(doctor.uid + "/2").put("type", "1");
        tapRow(app, R.id.lv_my_dy, "李四");
        chat = app.waitFor(MessageActivity.class, 3000);
        app.run(2000);
        assertTrue(chat.findViewById(R.id.llayout_recommend_inside).isShown());
        assertFalse(chat.findViewById(R.id.llayout_recommend_inside).isEnabled());
    }

    @Test
    public void emergencyListOpensTheChat() throws Exception {
        AppDriver app = conversations(6);
        String screen = app.screen();
        assertTrue(screen, screen.contains("急诊") && screen.contains("张三") && screen.contains("李四") && !screen.contains("王五"));
        tapRow(app, R.id.lv_my_jz, "张三");
        MessageActivity chat = app.waitFor(MessageActivity.class, 3000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("张三"));
        // An emergency chat does not show the recommend option at all.
        assertFalse(chat.findViewById(R.id.llayout_recommend_inside).isShown());
        reopenFromConsultList(app);
        screen = app.screen();
        assertTrue(screen, screen.contains("急诊") && screen.contains("李四") && !screen.contains("王五"));
    }
}
