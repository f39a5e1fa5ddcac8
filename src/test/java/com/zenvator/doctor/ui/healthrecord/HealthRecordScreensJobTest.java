/*
 * Drives the health-record screens end to end against a stub server. Each test launches a fresh
 * app, logs in as the seeded doctor, and then opens a record screen directly by intent with a
 * patient id. setUp first clears singletons left in the JVM by the previous test's app. It then
 * starts the server and seeds one patient with three records, keeping the first so assertions can
 * read the notes and deleted flag the server holds for it. The first test walks the overview list,
 * the detail and the approval screens; the second marks that record deleted before its detail
 * opens and checks what the detail hands back to its caller.
 */
package com.zenvator.doctor.ui.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * Job (newer health-record screens): the overview of a patient's records, one record's detail, and
 * the doctor's approval of it (an empty one refused; a saved one shown on the reloaded detail).
 */
@RunWith(AppTestRunner.class)
public class HealthRecordScreensJobTest {

    private StubServer server;
    private RecordRoutes records;
    /**
     * The seeded record whose notes and deleted flag the tests read or change; the server-side
     * object is shared with the app's requests, so changes made here are what the app sees.
     */
    private RecordRoutes.Record blood;

    @Before
    public void setUp() throws Exception {
        // a test starts a newly installed app: the singletons the previous test's app left in this JVM go
        for (Class<?> c : new Class<?>[] {com.zenvator.doctor.db.DatabaseHelper.class, config.ActionNames.class,
                com.zenvator.doctor.utils.MediaFileManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, so other statics of
                // these classes keep their values; setAccessible is needed because such a field
                // may be private, and set(null, null) writes the static slot.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = AppServer.start();
        records = server.routes(RecordRoutes.class);
        // The display name is set on the account object that add returns, which the server then
        // serves for this doctor.
        server.accounts.add("13800000001", "secret1", 2).name = "王医生";
        records.addPatient("p1", "李四", "1", "56");
        blood = records.addRecord("p1", 1, "血常规", "市第一医院", "2024-03-02", "blood1.jpg");
        records.addRecord("p1", 0, "门诊病历", "市第二医院", "2024-03-01");
        // Of the three records, the test expects this one to be missing from the overview's report
        // list, which is why that list counts two rows.
        records.addRecord("p1", 4, "年度体检", "体检中心", "2024-01-10");
    }

    @After
    public void tearDown() {
        // Stopping the server in @After runs even when an assertion failed, so the next test can
        // start its own.
        server.stop();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root itself
     * included; children are visited in index order, so with several buttons the one earliest in
     * the tree wins, and null comes back when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void overviewDetailAndApprovalOfARecord() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);

        // The record home is opened straight by intent rather than through the home screen; the
        // patientId extra selects the seeded patient.
        Intent intent = new Intent(app.current(), HealthRecordHomeActivity.class);
        intent.putExtra("patientId", "p1");
        HealthRecordHomeActivity home = (HealthRecordHomeActivity) app.open(intent);
        // The wait lets the screen's requests to the stub server finish before its list is
        // counted.
        app.run(3000);
        View reports = home.findViewById(R.id.report_record_view);
        ListView list = (ListView) reports.findViewById(R.id.listview);
        assertEquals(2, list.getCount()); // physical exams are listed apart
        assertTrue(app.screen().contains("李四"));

        // Row 0 is expected to be the record kept in the blood field, since the detail's hospital
        // is checked against that record's hospital.
        app.tapItem(list, 0);
        HealthRecordDetailActivity detail = app.waitFor(HealthRecordDetailActivity.class, 5000);
        app.run(3000);
        assertEquals("市第一医院", ((TextView) detail.findViewById(R.id.hospital)).getText().toString());

        app.tap(R.id.approval);
        Activity approva = app.waitFor(HealthRecordApprovaActivity.class, 5000);
        View content = approva.findViewById(android.R.id.content);
        // With the text box still empty, the first Button in the content tree is tapped; the hint
        // toast must appear and the server's call log must not hold the submit path, so the
        // refusal happens before any request.
        app.tap(find(content, Button.class));
        app.run(500);
        assertEquals(approva.getString(R.string.approva_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("api-web/doctor/healthrecord/approvalSubmit"));

        // The same tree search finds the text box; after a second tap the app is expected back on
        // the detail, which reloads.
        app.type(find(content, EditText.class), "复查血常规");
        app.tap(find(content, Button.class));
        app.waitFor(HealthRecordDetailActivity.class, 5000);
        app.run(3000);
        assertEquals(1, blood.notes.size());
        // detail is the activity instance opened earlier, so this check shows the same screen was
        // refreshed with the note, while the server record holds exactly one note.
        assertEquals("复查血常规", ((TextView) detail.findViewById(R.id.approva_text)).getText().toString());
    }


    @Test
    public void aRecordDeletedMeanwhileClosesItsDetailAndTellsTheList() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);

        // Marking the record deleted before the detail opens means the detail's first load already
        // finds it gone.
        blood.deleted = true;
        Intent intent = new Intent(app.current(), HealthRecordDetailActivity.class);
        // The id extra carries the record id as a string, next to the patient id.
        intent.putExtra("id", String.valueOf(blood.id));
        intent.putExtra("patientId", "p1");
        Activity detail = app.open(intent);
        app.run(3000);
        assertEquals("该病历已被删除", ShadowToast.getTextOfLatestToast());
        // The detail must finish itself with RESULT_OK and an isDelete extra set to true, which
        // the caller that opened it can read.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isDelete", false));
    }
    /** Taps through the first-use guide pages the home shows on its first start. */
    private static void skipGuides(AppDriver app) {
        // The first wait gives the guide time to come to the front before the loop checks for it.
        app.run(1000);
        // At most five taps, and only while the guide screen is in front; when no guide shows, the
        // loop does nothing.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }
}
