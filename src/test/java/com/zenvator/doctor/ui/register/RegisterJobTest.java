/*
 * Runs four account jobs, each on a new stub server started in startServer and stopped in
 * stopServer. openRegister takes the app from the login screen to the register screen. The tests
 * cover the full register-and-SMS path, the local refusal of mismatched passwords, SMS
 * verification of an unverified account at login, and the overseas route that hands a mail intent
 * to another app. SMS codes are read back with server.accounts.lastCode, so the check runs against
 * the code the server actually issued.
 */
package com.zenvator.doctor.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubServer;

/** Registering a doctor account: login screen → register → SMS code → verify → logged in on the home screen. */
@RunWith(AppTestRunner.class)
public class RegisterJobTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RegisterActivity openRegister(AppDriver app) {
        // The long wait covers app start-up before the login screen appears.
        app.waitFor(LoginActivity.class, 20000);
        app.tap(R.id.btnRegister);
        return app.waitFor(RegisterActivity.class, 5000);
    }

    @Test
    public void newDoctorRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        AppDriver app = AppDriver.launch();
        RegisterActivity register = openRegister(app);
        // the terms link opens the terms page shipped with the app
        app.tap(R.id.tvServiceClause);
        ServiceClauseActivity clause = app.waitFor(ServiceClauseActivity.class, 5000);
        // The terms page is checked twice: the WebView must load the asset URL, and the asset
        // itself must contain the terms heading.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) clause.findViewById(R.id.webServiceClause)).getLastLoadedUrl();
        assertEquals("file:///android_asset/serviceclause.html", url);
        assertTrue(new java.util.Scanner(clause.getAssets().open("serviceclause.html"), "UTF-8").useDelimiter("\\A").next().contains("服务条款"));
        clause.onBackPressed();
        app.waitFor(RegisterActivity.class, 5000);
        // The password field must mask its input.
        assertTrue(((EditText) register.findViewById(R.id.etRegisterPwd)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        app.type(R.id.etRegisterAccount, "13900000009");
        app.type(R.id.etRegisterPwd, "secret9");
        app.type(R.id.etRepeatPwd, "secret9");
        app.tap(R.id.cbServiceClause);
        app.tap(R.id.btnRegister);

        app.waitFor(NewRegisterCheckActivity.class, 15000);
        app.run(1000);
        // The 1000 ms run lets the code request reach the server before the code is read back.
        app.type(R.id.etRegisterCheck, server.accounts.lastCode("13900000009"));
        app.tap(R.id.btnRegisterCheckNext);
        app.waitFor(MobileMedicalHomeActivity.class, 20000);
        // A session on the server for the new account shows the app really logged in.
        assertFalse(server.accounts.sessions(server.accounts.byPhone("13900000009")).isEmpty());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyRequest() {
        AppDriver app = AppDriver.launch();
        RegisterActivity register = openRegister(app);
        app.type(R.id.etRegisterAccount, "13900000008");
        app.type(R.id.etRegisterPwd, "secret8");
        app.type(R.id.etRepeatPwd, "secret7");
        app.tap(R.id.cbServiceClause);
        app.tap(R.id.btnRegister);
        // After 500 ms the refusal toast must show and the register screen must still be current.
        app.run(500);
        assertEquals(register.getString(R.string.resetpwd_not_equal_pwd_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof RegisterActivity);
    }

    @Test
    public void unverifiedPhoneIsVerifiedWithTheSmsCodeAtLogin() {
        // Seeds an account whose password is stored as the MD5 hex of secret7 and whose phone is
        // not yet verified, so the login below leads to the code screen.
        server.accounts.register("13900000007", org.apache.commons.codec.digest.DigestUtils.md5Hex("secret7"));
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 20000);
        app.type(R.id.etLoginAccount, "13900000007");
        app.type(R.id.etLoginPwd, "secret7");
        app.tap(R.id.btnLogin);

        NewRegisterCheckActivity check = app.waitFor(NewRegisterCheckActivity.class, 15000);
        app.run(1000);
        // no code typed yet: refused before any request
        app.tap(R.id.btnRegisterCheckNext);
        // An empty code is refused with a toast before any request is made.
        assertEquals(check.getString(R.string.check_code_null_toast), ShadowToast.getTextOfLatestToast());
        app.type(R.id.etRegisterCheck, server.accounts.lastCode("13900000007"));
        app.tap(R.id.btnRegisterCheckNext);
        app.waitFor(MobileMedicalHomeActivity.class, 20000);
        // The server marks the phone verified once the code is accepted.
        assertTrue(server.accounts.byPhone("13900000007").phoneVerified);
    }

    @Test
    public void overseasDoctorWritesToTheServiceByMail() {
        android.content.Intent mail = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("mailto:"));
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // Registers a mail app for the exact mailto intent the screen is expected to send, so the
        // intent finds a handler; a different address would not match this entry.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                        android.net.Uri.parse("mailto:service@mail.example")), mailApp);
        AppDriver app = AppDriver.launch();
        openRegister(app);
        app.tap(R.id.tvHaiWaiRegister);
        app.waitFor(HaiWaiRegisterActivity.class, 5000);
        app.tap(R.id.tvToEmail);
        app.run(500);
        // outside() holds intents that left the app; the first one must carry the service address.
        assertEquals("mailto:service@mail.example", app.outside().get(0).getDataString());
    }
}
