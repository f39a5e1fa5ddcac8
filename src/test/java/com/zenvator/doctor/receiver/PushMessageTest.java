/*
 * Drives the push path from the start screen against the stub server. logIn signs the doctor in,
 * taps past the guide screen and waits until the app has sent its JPush registration id to the
 * server's message routes. The tests then queue notices, or push a custom message to that id, and
 * run the app in short steps until the server's state and the notification manager show the
 * result. count tallies the paths in server.calls.
 */
package com.zenvator.doctor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.jpush.android.api.JPushInterface;
import stubserver.AppServer;
import stubserver.Accounts;
import stubserver.MessageRoutes;
import stubserver.StubServer;

/**
 * The push path, from the program's start: once the doctor has logged in, the app reports its JPush
 * registration id; a notice queued on the server then arrives by push, is fetched, stored once,
 * notified (the notification opens the home screen) and marked received on the server.
 */
@RunWith(AppTestRunner.class)
public class PushMessageTest {

    private StubServer server;
    private Accounts.Account doctor;
    private MessageRoutes routes;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        routes = server.routes(MessageRoutes.class);
        doctor = server.accounts.add("13800138001", "abc123", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn() {
        app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800138001");
        app.type(R.id.etLoginPwd, "abc123");
        app.tap(R.id.btnLogin);
        app.run(1000);
        // The guide screen may appear after login; each tap on its image moves it on, and at most
        // five taps are tried.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
        app.waitFor(MobileMedicalHomeActivity.class, 15000);
        // Polls up to 100 times at 100 ms, about 10 s, for the registration id; the first test
        // asserts it, and both need it to address a push.
        for (int i = 0; i < 100 && routes.registrationId(doctor.uid) == null; i++) {
            app.run(100);
        }
    }

    /**
     * An empty message list also counts as all received, so the caller checks the stored count
     * separately.
     */
    private boolean allReceived() {
        for (MessageRoutes.Msg m : routes.messages(doctor.uid)) {
            if (!m.received) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void noticesQueuedAfterLoginArriveByPushAreStoredOnceNotifiedAndMarkedReceived() throws Exception {
        logIn();
        assertTrue("the server holds the device's registration id", routes.registrationId(doctor.uid) != null);

        // The two notices differ only in their text.
        routes.queue(doctor.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第一条通知", new JSONObject());
        routes.queue(doctor.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第二条通知", new JSONObject());
        for (int i = 0; i < 100 && !allReceived(); i++) {
            app.run(100);
        }
        assertTrue("all notices marked received", allReceived());
        MobileMedicalApplication context = MobileMedicalApplication.getInstance();
        // Exactly two stored rows show that each notice was saved once, not once per push or per
        // fetch.
        assertEquals(2, NewDBHelper.getInstance(context).querySystemMessageList(10).size());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("a notification is shown", shadowOf(nm).size() > 0);

        // the same push id again is neither fetched nor stored a second time
        int pulls = count("message-controller-web/message/doctor/getUnSendMessageList");
        // Pushes the first notice's own id again; an unchanged pull count and row count after 2 s
        // show the app skips an id it already holds.
        String id = String.valueOf(routes.messages(doctor.uid).get(0).msgId);
        JPushInterface.pushCustomMessage(routes.registrationId(doctor.uid), "again",
                new JSONObject().put("msgType", "1").put("id", id).toString());
        app.run(2000);
        assertEquals(pulls, count("message-controller-web/message/doctor/getUnSendMessageList"));
        assertEquals(2, NewDBHelper.getInstance(context).querySystemMessageList(10).size());

        // tapping the notification opens the home screen
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The saved intent is the one the notification was built with; it must target the home
        // screen and carry from=GetNewPushMsgRequest.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MobileMedicalHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("GetNewPushMsgRequest", tap.getStringExtra("from"));
    }

    @Test
    public void aChatPushShowsANotificationThatOpensTheApp() throws Exception {
        logIn();
        MobileMedicalApplication context = MobileMedicalApplication.getInstance();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        JPushInterface.pushCustomMessage(routes.registrationId(doctor.uid), "您有一条新消息",
                new JSONObject().put("msgType", "2").put("id", "1").toString());
        Notification shown = null;
        // Up to 50 steps of 100 ms. Each step scans every notification, since notices from other
        // pushes may be present, and keeps one whose tap opens MobileMedicalDoctorStartActivity.
        for (int i = 0; i < 50 && shown == null; i++) {
            app.run(100);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // A notification with no contentIntent, or an intent with no component, is skipped
                // rather than failing the scan.
                Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
                if (tap != null && tap.getComponent() != null
                        && MobileMedicalDoctorStartActivity.class.getName().equals(tap.getComponent().getClassName())) {
                    shown = n;
                }
            }
        }
        assertTrue("a notification that opens the app is shown", shown != null);
    }

    private int count(String call) {
        int n = 0;
        // The whole loop holds the lock of server.calls, so other threads that add to it under the
        // same lock wait until the count is done.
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
