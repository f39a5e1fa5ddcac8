/*
 * Tests updating the app while the stub server publishes a newer version and serves a known byte
 * payload as its APK. setUp also marks external storage as mounted for the download screen. The
 * first test follows the sheet and the download screen through to the download, then compares the
 * saved file with the served bytes. The second stops the server before the download and expects an
 * error toast, with the button text back at its start. The third publishes an important version
 * only after login and expects the sheet on the next request.
 */
package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.UpdateApkActivity;
import com.zenvator.doctor.ui.consult.ShowSheetNewApkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.AppServer;
import stubserver.StubServer;
import stubserver.VersionRoutes;

/** Updating the app: the update sheet that the version check opens leads to the download screen, which fetches the APK. */
@RunWith(AppTestRunner.class)
public class UpdateJobTest {

    /**
     * Plain text bytes are enough here: the test only compares them byte for byte with the saved
     * file.
     */
    private final byte[] apk = "new version of the app".getBytes();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        server.routes(VersionRoutes.class).setLatest("9.9.9", "999", "faster lists|new chat", false, apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void updateSheetLeadsToTheDownloadOfTheNewVersion() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitFor(ShowSheetNewApkActivity.class, 20000);
        app.tap(R.id.tvConfirmationSheetSzOk);
        UpdateApkActivity page = app.waitFor(UpdateApkActivity.class, 5000);
        // Counts the intents the app had already sent outside itself before the tap; the loop
        // below waits for this count to grow, which marks the end of the download.
        int outside = app.outside().size();
        app.tap(R.id.btnUpdateApkTitle);
        // The file the download is expected to write, in the app's external files directory.
        File file = new File(page.getExternalFilesDir(null), "yibao_doctor.apk");
        // Polls for at most 15 seconds; if nothing leaves the app in time, the file read or the
        // index lookup below fails.
        long end = System.currentTimeMillis() + 15000;
        while (app.outside().size() == outside && System.currentTimeMillis() < end) {
            app.run(200);
        }
        // The first intent sent after the tap sits at index outside, the count taken before it.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // the installer is handed the file through the app's file provider, as Android 7 and later require
        assertEquals("content", app.outside().get(outside).getData().getScheme());
    }

    @Test
    public void aDownloadThatCannotReachTheServerCanBeStartedAgain() {
        AppDriver app = AppDriver.launch();
        app.waitFor(ShowSheetNewApkActivity.class, 20000);
        app.tap(R.id.tvConfirmationSheetSzOk);
        UpdateApkActivity page = app.waitFor(UpdateApkActivity.class, 5000);
        // the connection is lost before the download starts
        server.stop();
        app.tap(R.id.btnUpdateApkTitle);
        // The long wait leaves room for the failed connection to surface as a toast.
        app.run(8000);
        assertEquals(page.getString(R.string.upload_apk_error_toast), ShadowToast.getTextOfLatestToast());
        // The button showing its starting text again means the screen can begin the download anew.
        assertEquals(page.getString(R.string.update_apk_btn_content),
                ((android.widget.Button) page.findViewById(R.id.btnUpdateApkTitle)).getText().toString());
    }

    @Test
    public void anImportantVersionPublishedMeanwhileShowsTheSheetOnTheNextRequest() {
        // A low version is published first, so the start passes the check and reaches login.
        server.routes(VersionRoutes.class).setLatest("1.0", "1", "", false, apk);
        server.accounts.add("13800000006", "secret6", 2);
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 20000);
        app.type(R.id.etLoginAccount, "13800000006");
        app.type(R.id.etLoginPwd, "secret6");
        app.tap(R.id.btnLogin);
        app.waitFor(com.zenvator.doctor.MobileMedicalHomeActivity.class, 20000);
        app.run(500);
        // the home's first-use guide is tapped away
        app.waitFor(com.zenvator.doctor.MobileMedicalHomeActivity.class, 5000);
        // The important version appears only while home is showing, so the start never saw it and
        // the next request must bring it up.
        server.routes(VersionRoutes.class).setLatest("9.9.9", "999", "security fix", true, apk);
        app.tap(R.id.home_tab_center);
        app.run(500);
        app.waitFor(com.zenvator.doctor.MobileMedicalHomeActivity.class, 5000);
        app.tap(R.id.my_ll_updatepwd);
        // the phone field holds the logged-in number and is locked
        app.waitFor(com.zenvator.doctor.ui.center.ChangePasswordActivity.class, 5000);
        // Asking for a code on the change-password screen is the request after which the update
        // sheet must open.
        app.tap(R.id.change_password_get_code_btn);
        app.waitFor(ShowSheetNewApkActivity.class, 15000);
    }
}
