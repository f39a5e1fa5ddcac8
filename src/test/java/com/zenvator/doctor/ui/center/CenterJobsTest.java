package com.zenvator.doctor.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.altara.phone.service.SipService;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.CenterRoutes;
import stubserver.StubServer;

/**
 * Jobs of the "me" tab, each from the program's start: log in, open the me tab, tap its row.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {

    private StubServer server;
    private CenterRoutes center;
    private Accounts.Account doctor;
    private AppDriver app;
    private ServiceController<SipService> sip;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        center = server.routes(CenterRoutes.class);
        doctor = server.accounts.add("13800000001", "secret1", 2);
        // Android binds the app's declared SipService for the screens that ask for it
        Application application = RuntimeEnvironment.getApplication();
        sip = Robolectric.buildService(SipService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, SipService.class),
                sip.get().onBind(new Intent(application, SipService.class)));
    }

    @After
    public void tearDown() {
        sip.destroy();
        server.stop();
    }

    /** A doctor who logged in before starts the app (saved account); from home, the me tab. */
    private MobileMedicalHomeActivity meTab() {
        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode("13800000001");
        prefs.setPassword(DigestUtils.md5Hex("secret1"));
        app = AppDriver.launch();
        home().findViewById(R.id.home_tab_center).performClick();
        app.run(1000);
        return home();
    }

    /** Runs until home is on top, tapping through the first-use guide pages it shows over itself. */
    private MobileMedicalHomeActivity home() {
        for (int i = 0; i < 150 && !(app.current() instanceof MobileMedicalHomeActivity); i++) {
            if (app.current() instanceof GuidActivity) {
                app.current().findViewById(R.id.guid_page_img).performClick();
            }
            app.run(100);
        }
        return app.waitFor(MobileMedicalHomeActivity.class, 1000);
    }

    private <T extends Activity> T openRow(MobileMedicalHomeActivity home, int rowId, Class<T> screen) {
        assertTrue(app.screen(), home.findViewById(rowId) != null);
        home.findViewById(rowId).performClick();
        T activity = app.waitFor(screen, 5000);
        app.run(2000);
        return activity;
    }

    @Test
    public void sendFeedback() {
        MobileMedicalHomeActivity home = meTab();
        FeedBackActivity page = openRow(home, R.id.my_ll_feedback, FeedBackActivity.class);

        page.findViewById(R.id.btnFeedBackSend).performClick();
        app.run(500);
        assertEquals(page.getString(R.string.feed_back_content_null_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("IComplaintService_add"));

        ((EditText) page.findViewById(R.id.etFeedBack)).setText("消息提醒有时延迟");
        page.findViewById(R.id.btnFeedBackSend).performClick();
        app.run(3000);
        assertEquals(1, center.feedback.size());
        assertEquals("消息提醒有时延迟", center.feedback.get(0).optString("compContent"));
        assertTrue(page.isFinishing() || app.current() != page);
    }
}
