/*
 * Checks two health-record jobs against the stub server. In the first, an opinion added on the
 * server while a record page is open shows once the doctor returns. In the second, the doctor
 * views the profile, the opinions, a record page and the checks list, then adds and edits an
 * annotation on one check. setUp nulls self-typed static fields of three classes, so each test
 * starts like a fresh install. It then seeds a doctor and patient p1 with an allergy, two opinions
 * and three records. Each test logs in through logIn and opens the record screen with a patient_id
 * extra.
 */
package com.zenvator.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * Jobs: view a patient's health record (profile, checks, reports) and read a record and annotate it
 * (a later read shows the annotation), after logging in from the program's start; the record
 * screen is opened as patient details open it (extra "patient_id").
 */
@RunWith(AppTestRunner.class)
public class HealthRecordJobTest {

    private StubServer server;
    private RecordRoutes records;
    private Accounts.Account doctor;
    private RecordRoutes.Record check;

    @Before
    public void setUp() throws Exception {
        // a test starts a newly installed app: the singletons the previous test's app left in this JVM go
        for (Class<?> c : new Class<?>[] {com.zenvator.doctor.db.DatabaseHelper.class, config.ActionNames.class,
                com.zenvator.doctor.utils.MediaFileManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the class itself are cleared, the usual
                // singleton instance field; other statics keep their values.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // setAccessible lets private fields be written; set(null, null) works because
                    // the field is static.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = AppServer.start();
        records = server.routes(RecordRoutes.class);
        doctor = server.accounts.add("13800000001", "secret1", 2);
        doctor.name = "王医生";
        RecordRoutes.Profile p = records.addPatient("p1", "李四", "1", "56");
        p.drugAllergy = "青霉素";
        p.advice.add(new String[] {"张医生", "多饮水，按时服药", "2024-03-03"});
        p.advice.add(new String[] {"赵医生", "一周后复查", "2024-03-06"});
        records.addRecord("p1", 0, "门诊病历", "市第一医院", "2024-03-01");
        // Only this record is kept, because the annotation assertions read its notes list straight
        // from the stub.
        check = records.addRecord("p1", 1, "血常规", "市第一医院", "2024-03-02", "blood1.jpg");
        records.addRecord("p1", 1, "胸部CT", "市第二医院", "2024-03-05");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(AppDriver app) {
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);
    }

    @Test
    public void anOpinionGivenWhileTheRecordIsOpenShowsOnReturn() throws Exception {
        RecordRoutes.Profile p = records.addPatient("p2", "王五", "1", "40");
        records.addRecord("p2", 0, "门诊病历", "市第一医院", "2024-03-01");
        AppDriver app = AppDriver.launch();
        logIn(app);
        Intent intent = new Intent(app.current(), HealthyRecordsActivity.class);
        intent.putExtra("patient_id", "p2");
        app.open(intent);
        app.run(4000);
        assertTrue(app.screen(), app.screen().contains("王五"));
        HealthyRecordsActivity screen = (HealthyRecordsActivity) app.current();
        // The empty-opinions text comes from the app's string resource, so the check follows
        // whatever that resource holds.
        assertTrue(app.screen(), app.screen().contains(screen.getString(R.string.empty_advice)));

        // while the doctor reads the 病历 page, another doctor's opinion arrives
        app.tapItem((ListView) screen.findViewById(R.id.lvMedicalHistory), 0);
        ElectronicMedicalDetalisActivity emr = app.waitFor(ElectronicMedicalDetalisActivity.class, 5000);
        // The opinion lands on the stub after the record page is open and before it finishes, so
        // it can only appear if the record screen reloads when it becomes visible again.
        p.advice.add(new String[] {"张医生", "低盐饮食，按时复诊", "2024-03-08"});
        emr.finish();
        app.waitFor(HealthyRecordsActivity.class, 5000);
        app.run(3000);
        assertTrue(app.screen(), app.screen().contains("低盐饮食，按时复诊"));
    }

    @Test
    public void viewTheRecordThenAnnotateACheckAndReadTheAnnotationBack() throws Exception {
        AppDriver app = AppDriver.launch();
        logIn(app);
        Intent intent = new Intent(app.current(), HealthyRecordsActivity.class);
        intent.putExtra("patient_id", "p1");
        app.open(intent);
        app.run(4000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("李四"));
        assertTrue(screen, screen.contains("青霉素"));

        // 更多 on the opinions lists every opinion
        app.tap(R.id.layoutAdvisoryOpinionHeader);
        app.waitFor(AdvisoryOpinionActivity.class, 5000);
        app.run(500);
        assertTrue(app.screen(), app.screen().contains("一周后复查") && app.screen().contains("多饮水，按时服药"));
        app.current().onBackPressed();
        app.waitFor(HealthyRecordsActivity.class, 5000);

        // the 病历 entry opens the record's page
        HealthyRecordsActivity records = (HealthyRecordsActivity) app.current();
        // The same list view serves the record and checks tabs, so this reference is reused below
        // after the tab switch.
        ListView list = (ListView) records.findViewById(R.id.lvMedicalHistory);
        app.tapItem(list, 0);
        ElectronicMedicalDetalisActivity emr = app.waitFor(ElectronicMedicalDetalisActivity.class, 5000);
        String page = webPage(emr, R.id.webElectronMedical);
        assertTrue(page, page.contains("门诊病历") && page.contains("市第一医院"));
        emr.finish();
        app.waitFor(HealthyRecordsActivity.class, 5000);

        // the checks tab lists both checks; the first opens its detail
        app.tap(R.id.tvPatientChemicalCheck);
        app.run(3000);
        // Two, because p1 has two records of type 1 and one of type 0.
        assertEquals(2, list.getCount());
        app.tapItem(list, 0);
        app.waitFor(MedicalDetailActivity.class, 5000);
        app.run(3000);
        assertTrue(app.screen().contains("市第一医院"));

        // an empty annotation is refused on the phone
        app.tap(R.id.etMedicalDetailNotationText);
        PatientNotationTextActivity note = app.waitFor(PatientNotationTextActivity.class, 5000);
        app.tap(R.id.btnMenu);
        app.run(500);
        assertEquals(note.getString(R.string.patientnotationtext_null_toast), ShadowToast.getTextOfLatestToast());
        // server.calls holds the names of service calls the stub received; the add call's absence
        // shows the empty text was stopped before any request.
        assertFalse(server.calls.contains("IRecorderDiagnoseService_add"));

        app.type(R.id.etContent, "血象正常，继续观察");
        app.tap(R.id.btnMenu);
        app.waitFor(MedicalDetailActivity.class, 5000);
        app.run(3000);
        // The note is stored on the check kept from setUp, and its author is the logged-in
        // doctor's uid.
        assertEquals(1, check.notes.size());
        assertEquals(doctor.uid, check.notes.get(0).doctorId);
        assertTrue(app.screen().contains("血象正常，继续观察"));

        // editing my annotation replaces its text
        app.tap(R.id.etMedicalDetailNotationText);
        app.waitFor(PatientNotationTextActivity.class, 5000);
        app.type(R.id.etContent, "血象正常，一周后复查");
        app.tap(R.id.btnMenu);
        app.waitFor(MedicalDetailActivity.class, 5000);
        app.run(3000);
        // Still one note after the second save: editing replaces the doctor's annotation instead
        // of adding a second one.
        assertEquals(1, check.notes.size());
        assertTrue(app.screen().contains("血象正常，一周后复查"));
    }

    /** The page a web view shows: the address it loaded, fetched as the web view would. */
    public static String webPage(android.app.Activity screen, int webViewId) throws Exception {
        // The shadow reports the last URL the web view loaded. The page is fetched with
        // java.net.URL and decoded as UTF-8, so the text is what the server returns for that
        // address.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Taps through the first-use guide pages the home shows on its first start. */
    private static void skipGuides(AppDriver app) {
        app.run(1000);
        // At most five pages are tapped, stopping once the current screen is no longer a guide;
        // the 500 ms after each tap lets the next page appear.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }
}
