/*
 * Tests the login path from a fresh app start against a stub server, with each account seeded
 * inside the test that uses it. typeAndLogin waits for the login screen, fills both fields and
 * taps login. It returns that screen so callers can read its strings. The server's per-account
 * session list shows which account really logged in and how many times. The last test launches the
 * app twice and expects the second start to log in without typing.
 */
package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.Accounts;
import stubserver.StubServer;

/**
 * Job: log in with phone and password from the program's start (LAUNCHER, version check, login screen,
 * m/login, doctor/simpleInfoV2, home), with a mistake first, with the status rules, and the automatic
 * login of the next start.
 */
@RunWith(AppTestRunner.class)
public class LoginJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity typeAndLogin(AppDriver app, String account, String password) {
        LoginActivity login = app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, account);
        app.type(R.id.etLoginPwd, password);
        app.tap(R.id.btnLogin);
        return login;
    }

    @Test
    public void wrongPasswordStaysOnLoginThenTheRightOneOpensHome() {
        // Two accounts are seeded so the test can show that a session goes only to the account
        // typed.
        Accounts.Account first = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account second = server.accounts.add("13800000002", "secret2", 2);
        AppDriver app = AppDriver.launch();

        typeAndLogin(app, "13800000002", "wrong-pw");
        app.run(3000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed attempt must open no session for the account typed.
        assertTrue(server.accounts.sessions(second).isEmpty());

        typeAndLogin(app, "13800000002", "secret2");
        app.waitFor(MobileMedicalHomeActivity.class, 15000);
        assertEquals(1, server.accounts.sessions(second).size());
        // The other account stays without a session, so the login did not pick the wrong one.
        assertTrue(server.accounts.sessions(first).isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        AppDriver app = AppDriver.launch();
        // The empty password is caught on the device: the toast text comes from the app's own
        // string resource, and the login screen stays in front.
        LoginActivity login = typeAndLogin(app, "13800000001", "");
        app.run(500);
        assertEquals(login.getString(R.string.account_and_pwd_not_null_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void disabledDoctorGoesBackToLoginWithTheReason() {
        // This account is seeded with a different third argument from the other tests; with it,
        // the server is expected to refuse the login with the disabled message.
        server.accounts.add("13800000005", "secret5", 5);
        AppDriver app = AppDriver.launch();
        typeAndLogin(app, "13800000005", "secret5");
        app.run(4000);
        assertEquals("对不起，该用户被禁用", ShadowToast.getTextOfLatestToast());
        app.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void savedCredentialsLogInAtTheNextStart() {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 0);
        AppDriver first = AppDriver.launch();
        typeAndLogin(first, "13800000001", "secret1");
        first.waitFor(MobileMedicalHomeActivity.class, 15000);

        // The second launch in the same test has to reuse what the first one saved; two sessions
        // on the server show that it really logged in again rather than only showing home.
        AppDriver next = AppDriver.launch();
        next.waitFor(MobileMedicalHomeActivity.class, 15000);
        assertEquals(2, server.accounts.sessions(a).size());
    }
}
