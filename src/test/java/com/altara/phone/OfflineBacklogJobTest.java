/*
 * Checks what happens to messages queued for the doctor while signed out once the app starts. Each
 * test queues messages from B to A on the stub IM service before anyone signs in. It saves A's
 * usercode and the MD5 of the password in preferences so the launch logs in without the form, then
 * launches the app. It feeds started services to `SipService` until the message provider and the
 * stub's offline queue reach the expected state, or 40 s pass. The counts at the end show each
 * message is stored once and the queue is confirmed empty; the first test also checks the picture
 * download finishes and its notification is posted.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.altara.phone.api.SipMessage;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * What a patient sent while the doctor was signed out is fetched when the app starts, stored once although
 * the sign-in registers more than once (each registration fetches the backlog), and confirmed.
 */
@RunWith(AppTestRunner.class)
public class OfflineBacklogJobTest {
    /**
     * Started fresh in `setUp` and stopped in `tearDown`.
     */
    private StubServer server;
    /**
     * Set only when a test launches the app; `tearDown` checks it for null before stopping the
     * service.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        if (driver != null) {
            // Destroying the service stops its stack, so the next test does not find it still
            // running.
            driver.service(SipService.class).onDestroy();
        }
        server.stop();
    }

    @Test
    public void pictureSentWhileSignedOutIsDownloadedNotifiedAndConfirmedAtStart() throws Exception {
        ImRoutes im = server.routes(ImRoutes.class);
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // An 8x8 image encoded as PNG in memory; the stub then serves it under the name scan.png.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        server.files.put("scan.png", picture.toByteArray());
        String url = "voices/public/files/scan.png";
        // Delivered while A is not registered, so the stub keeps it in A's offline queue.
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "image/*", "scan.png", "", "1", url, url, "", false),
                "image/*");
        for (String text : new String[] {"first", "second"}) {
            im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                    MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "text/plain", text, "", "1", "", "", "",
                            false), "text/plain");
        }
        // One picture and two texts are queued.
        assertEquals(3, im.offline.get(a.imid).size());

        // the doctor starts the app, logged in before
        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode(a.usercode);
        // The preferences hold the MD5 hex of the password, not the password itself.
        prefs.setPassword(DigestUtils.md5Hex("secret1"));
        driver = AppDriver.launch();
        long end = System.currentTimeMillis() + 40000;
        // The loop ends once a picture download is stored and the stub's queue is empty, or after
        // 40 s.
        while ((stored(b.imid) == 0 || !im.offline.get(a.imid).isEmpty()) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                // the sign-in's start and a network change's start (SipServiceReceiver) arrive together
                driver.service(SipService.class).onStartCommand(started, 0, 1);
                // The same start intent is handled twice with start ids 1 and 2, so the service
                // registers twice and fetches the backlog each time.
                driver.service(SipService.class).onStartCommand(started, 0, 2);
            }
            driver.run(200);
        }
        // The extra 3 s gives a late duplicate from the second fetch time to appear before
        // counting.
        driver.run(3000);
        assertEquals(1, stored(b.imid));
        // Three received rows, the picture and the two texts, show neither fetch stored a copy.
        assertEquals(3, received(b.imid));
        assertTrue("backlog confirmed", im.offline.get(a.imid).isEmpty());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notified = false;
        // Any notification titled "Patient B" is enough; its text and order are not checked.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            notified |= "Patient B".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue("the picture is notified", notified);
    }

    @Test
    public void textAfterAPatientsSignalInTheBacklogIsFetchedAndConfirmedAtStart() throws Exception {
        ImRoutes im = server.routes(ImRoutes.class);
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        // a signal of B's app (no chat line), then a text
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "noui/*", "", "", "1", "", "", "", false),
                "noui/*");
        // The stub now queues two messages, but only the text should become a chat row.
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "text/plain", "hello", "", "1", "", "", "",
                        false), "text/plain");
        assertEquals(2, im.offline.get(a.imid).size());

        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode(a.usercode);
        prefs.setPassword(DigestUtils.md5Hex("secret1"));
        driver = AppDriver.launch();
        long end = System.currentTimeMillis() + 40000;
        // Stops once any received row exists and the queue is empty, or after 40 s.
        while ((received(b.imid) == 0 || !im.offline.get(a.imid).isEmpty()) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                // Here each start intent is handled once, unlike the backlog test above.
                driver.service(SipService.class).onStartCommand(started, 0, 1);
            }
            driver.run(200);
        }
        // One row proves the signal was skipped and the text after it was still stored.
        assertEquals("the text is stored", 1, received(b.imid));
        assertTrue("backlog confirmed", im.offline.get(a.imid).isEmpty());
    }

    /**
     * Counts type 1 rows, which these tests treat as received messages, for one sender identity;
     * the cursor is closed before the count is returned.
     */
    private int received(String imid) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SipMessage.MESSAGE_URI, null,
                "im_id=? AND type=1", new String[] {imid}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Received pictures whose download finished (voice_status 3). */
    private int stored(String imid) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SipMessage.MESSAGE_URI, null,
                "im_id=? AND type=1 AND voice_status=3 AND mime_type='image/*'", new String[] {imid}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
