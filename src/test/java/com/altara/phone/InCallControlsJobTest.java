/*
 * Drives the doctor's call screen end to end against the stub server. Each test logs in, has
 * patient B call, answers, then picks items from the call card's popup menu. It checks each effect
 * in the server's record of the call (`im.calls`) or through the SIP service binder.
 * `answeredCall` must run first: it sets `sip` and leaves the driver on the answered screen. The
 * transfer tests store contacts through `DBService` before opening the picker, because the picker
 * lists what that store holds.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.altara.phone.api.ISipService;
import com.altara.phone.db.DBService;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.PickupSipUri;
import com.altara.phone.ui.SipUriListAdapter;
import com.altara.phone.ui.incall.InCallActivity;
import com.altara.phone.utils.ContactEntity;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.Accounts;

/**
 * In-call controls on a call patient B places to the doctor, chosen in the call card's menu: hold and resume,
 * the DTMF pad, recording, video on and off, and blind transfer to a contact picked in PickupSipUri.
 */
@RunWith(AppTestRunner.class)
public class InCallControlsJobTest extends PhoneJobBase {
    /**
     * Binder of the running `SipService`, set in `answeredCall`; it stays null until then, so the
     * recording and video checks depend on that call coming first.
     */
    private ISipService sip;

    /** Logs in from the start, then B calls and the doctor answers on the call screen. */
    private InCallActivity answeredCall() throws Exception {
        logIn();
        // The binder is taken straight from `onBind` with no intent and cast to `ISipService`, so
        // calls on it run in the test's own process.
        sip = (ISipService) driver.service(SipService.class).onBind(null);
        im.signIn(b.imid);
        // B must be signed in on the stub before placing the call; the returned id keys B's call
        // in `im.calls`.
        int callId = im.callFrom(b.imid, a.imid, false);
        // Waits up to 15000 ms for the incoming call to bring up the call screen.
        InCallActivity screen = driver.waitFor(InCallActivity.class, 15000);
        driver.tap(R.id.btn_audio_in_call_answer);
        // The 1500 ms run lets the answer reach the stub, so its recorded state reads CONFIRMED.
        driver.run(1500);
        assertEquals("CONFIRMED", im.calls.get(callId).getString("state"));
        return screen;
    }

    /** Opens the card's menu (its button in the in-call row) and chooses an item. */
    private void choose(InCallActivity screen, int item) throws Exception {
        ViewGroup row = (ViewGroup) screen.findViewById(R.id.layout_audio_in_calling_control);
        // The menu button is taken to be the row's last child; a new trailing child in that layout
        // would make this tap the wrong view.
        driver.tap(row.getChildAt(row.getChildCount() - 1));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item's order is used as its position in the popup's list view, which holds only
        // while menu order and list position match.
        driver.tapItem(popup.getMenuListView(), popup.getMenu().findItem(item).getOrder());
        // Gives the chosen action 800 ms to reach the stub before the caller asserts on it.
        driver.run(800);
    }

    @Test
    public void callIsHeldResumedDialledRecordedAndGetsVideo() throws Exception {
        InCallActivity screen = answeredCall();
        String elapsed = ((Chronometer) screen.findViewById(R.id.call_time)).getText().toString();
        // The pattern accepts 00:00 to 00:09, so the timer must have started at the answer, about
        // 1.5 s earlier, and not at the ring.
        assertTrue("the timer counts from the answer: " + elapsed, elapsed.matches("00:0\\d"));
        // Only one call exists in this test, so the first key is its id.
        int callId = im.calls.keySet().iterator().next();
        choose(screen, R.id.holdCallButton);
        assertTrue("B hears the hold", im.calls.get(callId).getBoolean("held"));
        // The same item toggles: a second choice resumes the held call.
        choose(screen, R.id.holdCallButton);
        assertFalse("B hears the resume", im.calls.get(callId).getBoolean("held"));

        choose(screen, R.id.dtmfCallButton);
        // The DTMF pad is found by its fragment tag, not by a view id.
        DialogFragment pad = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The key grid is the pad root's second child; pressing its children 0, 1 and 11 must send
        // "1", "2" and "#", as the check below expects.
        ViewGroup keys = (ViewGroup) ((ViewGroup) pad.getView()).getChildAt(1);
        driver.tap(keys.getChildAt(0));
        driver.tap(keys.getChildAt(1));
        driver.tap(keys.getChildAt(11));
        driver.run(800);
        assertEquals("12#", im.calls.get(callId).getString("dtmf"));

        choose(screen, R.id.recordCallButton);
        assertTrue(sip.getCallInfo(callId).isRecording());
        // 44 bytes is the size of a bare WAV header, so the recording file exists but holds no
        // samples yet.
        assertEquals(44, new File(app.getFilesDir(), "call_" + callId + ".wav").length());
        choose(screen, R.id.recordCallButton);
        assertFalse(sip.getCallInfo(callId).isRecording());

        choose(screen, R.id.videoCallButton);
        assertTrue(sip.getCallInfo(callId).mediaHasVideo());
        choose(screen, R.id.videoCallButton);
        assertFalse(sip.getCallInfo(callId).mediaHasVideo());
    }

    @Test
    public void callDetailsOpenAgainAfterBackClosedThem() throws Exception {
        InCallActivity screen = answeredCall();
        choose(screen, R.id.detailedDisplayCallButton);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(details.isShowing());
        // After back closes the dialog, choosing the item again must build a new dialog, checked
        // by `again != details`.
        details.onBackPressed();
        assertFalse(details.isShowing());

        choose(screen, R.id.detailedDisplayCallButton);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the details show again", again != details && again.isShowing());
        // Waits before reading the message so that details filled in after the dialog opened are
        // present.
        driver.run(1500);
        String shown = String.valueOf(shadowOf(again).getMessage());
        assertTrue("the details name the caller: " + shown, shown.contains(b.imid));
    }

    @Test
    public void callIsTransferredToAContactPickedFromTheList() throws Exception {
        // C exists on the stub server only; the app learns of C only through the contact stored
        // below.
        Accounts.Account c = server.accounts.add("13800000003", "secret3", 2);
        InCallActivity screen = answeredCall();
        int callId = im.calls.keySet().iterator().next();
        // nothing in the program fills the phone module's contact list: one contact is stored through its DBService
        ContactEntity doctorC = new ContactEntity();
        doctorC.setName("Doctor C");
        doctorC.setTelPhone(c.imid);
        new DBService(app).inserDataToContacts(doctorC);

        choose(screen, R.id.xferCallButton);
        PickupSipUri picker = driver.waitFor(PickupSipUri.class, 5000);
        ListView contacts = (ListView) picker.findViewById(R.id.list);
        // Exactly one row proves the picker lists the stored contacts and nothing else.
        assertEquals(1, contacts.getAdapter().getCount());
        driver.tap(contacts.getChildAt(0));
        driver.tap(R.id.ok_btn);
        driver.run(1500);
        // The stub records the blind-transfer target; it must be C's identity taken from the
        // picked row.
        assertEquals(c.imid, im.calls.get(callId).getString("transferTo"));
    }

    @Test
    public void onlyThePickedContactStaysHighlightedWhileTheListScrolls() throws Exception {
        InCallActivity screen = answeredCall();
        // Values of i from 10 to 39 give 30 contacts, numbered 8110 to 8139.
        for (int i = 10; i < 40; i++) {
            ContactEntity doctor = new ContactEntity();
            doctor.setName("Doctor " + i);
            doctor.setTelPhone("81" + i);
            new DBService(app).inserDataToContacts(doctor);
        }

        choose(screen, R.id.xferCallButton);
        PickupSipUri picker = driver.waitFor(PickupSipUri.class, 5000);
        ListView contacts = (ListView) picker.findViewById(R.id.list);
        assertEquals(30, contacts.getAdapter().getCount());
        driver.tap(contacts.getChildAt(0));
        assertTrue("the tapped row is highlighted", highlighted(contacts.getChildAt(0)));

        // the user drags the list to its end and back: rows leaving the screen are used again for those coming in
        int step = contacts.getChildAt(0).getHeight() * 2;
        // Scrolls two rows at a time until position 29, the last of the 30, is on screen; each
        // short run lets the list lay out and reuse rows.
        while (contacts.getLastVisiblePosition() < 29) {
            contacts.scrollListBy(step);
            driver.run(20);
        }
        // At the end, row 0 is off screen, so no visible row may be highlighted; a reused row that
        // kept its picked background fails here.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            int position = contacts.getFirstVisiblePosition() + i;
            assertFalse("row " + position + " is not the picked one", highlighted(contacts.getChildAt(i)));
        }
        // Scrolls back until position 0 is first and its top is no longer above the list's top
        // edge.
        while (contacts.getFirstVisiblePosition() > 0 || contacts.getChildAt(0).getTop() < 0) {
            contacts.scrollListBy(-step);
            driver.run(20);
        }
        for (int i = 0; i < contacts.getChildCount(); i++) {
            int position = contacts.getFirstVisiblePosition() + i;
            // Each visible row must be highlighted exactly when its position equals the adapter's
            // static selected position.
            assertEquals("row " + position + " shows whether it is picked",
                    position == SipUriListAdapter.getSelectedPosition(), highlighted(contacts.getChildAt(i)));
        }
    }

    /**
     * Only a `ColorDrawable` in the select colour counts as highlighted; any other background, or
     * none, counts as not highlighted.
     */
    private boolean highlighted(View row) {
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == app.getResources().getColor(R.color.select_text_color_select);
    }
}
