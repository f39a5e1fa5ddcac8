/*
 * Drives the doctor app end to end against the stub server to check that finishing a follow-up
 * sends exactly one IM message to the patient, carrying the chosen template's text. The test seeds
 * two accounts, links the patient row to the second account's IM id, opens a follow-up and stores
 * one template. It then logs in, pumps the phone service until the doctor registers, and taps
 * through the completion screens.
 */
package com.zenvator.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.CenterRoutes;
import stubserver.ClinicRoutes;
import stubserver.ImRoutes;
import stubserver.StubServer;

/** The notice a doctor screen sends over IM (finishing a follow-up) reaches the patient's IM id. */
@RunWith(AppTestRunner.class)
public class ConsultNoticeJobTest {
    private StubServer server;
    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            // The test starts SipService itself through onStartCommand, so it is destroyed here by
            // hand; the null check covers a failure before the app launched.
            app.service(SipService.class).onDestroy();
        }
        server.stop();
    }

    @Test
    public void finishingAFollowUpSendsTheOpinionToThePatient() throws Exception {
        server = AppServer.start();
        ImRoutes im = server.routes(ImRoutes.class);
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        Accounts.Account doctor = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account patient = server.accounts.add("13800000002", "secret2", 2);
        // Setting imId on the returned patient row ties the clinic patient to the second account,
        // whose IM id the final assertion looks for.
        clinic.addPatient(doctor.uid, "2", "李四", "5").imId = patient.imid;
        clinic.startFollowUp(doctor.uid, "2");
        server.routes(CenterRoutes.class).templates.put(doctor.uid, new ArrayList<>(Arrays.asList(
                new JSONObject().put("id", "t1").put("type", "2").put("content", "多喝水，按时服药"))));
        app = ClinicTabJobTest.startLoggedIn("13800000001", "secret1");
        long end = System.currentTimeMillis() + 40000;
        // Robolectric does not run started services by itself, so each pass takes the next started
        // intent and, if it targets SipService, calls onStartCommand directly, then advances 200
        // ms, for up to 40 seconds.
        while (!im.registered.containsKey(doctor.imid) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && SipService.class.getName().equals(started.getComponent().getClassName())) {
                app.service(SipService.class).onStartCommand(started, 0, 1);
            }
            app.run(200);
        }
        ClinicTabJobTest.openClinic(app);
        app.run(2000);
        tapRow(R.id.lvPatientTalk, 0);
        tap(R.id.tvDoctorCompleteFollowup);
        app.waitFor(CompleteConsultActivity.class, 3000);
        tap(R.id.btnCompleteConsultZixun);
        tapRow(R.id.lvTemplateselect, 0);
        app.waitFor(CompleteConsultActivity.class, 3000);
        tap(R.id.ll_cunsult_center);
        tap(R.id.btnCompleteConsultSured);
        end = System.currentTimeMillis() + 15000;
        while (im.messages.isEmpty() && System.currentTimeMillis() < end) {
            app.run(200);
        }
        // Exactly one message is required, so a duplicate send fails the test as much as a missing
        // one.
        assertEquals(1, im.messages.size());
        JSONObject notice = im.messages.get(0);
        assertTrue(notice.toString(), notice.getString("to").contains("sip:" + patient.imid + "@"));
        assertTrue(notice.toString(), notice.getString("body").contains("多喝水，按时服药"));
    }

    private void tap(int id) {
        app.tap(id);
        app.run(1500);
    }

    private void tapRow(int listId, int position) {
        ListView list = (ListView) app.current().findViewById(listId);
        // Header views take the first adapter positions, so with one header, position 0 becomes
        // item 1.
        app.tapItem(list, position + list.getHeaderViewsCount());
        app.run(1500);
    }
}
