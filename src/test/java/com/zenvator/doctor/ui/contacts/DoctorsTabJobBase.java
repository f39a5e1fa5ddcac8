package com.zenvator.doctor.ui.contacts;


import android.view.KeyEvent;
import android.widget.EditText;

import com.zenvator.doctor.ui.doctor.AddDoctorActivity;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.DoctorRoutes;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * Shared part of the doctors-tab job tests: the replacement server with two doctors (the user, 张医生, and
 * 李医生 with a hospital, department, title and a disease he treats), logging in from the program's start,
 * the first-use guides, the doctors tab and its find-doctor screen.
 */
@RunWith(AppTestRunner.class)
public abstract class DoctorsTabJobBase {

    protected StubServer server;
    protected DoctorRoutes doctors;
    protected Accounts.Account me;
    protected Accounts.Account other;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        doctors = server.routes(DoctorRoutes.class);
        me = server.accounts.add("13800000001", "secret1", 2);
        me.name = "张医生";
        other = server.accounts.add("13800000002", "secret2", 2);
        other.name = "李医生";
        DoctorRoutes.Profile p = doctors.profile(other.uid);
        p.hospital = "市第一医院";
        p.hospitalId = "H1";
        p.room = "心内科";
        p.roomId = "R1";
        p.title = "主任医师";
        p.exports.put("I10", "高血压");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected MobileMedicalHomeActivity logIn(AppDriver app, String phone, String password) {
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, phone);
        app.type(R.id.etLoginPwd, password);
        app.tap(R.id.btnLogin);
        // the home opens its first-use guide once it is up, which under load may be after a second
        MobileMedicalHomeActivity home = app.waitFor(MobileMedicalHomeActivity.class, 15000);
        skipGuides(app);
        return home;
    }

    /** The doctors tab's view. */
    protected static android.view.View contacts(MobileMedicalHomeActivity home) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no doctors tab");
    }

    /** Taps through the first-use guide pages the app shows over a screen the first time. */
    protected static void skipGuides(AppDriver app) {
        app.run(1000);
        for (int i = 0; i < 10 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }

    /** The home signs in to the phone service (Android starts the service the sign-in thread asks for). */
    protected ImRoutes signedIn(AppDriver app) {
        ImRoutes im = server.routes(ImRoutes.class);
        long end = System.currentTimeMillis() + 40000;
        while (!im.registered.containsKey(me.imid) && System.currentTimeMillis() < end) {
            android.content.Intent started = org.robolectric.Shadows.shadowOf(
                    org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && SipService.class.getName().equals(started.getComponent().getClassName())) {
                app.service(SipService.class).onStartCommand(started, 0, 1);
            }
            app.run(200);
        }
        return im;
    }

    /** Whether the IM server holds this text for the IM id (not signed in) within 15 seconds. */
    protected static boolean received(AppDriver app, ImRoutes im, String imid, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; app.run(200)) {
            synchronized (im) {
                for (org.json.JSONObject m : im.offline.getOrDefault(imid, new java.util.ArrayList<>())) {
                    if (text.equals(m.getJSONObject("content").getString("content"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Home → doctors tab → 添加医生: the find-doctor screen. */
    protected AddDoctorActivity openFindDoctor(AppDriver app) {
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        app.tap(R.id.home_tab_contacts);
        skipGuides(app);
        app.tap(contacts(home).findViewById(R.id.btnMenu));
        skipGuides(app);
        AddDoctorActivity find = app.waitFor(AddDoctorActivity.class, 5000);
        app.run(1500);
        return find;
    }

    protected static void searchByName(AppDriver app, AddDoctorActivity find, String name) {
        EditText input = (EditText) find.findViewById(R.id.et_search_doctor);
        app.type(input, name);
        // the field the user typed in has the focus (Robolectric keeps the activity's focus apart)
        org.robolectric.Shadows.shadowOf(find).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

}
