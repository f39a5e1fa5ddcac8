/*
 * Exercises the phone module's classes directly, without its screens, against the stub IM service
 * and SIP gateway. `setUp` creates `SipService` with Robolectric and registers its binder for the
 * app, so `bindService` calls and the tests use the same service. `signIn` runs the sign-in thread
 * and starts the service as Android would, then waits for both the stub's registration and the
 * account's display state. The tests then send, receive and call through the binder and query the
 * message provider. `await` idles the main looper on each poll so that work posted there by the
 * service runs.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.NewLoginImThread;
import com.altara.phone.ui.PhoneApplication;
import com.altara.phone.utils.AccountListUtils;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.model.LoginBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * Sign-in to the phone service, chat send, receive and offline backlog, and call states through the module's own classes, against the IM service and SIP gateway of the
 * replacement server.
 */
@RunWith(AppTestRunner.class)
public class PhoneJobsTest {
    private StubServer server;
    private ImRoutes im;
    private Application app;
    /**
     * Controller of the one `SipService` instance; `tearDown` destroys it before the stub server
     * stops.
     */
    private ServiceController<SipService> service;
    private ISipService binder;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        im = server.routes(ImRoutes.class);
        app = RuntimeEnvironment.getApplication();
        // Set before the service is created in the next step.
        new PreferencesProviderWrapper(app).setPreferenceBooleanValue("has_already_setup", true);
        service = Robolectric.buildService(SipService.class).create();
        IBinder b = service.get().onBind(new Intent(app, SipService.class));
        // Any `bindService` for `SipService` in the app, such as the one `PhoneApplication` makes,
        // now receives this same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class), b);
        binder = ISipService.Stub.asInterface(b);
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    /**
     * Polls for up to 15 s: it idles the main looper, tests the condition and sleeps 50 ms between
     * rounds. On timeout it throws an `AssertionError` naming what was awaited.
     */
    private static void await(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the sign-in thread as the home screen starts it, then Android starts the service. */
    private SipProfile signIn(Accounts.Account a, String password) throws Exception {
        // The sign-in thread takes the credentials from the `LoginBean` singleton, so they are set
        // before it starts.
        LoginBean.getInstance().setUsercode(a.usercode);
        LoginBean.getInstance().setPassword(password);
        Thread t = new NewLoginImThread(app, false);
        t.start();
        // The 20 s join does not fail if the thread is still running; the registration await below
        // catches that case.
        t.join(20000);
        // The service is started only after the thread finishes, the order Android follows when
        // the thread asks for the service.
        service.startCommand(0, 1);
        await("registration of " + a.imid, () -> im.registered.containsKey(a.imid));
        Cursor c = app.getContentResolver().query(SipProfile.ACCOUNT_URI, SipProfile.full_projection, null, null, null);
        // The first account row is taken, so exactly one account is expected after a sign-in.
        assertTrue(c.moveToFirst());
        SipProfile acc = new SipProfile(c);
        c.close();
        // Registration on the stub alone is not enough: the account must also show as available
        // for calls.
        await("account shown as signed in",
                () -> AccountListUtils.getAccountDisplay(app, acc.id).availableForCalls);
        return acc;
    }

    /**
     * Counts message rows matching the selection.
     */
    private int count(String where, String... args) {
        Cursor c = app.getContentResolver().query(SipMessage.MESSAGE_URI, null, where, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void signInRegistersTheAccountWithItsImIdentity() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        SipProfile acc = signIn(a, "secret1");
        assertEquals("<sip:" + a.imid + "@127.0.0.1>", acc.acc_id);
        assertEquals(a.imid, binder.getActivityAccountImid());
    }

    @Test
    public void wrongPasswordGetsNoIdentityAndNoAccount() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        LoginBean.getInstance().setUsercode(a.usercode);
        LoginBean.getInstance().setPassword("wrong");
        Thread t = new NewLoginImThread(app, false);
        t.start();
        t.join(20000);
        // With a wrong password the stub sees no registration and no account row is written.
        assertFalse(im.registered.containsKey(a.imid));
        Cursor c = app.getContentResolver().query(SipProfile.ACCOUNT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void signInEndsQuietlyWhenTheImServiceAnswersAPageInsteadOfJson() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        // a gateway in the way answers the IM identity request with an error page
        server.path("im/info", req -> StubServer.Reply.page("502 Bad Gateway", "the service is not reachable"));
        LoginBean.getInstance().setUsercode(a.usercode);
        LoginBean.getInstance().setPassword("secret1");
        Thread t = new NewLoginImThread(app, false);
        // A one-element array lets the lambda handler hand any uncaught exception back to the test
        // thread for the check below.
        Throwable[] crash = new Throwable[1];
        t.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        t.start();
        t.join(20000);
        assertTrue("the sign-in thread does not take the app down: " + crash[0], crash[0] == null);
        assertFalse(im.registered.containsKey(a.imid));
        Cursor c = app.getContentResolver().query(SipProfile.ACCOUNT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void phoneApplicationBindsTheServiceAndListensForRegistrationChanges() throws Exception {
        PhoneApplication phone = PhoneApplication.getInstance();
        phone.bindService();
        // The service field is filled asynchronously once the bind completes.
        await("the service bound", () -> phone.service != null);
        // The receiver must be registered for the registration-changed action, or the app would
        // miss state changes.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.altara.phone.doctor.service.REGISTRATION_CHANGED"))
                .contains(phone.registrationStateReceiver));
    }

    @Test
    public void chatSendReachesTheServerAndReceivedMessagesAreStored() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        SipProfile acc = signIn(a, "secret1");
        String toB = "sip:" + b.imid + "@127.0.0.1";

        String body = MessageUtils.setIMContent("", "Dr A", a.imid, b.imid, "text/plain", "hello", "", "1", "", "", "", false);
        binder.sendMessage(body, toB, (int) acc.id, "text/plain", -1, 1);
        binder.sendMessage(MessageUtils.setIMContent("", "Dr A", a.imid, b.imid, "text/plain", "second", "", "1", "", "", "", false),
                toB, (int) acc.id, "text/plain", -1, 1);
        // Type 2 rows are the sent messages; both must be stored before the stub's side is
        // checked.
        await("both messages sent", () -> count("type=2 AND im_id=?", b.imid) == 2);
        // B is not registered, so the stub queues both messages for B offline.
        assertEquals(2, im.offline.get(b.imid).size());
        // The message body is JSON, and its content field carries the typed text.
        assertEquals("hello", new JSONObject(im.messages.get(0).getString("body")).getString("content"));

        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Dr B", b.imid, a.imid, "text/plain", "hi back", "", "1", "", "", "", false),
                "text/plain");
        // The reply must be stored as received and unread, `read=0`.
        await("the reply arrives", () -> count("type=1 AND im_id=? AND read=0", b.imid) == 1);
    }

    @Test
    public void messagesHeldWhileOfflineArriveAtSignInAndAreConfirmed() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        // Delivered before A signs in, so both wait in A's offline queue.
        for (String text : new String[] {"first", "second"}) {
            im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                    MessageUtils.setIMContent("", "Dr B", b.imid, a.imid, "text/plain", text, "", "1", "", "", "", false),
                    "text/plain");
        }
        signIn(a, "secret1");
        await("backlog stored", () -> count("type=1 AND im_id=?", b.imid) == 2);
        // An empty queue means the app confirmed the backlog, so the stub drops it.
        await("backlog confirmed", () -> im.offline.get(a.imid).isEmpty());
    }

    @Test
    public void placedCallGoesThroughItsStatesAndHangsUp() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        SipProfile acc = signIn(a, "secret1");
        // B must be signed in on the stub, or the call is refused, as the next test shows.
        im.signIn(b.imid);

        binder.makeCallWithOptions(b.imid, (int) acc.id, "1", null);
        await("call placed", () -> im.calls.size() == 1);
        int callId = im.calls.keySet().iterator().next();
        // The stub answers the call on B's side with status 200.
        im.remote(callId, "answer", 200);
        // `getCallInfo` may return null or throw while the call is still being set up; both count
        // as not answered yet.
        await("call answered", () -> {
            try {
                SipCallSession s = binder.getCallInfo(callId);
                return s != null && s.getCallState() == SipCallSession.InvState.CONFIRMED;
            } catch (Exception e) {
                return false;
            }
        });
        // With a confirmed call to B, asking about other calls for B's identity gives true.
        assertTrue(binder.isHaveOtherCall(false, b.imid));
        // The stub records the tone as the digit string checked below.
        binder.sendDtmf(callId, 8);
        binder.hangup(callId, 0);
        // Read with no await, so hangup must have reached the stub by the time it returns.
        assertEquals("DISCONNECTED", im.calls.get(callId).getString("state"));
        assertEquals("1", im.calls.get(callId).getString("dtmf"));
        assertEquals(0, binder.getCalls().length);
    }

    @Test
    public void callToAnAccountThatIsNotSignedInIsRefused() throws Exception {
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        SipProfile acc = signIn(a, "secret1");
        binder.makeCallWithOptions(b.imid, (int) acc.id, "1", null);
        // A refused call leaves nothing to poll for, so the test waits a fixed 500 ms and drains
        // the looper before checking that nothing was placed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, im.calls.size());
        assertEquals(0, binder.getCalls().length);
    }
    /** Rule of the conversation list: one thread per contact, its last message, its count and unread count. */
    @Test
    public void threadsGroupMessagesPerContactWithTheirUnreadCount() throws Exception {
        store("sip:8101@127.0.0.1", "SELF", "first from 8101", 1000, SipMessage.MESSAGE_TYPE_INBOX, "8101", true);
        store("SELF", "sip:8101@127.0.0.1", "answer to 8101", 2000, SipMessage.MESSAGE_TYPE_SENT, "8101", true);
        store("sip:8101@127.0.0.1", "SELF", "latest from 8101", 3000, SipMessage.MESSAGE_TYPE_INBOX, "8101", false);
        store("sip:8202@127.0.0.1", "SELF", "from 8202", 2500, SipMessage.MESSAGE_TYPE_INBOX, "8202", false);
        Cursor c = app.getContentResolver().query(SipMessage.THREAD_URI, null, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst(); // newest thread first
        // Contact 8101's latest date, 3000, is newer than 8202's 2500, so 8101 comes first,
        // showing its newest body.
        assertEquals("latest from 8101", c.getString(c.getColumnIndex("body")));
        // The counter includes the sent answer, giving 3; only the message at 3000 is unread.
        assertEquals(3, c.getInt(c.getColumnIndex("counter")));
        assertEquals(1, c.getInt(c.getColumnIndex("unreadcounter")));
        c.moveToNext();
        assertEquals("from 8202", c.getString(c.getColumnIndex("body")));
        assertEquals(1, c.getInt(c.getColumnIndex("unreadcounter")));
        c.close();
    }

    private void store(String from, String to, String body, long date, int type, String imid, boolean read) {
        SipMessage m = new SipMessage(from, to, null, body, "text/plain", date, type, "<" + (from.equals("SELF") ? to : from) + ">");
        m.setContactImid(imid);
        m.setRead(read);
        app.getContentResolver().insert(SipMessage.MESSAGE_URI, m.getContentValues());
    }
}
