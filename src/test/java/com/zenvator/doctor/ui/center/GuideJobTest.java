/*
 * Logs a new account in through the login screen and taps through the guide pages until the guide
 * is gone, leaving home current. It then launches the app a second time and expects home to stay
 * current after a short wait, so whether the guide was seen must persist across launches.
 */
package com.zenvator.doctor.ui.center;

import static org.junit.Assert.assertTrue;


import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.AppServer;
import stubserver.StubServer;

/** The first-use guides: they show over the home screen the first time, are tapped through, and do not come back. */
@RunWith(AppTestRunner.class)
public class GuideJobTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        server.accounts.add("13800000008", "secret8", 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void guidesShowOnceAndAreTappedThrough() {
        AppDriver first = AppDriver.launch();
        first.waitFor(LoginActivity.class, 20000);
        first.type(R.id.etLoginAccount, "13800000008");
        first.type(R.id.etLoginPwd, "secret8");
        first.tap(R.id.btnLogin);
        GuidActivity guide = first.waitFor(GuidActivity.class, 20000);
        // Each tap moves the guide on, and the loop stops as soon as the guide is no longer
        // current. It is capped at ten taps so a guide that never closes fails the asserts below
        // instead of looping forever.
        for (int taps = 0; taps < 10 && first.current() instanceof GuidActivity; taps++) {
            first.tap(R.id.guid_page_img);
            first.run(300);
        }
        assertTrue(guide.isFinishing());
        assertTrue(first.current() instanceof MobileMedicalHomeActivity);

        AppDriver next = AppDriver.launch();
        next.waitFor(MobileMedicalHomeActivity.class, 20000);
        next.run(1500);
        assertTrue(next.screen(), next.current() instanceof MobileMedicalHomeActivity);
    }
}
