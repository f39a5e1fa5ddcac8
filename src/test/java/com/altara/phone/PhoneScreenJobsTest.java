/*
 * Drives the phone module through AppDriver, tapping and typing on real screens after logIn.
 * Meanwhile the im object records sent messages, calls and offline deliveries and injects incoming
 * messages and calls, while server holds routes and uploaded files. Results are read from the
 * message content provider through the count helpers, from Robolectric shadows for services,
 * notifications, clipboard and audio, and from the on-screen list adapters. Asynchronous work is
 * awaited by loops that call driver.run in 200 ms steps for up to 15 seconds, so a slow path ends
 * in a failed assertion rather than a hang. Tests that need seeded server data add it before
 * logIn.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.media.AudioManager;
import android.widget.ListView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.incall.InCallActivity;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.ReplyTempletyActivity;
import com.zenvator.doctor.ui.consult.ShowSheetSzActivity;
import com.zenvator.doctor.ui.message.consultation.ConsultMessageActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.json.JSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CenterRoutes;
import stubserver.ClinicRoutes;
import stubserver.MessageRoutes;

/**
 * The phone module's screens from the program's start: after login the home screen signs in to the phone
 * service; the chat opened as the patient list opens it sends typed text and shows the reply;
 * an incoming call opens the in-call screen, where it is answered, muted and hung up.
 */
@RunWith(AppTestRunner.class)
public class PhoneScreenJobsTest extends PhoneJobBase {
    @Test
    public void logoutStopsThePhoneServiceForGood() throws Exception {
        logIn();
        driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        // The exit control sits behind the center tab, so that tab is opened first and given a
        // second to load.
        driver.tap(R.id.home_tab_center);
        driver.run(1000);
        driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        driver.tap(R.id.my_ll_exit);
        driver.run(300);
        // Exit asks for confirmation in a dialog, and the submit button in its view is what
        // actually logs out.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        driver.waitFor(LoginActivity.class, 15000);
        // The stopped-service queue must hold SipService, otherwise logout left the phone service
        // running.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertTrue("the SIP service is stopped", stopped != null
                && SipService.class.getName().equals(stopped.getComponent().getClassName()));
        // Android's next network change starts no SIP service for the doctor who logged out
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // Simulates a connectivity change, the event that could bring the SIP service back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.run(500);
        assertNull("no SIP service after a network change", shadowOf(app).getNextStartedService());
    }

    @Test
    public void chatWithAPatientSendsReceivesCopiesAndDeletes() throws Exception {
        logIn();
        MessageActivity chat = openChat(1);
        driver.type(R.id.et_bottom_content, "hello");
        driver.tap(R.id.btn_bottom_send);
        // Polls in 200 ms steps until the first outgoing message is recorded or 15 seconds pass;
        // the size assertion below then reports the failure.
        long end = System.currentTimeMillis() + 15000;
        while (im.messages.isEmpty() && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        // The SIP body is itself JSON, and the typed text travels in its content field.
        assertEquals("hello", new JSONObject(im.messages.get(0).getString("body")).getString("content"));

        // An incoming text from b to a, addressed with loopback SIP URIs and built by the same
        // MessageUtils.setIMContent the app uses.
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "text/plain", "hi doctor", "", "1", "", "", "", false),
                "text/plain");
        driver.run(3000);
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // Header rows are subtracted, so 2 means the sent "hello" plus the received reply.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // long press on the reply: Copy, then Delete in its menu
        driver.longPressItem(list, list.getCount() - 1);
        // tapItem counts positions from the dialog list's first row, so 0 is the first menu entry.
        driver.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi doctor", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        driver.longPressItem(list, list.getCount() - 1);
        driver.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        driver.run(1000);
        // Back to one row, the sent message, once the reply is deleted.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Type 1 rows are received messages, so deleting the reply must also remove it from the
        // provider, not only from the list.
        assertEquals(0, count("im_id=? AND type=1", b.imid));
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAndSent() throws Exception {
        // Sets the doctor's display name before login so it can be checked in the sent picture's
        // JSON below.
        a.name = "王医生";
        logIn();
        MessageActivity chat = openChat(1);
        File picture = new File(app.getCacheDir(), "xray.png");
        FileOutputStream out = new FileOutputStream(picture);
        // An 8x8 PNG written to the cache directory, so the bytes the server stores can be
        // compared with the file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        driver.tap(R.id.extend_image_button);
        // the source picker: camera or gallery
        MySelectDialogActivity source = driver.waitFor(MySelectDialogActivity.class, 5000);
        // Row 1 of the picker is the gallery; the picker then starts another app for a result.
        driver.tapItem((ListView) source.findViewById(R.id.lv_my_select_dialog_contents), 1);
        driver.run(500);
        // the gallery (another app) answers with the chosen file
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Answers the chat's pending request with a file URI to the picture, as a gallery would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        long end = System.currentTimeMillis() + 15000;
        while (im.messages.isEmpty() && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        JSONObject sent = new JSONObject(im.messages.get(0).getString("body"));
        // The mime travels beside the body, so it is checked on the recorded message rather than
        // in the JSON.
        assertEquals("image/*", im.messages.get(0).getString("mime"));
        // the sender's name is the doctor's name, as a text carries it, not his IM number
        assertEquals("王医生", sent.getString("name"));
        String url = sent.getString("oUrl");
        // The uploaded file is keyed by the URL's last path segment; for ".../abc.png" the key is
        // "abc.png". The URL is the assertion message if the bytes differ.
        assertTrue(url, Arrays.equals(Files.readAllBytes(picture.toPath()),
                server.files.get(url.substring(url.lastIndexOf('/') + 1))));

        // the patient sends the picture back: it is fetched from the file host and stored
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "image/*", "xray.png", "", "1", url, url, "", false),
                "image/*");
        end = System.currentTimeMillis() + 15000;
        // downloaded counts received rows with voice_status 3, so this waits for the fetch from
        // the file host to finish.
        while (downloaded(b.imid) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, downloaded(b.imid));
    }

    @Test
    public void templateChosenInTheChatIsSent() throws Exception {
        // Adds one template for the doctor's uid before login, creating the list on first use.
        server.routes(CenterRoutes.class).templates.computeIfAbsent(a.uid, k -> new ArrayList<>())
                .add(new JSONObject().put("id", "7").put("type", "0").put("content", "Please come in on Monday"));
        logIn();
        openChat(1);
        driver.tap(R.id.extend_templety_button);
        ReplyTempletyActivity templates = driver.waitFor(ReplyTempletyActivity.class, 15000);
        // Gives the template screen time to load its rows before a row is picked.
        driver.run(2000);
        ListView rows = (ListView) templates.findViewById(R.id.lv_unhandle);
        // tapItem counts headers, so the header count is the index of the first template row.
        driver.tapItem(rows, rows.getHeaderViewsCount());
        long end = System.currentTimeMillis() + 15000;
        while (im.messages.isEmpty() && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        assertEquals("Please come in on Monday",
                new JSONObject(im.messages.get(0).getString("body")).getString("content"));
    }

    @Test
    public void messageWhileAwayIsNotifiedAndReadOnceItsChatIsOpened() throws Exception {
        logIn();
        // Opens a consultation between a and b so the incoming message belongs to a known
        // conversation.
        im.openConsult(a.uid, b.uid, 1, "1", "Patient B");
        im.deliver("<sip:" + b.imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "Patient B", b.imid, a.imid, "text/plain", "are you there", "", "1", "", "", "", false),
                "text/plain");
        // Uses the running SipService instance's NotificationManager, the one it posts to.
        NotificationManager notifications = (NotificationManager) driver.service(SipService.class)
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the stored unread row and the notification are awaited, since either can appear
        // first.
        long end = System.currentTimeMillis() + 15000;
        // the service stores the message, then notifies it, on the SIP stack's thread
        while ((unread(b.imid) == 0 || messageNotification(notifications, "are you there") == null)
                && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, unread(b.imid));
        Notification n = messageNotification(notifications, "are you there");
        assertTrue("the message is notified", n != null);

        // the user taps the notification
        MessageActivity chat = (MessageActivity) driver.open(shadowOf(n.contentIntent).getSavedIntent());
        // Opening the chat from the notification's saved intent must clear the notification and
        // show the one message.
        driver.run(2000);
        assertTrue("notification cleared", messageNotification(notifications, "are you there") == null);
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Read state is checked only after leaving the chat, after a short run for the app to
        // update the provider.
        chat.onBackPressed();
        driver.run(500);
        assertEquals(0, unread(b.imid));
    }

    /**
     * Chat messages stand on the message tab as their rows: the IM row holds the latest writer's name, text and
     * count and opens his chat in the state his messages came in; a free-clinic message goes to its own row.
     */
    @Test
    public void chatMessagesStandOnTheMessageTabAndOpenTheirChatOrList() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        // Two seeded patients; their IM ids come back from addPatient and address the deliveries.
        String p1 = clinic.addPatient(a.uid, "21", "张三", "5").imId;
        String p2 = clinic.addPatient(a.uid, "22", "李四", "5").imId;
        logIn();
        // Three messages, the last two from p2, so p2's row must show its name, "third" and an
        // unread count of 2.
        patientWrites(p1, "张三", "first", "1");
        patientWrites(p2, "李四", "second", "1");
        patientWrites(p2, "李四", "third", "1");
        MobileMedicalHomeActivity home = driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        driver.tap(R.id.home_tab_message);
        driver.run(3000);
        ListView rows = (ListView) home.findViewById(R.id.lv_message);
        // Row with msg_biz_type 0, the IM row this test checks.
        int row = homeRow(rows, 0);
        // Builds the row's view directly from the adapter to read its texts.
        android.view.View shown = rows.getAdapter().getView(row, null, rows);
        assertEquals("李四", text(shown, R.id.tv_message_title));
        assertEquals("third", text(shown, R.id.tv_message_content));
        assertEquals("2", text(shown, R.id.tv_message_unreadcount));
        driver.tapItem(rows, row);
        MessageActivity chat = driver.waitFor(MessageActivity.class, 10000);
        driver.run(2000);
        // The chat must be opened for p2, the latest writer, and show his name in its title.
        assertEquals(p2, chat.getIntent().getStringExtra("imid"));
        assertEquals("李四", text(chat.getWindow().getDecorView(), R.id.name));
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // Both of p2's messages appear; p1's message belongs to another chat.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        chat.finish();
        driver.run(500);
        // The same patient writes again with state "5" instead of "1".
        patientWrites(p2, "李四", "free clinic", "5");
        driver.run(3000);
        homeRow(rows, 0); // the IM row stays beside the free-clinic row
        // The row of biz type 10 opens a conversation list whose bjxhState extra carries that 5.
        driver.tapItem(rows, homeRow(rows, 10));
        com.altara.phone.ui.messages.ConversationsActivity conversations =
                driver.waitFor(com.altara.phone.ui.messages.ConversationsActivity.class, 10000);
        assertEquals(5, conversations.getIntent().getIntExtra("bjxhState", 0));
    }

    /**
     * A seeded patient, not yet among the contacts, writes in his follow-up; the IM row opens his chat by name with
     * its reply bar (the chat's partner lookup gives it his uid): the answer ends sent, the server holds it for the
     * patient as a follow-up message, and the row then holds it under the patient's name.
     */
    @Test
    public void answerToASeededPatientEndsSentAndIsHeldForHim() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        // addPatient creates a patient who is not yet among the doctor's contacts; startFollowUp
        // then opens a follow-up for him.
        String p = clinic.addPatient(a.uid, "21", "张三", "5").imId;
        clinic.startFollowUp(a.uid, "21");
        logIn();
        patientWrites(p, "张三", "are you there", "1");
        MobileMedicalHomeActivity home = driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        driver.tap(R.id.home_tab_message);
        driver.run(3000);
        ListView rows = (ListView) home.findViewById(R.id.lv_message);
        // The IM row is the only row opened; the chat title must show the patient's name.
        driver.tapItem(rows, homeRow(rows, 0));
        MessageActivity chat = driver.waitFor(MessageActivity.class, 10000);
        driver.run(2000);
        assertEquals("张三", text(chat.getWindow().getDecorView(), R.id.name));
        driver.type(R.id.et_bottom_content, "yes, come in");
        driver.tap(R.id.btn_bottom_send);
        long end = System.currentTimeMillis() + 15000;
        // Type 2 rows are sent messages, so this waits until the answer is stored as sent.
        while (count("im_id=? AND type=2", p) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, count("im_id=? AND type=2", p));
        // im.offline lists messages held per recipient IM id; the first one for p must carry the
        // typed answer.
        assertEquals("yes, come in", im.offline.get(p).get(0).getJSONObject("content").getString("content"));
        // cType "1" is the value this test expects for a follow-up message.
        assertEquals("1", im.offline.get(p).get(0).getJSONObject("content").getString("cType"));
        chat.finish();
        driver.run(1000);
        // After the chat closes, the IM row must show the doctor's answer under the patient's
        // name.
        android.view.View shown = rows.getAdapter().getView(homeRow(rows, 0), null, rows);
        assertEquals("张三", text(shown, R.id.tv_message_title));
        assertEquals("yes, come in", text(shown, R.id.tv_message_content));
    }

    /** The follow-up accepted from the message tab opens its chat, whose reply goes as a follow-up. */
    @Test
    public void followUpAcceptedFromTheMessageTabOpensItsChatForTheReply() throws Exception {
        // a first-time applicant: not yet among the doctor's patients; his IM id is the one the server hands out
        String p = "p21";
        // Queues one message for the doctor whose JSON payload carries the patient id, name and IM
        // id p; the patient is never added through addPatient.
        server.routes(MessageRoutes.class).queue(a.uid, "2", "0105010", "2", null, "21", "张三", "随访申请", "张三申请随访",
                new JSONObject().put("patientId", "21").put("patientName", "张三").put("IMID", p));
        logIn();
        MobileMedicalHomeActivity home = driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        driver.tap(R.id.home_tab_message);
        driver.run(3000);
        ListView rows = (ListView) home.findViewById(R.id.lv_message);
        // The message tab row of biz type 2 opens the applications list.
        driver.tapItem(rows, homeRow(rows, 2));
        ListView applications = (ListView) driver.waitFor(ConsultMessageActivity.class, 10000).findViewById(R.id.lv_unhandle);
        driver.run(1500);
        // The first application row after the headers, then its sheet's confirm button, which
        // should lead into the chat.
        driver.tapItem(applications, applications.getHeaderViewsCount());
        driver.waitFor(ShowSheetSzActivity.class, 10000);
        driver.tap(R.id.tvApplySheetOk);
        driver.waitFor(MessageActivity.class, 10000);
        driver.run(2000);
        driver.type(R.id.et_bottom_content, "请按时复诊");
        driver.tap(R.id.btn_bottom_send);
        JSONObject reply = null;
        // Runs the app 200 ms per pass until the reply appears among p's offline messages or 15
        // seconds pass.
        for (long end = System.currentTimeMillis() + 15000; reply == null && System.currentTimeMillis() < end; driver.run(200)) {
            for (JSONObject m : im.offline.getOrDefault(p, new ArrayList<>())) {
                // Keeps the last matching message and leaves reply unchanged on a mismatch.
                reply = "请按时复诊".equals(m.getJSONObject("content").getString("content")) ? m : reply;
            }
        }
        // A reply that never arrived leaves reply null, and this line then fails with a
        // NullPointerException.
        assertEquals("1", reply.getJSONObject("content").getString("cType"));
    }

    /**
     * Delivers a text from imid to the doctor; state is passed through unchanged as setIMContent's
     * eighth argument.
     */
    private void patientWrites(String imid, String name, String text, String state) throws Exception {
        im.deliver("<sip:" + imid + "@127.0.0.1>", "sip:" + a.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", name, imid, a.imid, "text/plain", text, "", state, "", "", "", false),
                "text/plain");
    }

    /**
     * Fails with a ClassCastException or NullPointerException when the id is not a TextView under
     * parent.
     */
    private static String text(android.view.View parent, int id) {
        return String.valueOf(((android.widget.TextView) parent.findViewById(id)).getText());
    }

    /**
     * Each adapter item is a Cursor at that position; returns the first row whose msg_biz_type
     * matches, else fails and shows the screen.
     */
    private int homeRow(ListView rows, int bizType) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) rows.getAdapter().getItem(i);
            if (c.getInt(c.getColumnIndex("msg_biz_type")) == bizType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + bizType + " on " + driver.screen());
    }

    /**
     * Searches every notification Robolectric recorded as posted and returns the first whose
     * EXTRA_TEXT equals text, or null.
     */
    private static Notification messageNotification(NotificationManager manager, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** Received pictures and files whose download finished (voice_status 3). */
    private int downloaded(String imid) {
        // Type 1 restricts the count to received rows, voice_status 3 to finished downloads.
        Cursor c = app.getContentResolver().query(SipMessage.MESSAGE_URI, null, "im_id=? AND type=1 AND voice_status=3",
                new String[] {imid}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Generic row count of the message provider for any selection; the cursor is closed before
     * returning.
     */
    private int count(String where, String... args) {
        Cursor c = app.getContentResolver().query(SipMessage.MESSAGE_URI, null, where, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Counts rows of this IM id still marked read=0.
     */
    private int unread(String imid) {
        Cursor c = app.getContentResolver().query(SipMessage.MESSAGE_URI, null, "im_id=? AND read=0",
                new String[] {imid}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Ten calls in a row from the chat each open the call screen; the last is answered and hung up. */
    @Test
    public void voiceCallFromTheChatIsAnsweredAndHungUp() throws Exception {
        logIn();
        // Signs b in with im before any call involving b is placed or received.
        im.signIn(b.imid);
        openChat(1);
        int callId = 0;
        // Each pass after the first hangs up the previous call and waits for the chat before
        // calling again; after pass i the im object must hold exactly i calls.
        for (int i = 1; i <= 10; i++) {
            if (i > 1) {
                driver.tap(R.id.btn_audio_in_calling_hang_up);
                driver.waitFor(MessageActivity.class, 5000);
            }
            driver.tap(R.id.llayout_bottom_call);
            driver.waitFor(InCallActivity.class, 15000);
            assertEquals(i, im.calls.size());
            // The largest call id is taken as the newest call, the one answered below.
            callId = java.util.Collections.max(im.calls.keySet());
            assertEquals(b.imid, im.calls.get(callId).getString("to"));
        }
        // Simulates b answering the newest call with status 200.
        im.remote(callId, "answer", 200);
        driver.run(1500);
        driver.tap(R.id.btn_audio_in_calling_hang_up);
        driver.run(1500);
        assertEquals("DISCONNECTED", im.calls.get(callId).getString("state"));
    }

    @Test
    public void videoCallFromTheChatCarriesVideo() throws Exception {
        logIn();
        im.signIn(b.imid);
        openChat(1);
        driver.tap(R.id.extend_video_button);
        driver.waitFor(InCallActivity.class, 15000);
        // Only one call is placed, so the first key is its id.
        int callId = im.calls.keySet().iterator().next();
        assertTrue(im.calls.get(callId).getBoolean("video"));
        im.remote(callId, "answer", 200);
        driver.run(1500);
        driver.tap(R.id.btn_audio_in_calling_hang_up);
        driver.run(1500);
        assertEquals("DISCONNECTED", im.calls.get(callId).getString("state"));
    }

    @Test
    public void declinedIncomingCallEndsForTheCallerAndClosesTheScreen() throws Exception {
        logIn();
        im.signIn(b.imid);
        // callFrom starts a call from b to a and returns its id for the state checks.
        int callId = im.callFrom(b.imid, a.imid, false);
        InCallActivity screen = driver.waitFor(InCallActivity.class, 15000);
        driver.tap(R.id.btn_audio_in_call_reject);
        driver.run(3000);
        assertEquals("DISCONNECTED", im.calls.get(callId).getString("state"));
        // AppDriver destroys finishing activities while it runs, so either state shows the screen
        // closed.
        assertTrue(screen.isFinishing() || screen.isDestroyed());
    }

    @Test
    public void incomingCallIsAnsweredMutedPutOnSpeakerAndHungUp() throws Exception {
        logIn();
        im.signIn(b.imid);
        int callId = im.callFrom(b.imid, a.imid, false);
        InCallActivity screen = driver.waitFor(InCallActivity.class, 15000);
        driver.tap(R.id.btn_audio_in_call_answer);
        driver.run(1500);
        // CONFIRMED once the answer is processed; mute and speaker are tested only on a live call.
        assertEquals("CONFIRMED", im.calls.get(callId).getString("state"));
        driver.tap(R.id.iv_audio_in_calling_mute);
        driver.run(500);
        // Mute is read from the application's AudioManager, the speaker below from the screen's.
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
        driver.tap(R.id.iv_audio_in_calling_speaker);
        driver.run(500);
        assertTrue(((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        driver.tap(R.id.btn_audio_in_calling_hang_up);
        driver.run(1500);
        assertEquals("DISCONNECTED", im.calls.get(callId).getString("state"));
    }
}
