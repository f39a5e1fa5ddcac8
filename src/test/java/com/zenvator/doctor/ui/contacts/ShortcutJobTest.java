/*
 * Checks the add-to-desktop action in a friend's profile menu, then uses the shortcut it creates.
 * After search and profile, the test taps the menu item. From the app's recorded broadcasts it
 * takes the launcher's install-shortcut intent and checks its name and start intent. It then
 * delivers a message from that friend and opens the start intent as the launcher would. The chat
 * that opens must belong to that friend, and a reply sent from it must reach the IM server.
 */
package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.ImRoutes;

/** Job: put a home-screen shortcut to a friend's chat from his profile's menu, and answer him from it. */
public class ShortcutJobTest extends DoctorsTabJobBase {

    private AppDriver app;

    @After
    public void stopService() {
        // the process ends: the service stops its stack
        if (app != null) {
            app.service(SipService.class).onDestroy();
        }
    }

    @Test
    public void putAShortcutToTheFriendOnTheHomeScreenAndAnswerHimThere() throws Exception {
        doctors.befriend(me.uid, other.uid);
        app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        searchByName(app, find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        app.tapItem(results, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        app.tap(R.id.btnMore);
        // The more button shows a popup window, which is read from the application's shadow to
        // reach its menu item.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.tap(menu.getContentView().findViewById(R.id.ll_add_to_desktop));
        app.run(1000);

        // The loop keeps the last install-shortcut broadcast among all the broadcasts the app
        // sent.
        Intent install = null;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                install = i;
            }
        }
        assertEquals("李医生", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // the shortcut starts the program with the doctor to chat with
        Intent start = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MobileMedicalDoctorStartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isFromDesktop", false));
        assertEquals(other.uid, start.getStringExtra("uid"));
        assertEquals(other.imid, start.getStringExtra("imid"));

        // 李医生 writes to me
        ImRoutes im = signedIn(app);
        im.deliver("<sip:" + other.imid + "@127.0.0.1>", "sip:" + me.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "李医生", other.imid, me.imid, "text/plain", "明天的病例讨论几点", "", "4", "", "",
                        "", true), "text/plain");
        app.run(3000);

        // tapped on the launcher, it opens the chat with that doctor, where I answer him
        app.open(start);
        MessageActivity chat = app.waitFor(MessageActivity.class, 15000);
        // The chat opened carries the IM id the shortcut named.
        assertEquals(other.imid, chat.getIntent().getStringExtra("imid"));
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生") && app.screen().contains("明天的病例讨论几点"));
        app.type(R.id.et_bottom_content, "下午三点");
        app.tap(R.id.btn_bottom_send);
        assertTrue(app.screen(), received(app, im, other.imid, "下午三点"));
    }
}
