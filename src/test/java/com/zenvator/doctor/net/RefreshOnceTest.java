/*
 * Logs a doctor in through the sign-in screen before each test, then sends one
 * SimpleDoctorInfoRequest whose handler collects the message codes it gets. Before the request,
 * the server's account is set to expire. One test checks that exactly one m/login/refresh call
 * follows; the other, where the refresh is refused, checks that the login screen comes back.
 */
package com.zenvator.doctor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.account.SimpleDoctorInfoRequest;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppServer;
import stubserver.Accounts;
import stubserver.StubServer;

/**
 * The session rule of the request layer: a reply 000001 refreshes the tokens once (m/login/refresh) and
 * resends; when the refresh is refused the login-timeout broadcast takes the user back to login.
 */
@RunWith(AppTestRunner.class)
public class RefreshOnceTest {

    private StubServer server;
    private Accounts.Account doctor;
    private AppDriver app;
    /**
     * Message codes in arrival order; each test has its own instance, so the list starts empty.
     */
    private final List<Integer> replies = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void logIn() throws Exception {
        server = AppServer.start();
        doctor = server.accounts.add("13800000001", "secret1", 2);
        app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the request from the current activity and runs the app in 200 ms steps until a reply
     * arrives or 10 s pass; on timeout the list stays empty and a later get(0) throws.
     */
    private void askSimpleInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        };
        new SimpleDoctorInfoRequest(handler, app.current()).execute();
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            app.run(200);
        }
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheRequestSucceeds() {
        server.accounts.expire(doctor, false);
        // Counted before the request, so refresh calls made by logIn or earlier are left out of
        // the difference.
        int refreshesBefore = Collections.frequency(server.calls, "m/login/refresh");
        askSimpleInfo();
        // The retried request must succeed on its first reply and add exactly one refresh; a
        // second refresh would change the count.
        assertEquals(Integer.valueOf(1005), replies.get(0));
        assertEquals(refreshesBefore + 1, Collections.frequency(server.calls, "m/login/refresh"));
    }

    @Test
    public void refusedRefreshSendsTheUserToLogin() {
        // With true the server also refuses the refresh, so the login-timeout broadcast must bring
        // LoginActivity back within 10 s.
        server.accounts.expire(doctor, true);
        askSimpleInfo();
        app.waitFor(LoginActivity.class, 10000);
        assertTrue(server.calls.contains("m/login/refresh"));
    }
}
