/*
 * Runs the Western prescription job against a freshly started stub server. setUp clears static
 * singletons left by earlier tests, starts the server and adds an account; tearDown stops it. The
 * test logs in, skips the guide pages and opens PrescAddWestActivity with an orgId. It then checks
 * the save checks in their order (advice first, then quantity), the medicine search and the
 * prescription handed back as the result.
 */
package com.zenvator.doctor.ui.presc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.bean.Prescription;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubServer;

/**
 * Job (newer prescription screens): write a Western prescription: the form's checks, the medicine
 * search against the formulary, a quantity, and the saved prescription handed back.
 */
@RunWith(AppTestRunner.class)
public class PrescriptionJobTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // a test starts a newly installed app: the singletons the previous test's app left in this JVM go
        for (Class<?> c : new Class<?>[] {com.zenvator.doctor.db.DatabaseHelper.class, config.ActionNames.class,
                com.zenvator.doctor.utils.MediaFileManager.class}) {
            // For each listed class, only static fields whose declared type is the class itself
            // are nulled, so the next access builds a new instance; static fields of other types
            // are left as they are.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // Needed because such singleton fields are usually private and set would
                    // otherwise throw IllegalAccessException.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = AppServer.start();
        server.accounts.add("13800000001", "secret1", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchAMedicineSetItsQuantityAndSave() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);

        Intent intent = new Intent(app.current(), PrescAddWestActivity.class);
        intent.putExtra("orgId", "org1");
        Activity west = app.open(intent);
        // Saving an untouched form must stop at the doctor's advice, the first check.
        app.tap(R.id.saveButton);
        assertEquals(west.getString(R.string.presc_input_advice), ShadowToast.getTextOfLatestToast());

        app.type(R.id.doctorAdviceEdit, "饭后服用");
        app.tap(R.id.searchMedicineView);
        SearchMedicineActivity search = app.waitFor(SearchMedicineActivity.class, 5000);
        EditText key = (EditText) search.findViewById(R.id.search_edit);
        app.type(key, "阿莫");
        // The search runs on the keyboard's search action, so the test fires that action instead
        // of tapping a button; the 3000 ms lets the server reply arrive.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.run(3000);
        ListView results = (ListView) search.findViewById(R.id.history_list);
        // The stub formulary is expected to give exactly one match for this key.
        assertEquals(1, results.getCount());
        app.tapItem(results, 0);
        app.waitFor(PrescAddWestActivity.class, 5000);
        app.run(500);

        ListView medicines = (ListView) west.findViewById(R.id.presc_medicine_list);
        assertEquals(1, medicines.getCount());
        app.tap(R.id.saveButton);
        // With a medicine added but no quantity yet, saving is refused with the quantity message.
        assertEquals(west.getString(R.string.presc_medicine_num_empty), ShadowToast.getTextOfLatestToast());

        // One tap on plus takes the quantity from its starting value to 1, which is what the saved
        // prescription carries below; getChildAt needs the list laid out.
        app.tap(medicines.getChildAt(0).findViewById(R.id.medicine_plus));
        app.tap(R.id.saveButton);
        assertTrue(west.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(west).getResultCode());
        // The prescription comes back as a Serializable extra named "presc" on the RESULT_OK
        // intent.
        Prescription presc = (Prescription) shadowOf(west).getResultIntent().getSerializableExtra("presc");
        assertEquals("阿莫西林胶囊", presc.getMedicineList().get(0).getMedicineName());
        assertEquals(1f, presc.getMedicineList().get(0).getMedicineNum(), 0f);
        // Confirms the medicine list came from the server's search endpoint.
        assertTrue(server.calls.contains("api-web/doctor/medicine/search"));
    }

    /** Taps through the first-use guide pages the home shows on its first start. */
    private static void skipGuides(AppDriver app) {
        app.run(1000);
        // Stops after at most 5 taps, so a guide that never leaves cannot loop forever.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }
}
