package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.altara.phone.ui.messages.MessageActivity;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job: put a home-screen shortcut to a doctor's chat from his profile's menu. */
public class ShortcutJobTest extends DoctorsTabJobBase {

    @Test
    public void putAShortcutToTheDoctorOnTheHomeScreen() {
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        searchByName(app, find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        app.tapItem(results, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        app.tap(R.id.btnMore);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.tap(menu.getContentView().findViewById(R.id.ll_add_to_desktop));
        app.run(1000);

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

        // tapped on the launcher, it opens the chat with that doctor
        app.open(start);
        MessageActivity chat = app.waitFor(MessageActivity.class, 15000);
        assertEquals(other.imid, chat.getIntent().getStringExtra("imid"));
        assertTrue(app.screen(), app.screen().contains("李医生"));
    }
}
