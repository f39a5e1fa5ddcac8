package com.altara.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/** The phone module's job tests: doctor A logs in from the start and signs in to the phone service; B is a patient. */
public abstract class PhoneJobBase {
    protected StubServer server;
    protected ImRoutes im;
    protected Application app;
    protected Accounts.Account a;
    protected Accounts.Account b;
    protected AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        im = server.routes(ImRoutes.class);
        app = RuntimeEnvironment.getApplication();
        a = server.accounts.add("13800000001", "secret1", 2);
        b = server.accounts.add("13800000002", "secret2", 2);
    }

    @After
    public void tearDown() {
        if (driver != null) {
            // the process ends: the service stops its stack (Robolectric keeps statics from test to test)
            driver.service(SipService.class).onDestroy();
        }
        server.stop();
    }

    /** Logs in from the start; Android starts the SIP service when the sign-in thread asks for it. */
    protected AppDriver logIn() {
        driver = AppDriver.launch();
        long end = System.currentTimeMillis() + 15000;
        while (!(driver.current() instanceof LoginActivity || driver.current() instanceof MobileMedicalHomeActivity)
                && System.currentTimeMillis() < end) {
            driver.run(100);
        }
        // an earlier start in this JVM may have saved the login: the app then logs in by itself
        if (driver.current() instanceof LoginActivity) {
            driver.type(R.id.etLoginAccount, a.usercode);
            driver.type(R.id.etLoginPwd, "secret1");
            driver.tap(R.id.btnLogin);
        }
        end = System.currentTimeMillis() + 40000;
        while (!im.registered.containsKey(a.imid) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && SipService.class.getName().equals(started.getComponent().getClassName())) {
                driver.service(SipService.class).onStartCommand(started, 0, 1);
            }
            driver.run(200);
        }
        assertTrue("signed in to the phone service", im.registered.containsKey(a.imid));
        return driver;
    }

    /**
     * Opens the chat with patient B as the patient list does (a consultation of this state B opened); at a chat's
     * first launch its more panel stands open.
     */
    protected MessageActivity openChat(int state) throws Exception {
        im.openConsult(a.uid, b.uid, state, "1", "Patient B");
        Bundle args = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(b.imid), CallsUtils.getFullNumber(b.imid));
        args.putInt("bjxhState", state);
        args.putString("uid", b.uid);
        args.putString("imid", b.imid);
        args.putString("name", "Patient B");
        args.putString("from", "ContactsActivity");
        driver.open(new Intent(app, MessageActivity.class).putExtras(args));
        driver.run(1000);
        return driver.waitFor(MessageActivity.class, 5000);
    }
}
