package com.zenvator.doctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import cn.jpush.android.api.JPushInterface;
import stubserver.AppServer;
import stubserver.Accounts;
import stubserver.MessageRoutes;
import stubserver.StubServer;

/**
 * The push path: notices queued on the server reach the doctor through JPush once the app reports
 * its registration id, are fetched, stored once, notified and marked received on the server.
 */
@RunWith(AppTestRunner.class)
public class PushMessageTest {

    private StubServer server;
    private MobileMedicalApplication app;
    private Accounts.Account doctor;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        app = MobileMedicalApplication.getInstance();
        doctor = server.accounts.add("13800138001", "abc123", 2);
        Accounts.Session session = server.accounts.login(doctor);
        // what the login path stores for a signed-in doctor
        UserPreferencesSource prefs = new UserPreferencesSource(app);
        prefs.setUsercode(doctor.usercode);
        prefs.setIpPort(doctor.uid);
        prefs.setAccessToken(session.accessToken);
        prefs.setRefreshToken(session.refreshToken);
        prefs.setSessionSecret(session.secret);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        runUntil(done, 15000);
    }

    private void runUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private boolean allReceived(MessageRoutes routes) {
        for (MessageRoutes.Msg m : routes.messages(doctor.uid)) {
            if (!m.received) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void queuedNoticesArriveByPushAreStoredOnceAndMarkedReceived() throws Exception {
        MessageRoutes routes = server.routes(MessageRoutes.class);
        routes.queue(doctor.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第一条通知", new JSONObject());
        routes.queue(doctor.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第二条通知", new JSONObject());

        // login turns push on; the push connection announces the registration id to the app
        app.setAlarmManagerStatus(0);
        runUntil(() -> allReceived(routes));

        assertTrue("server holds the registration id", routes.registrationId(doctor.uid) != null);
        assertTrue("all notices marked received", allReceived(routes));
        assertEquals(2, NewDBHelper.getInstance(app).querySystemMessageList(10).size());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("a notification is shown", shadowOf(nm).size() > 0);

        // the same push id again is not fetched or stored a second time
        int pulls = count("message-controller-web/message/doctor/getUnSendMessageList");
        String id = String.valueOf(routes.messages(doctor.uid).get(0).msgId);
        JPushInterface.pushCustomMessage(routes.registrationId(doctor.uid), "again",
                new JSONObject().put("msgType", "1").put("id", id).toString());
        runUntil(() -> false, 2000);
        assertEquals(pulls, count("message-controller-web/message/doctor/getUnSendMessageList"));
        assertEquals(2, NewDBHelper.getInstance(app).querySystemMessageList(10).size());
    }

    private int count(String call) {
        int n = 0;
        synchronized (server.calls) {
            for (String c : server.calls) {
                if (call.equals(c)) {
                    n++;
                }
            }
        }
        return n;
    }
}
