/*
 * Checks where a fresh start lands, depending on what the stub server's version route reports.
 * With nothing published, the app must call the version-check path and then show the login screen.
 * Once a newer version is published through setLatest, the app is expected to open the update
 * sheet instead.
 */
package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertTrue;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.ui.consult.ShowSheetNewApkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.AppServer;
import stubserver.StubServer;
import stubserver.VersionRoutes;

/** The start job: LAUNCHER → version check → login screen, or the update sheet when a newer version is out. */
@RunWith(AppTestRunner.class)
public class StartJobTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newUserReachesLoginAfterTheVersionCheck() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 20000);
        // The call log proves the check was made, not only that login appeared.
        assertTrue(server.calls.contains("api-web/version/check/update"));
    }

    @Test
    public void newerVersionShowsTheUpdateSheet() {
        server.routes(VersionRoutes.class).setLatest("9.9.9", "999", "faster lists", false, new byte[] {1, 2, 3});
        AppDriver app = AppDriver.launch();
        app.waitFor(ShowSheetNewApkActivity.class, 20000);
    }
}
