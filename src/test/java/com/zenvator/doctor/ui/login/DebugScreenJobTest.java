package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;


import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.AppServer;
import stubserver.StubServer;

/** The debug screen (its link is hidden in this build) switches the server environment: the hosts it is given become the app's host setting. */
@RunWith(AppTestRunner.class)
public class DebugScreenJobTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customHostsAreStoredAndUsed() {
        AppDriver app = AppDriver.launch();
        LoginActivity login = app.waitFor(LoginActivity.class, 20000);
        // the login screen's debug link is hidden in this build (isDebugShow): the declared screen is opened as Android opens it
        assertFalse(login.findViewById(R.id.tvDebug).isShown());
        app.open(new Intent(login, DebugActivity.class));
        app.tap(R.id.debug_cb_is_custome_ip);
        String host = server.hostPort() + "xhplant/";
        app.type(R.id.debug_et_ip_port, host);
        app.type(R.id.debug_et_ip_auth, server.hostPort() + "auth/");
        app.type(R.id.debug_et_im_ip, "127.0.0.1");
        app.type(R.id.debug_et_im_php_ip, "127.0.0.1");
        app.tap(R.id.debug_bt_ok);
        app.run(500);

        MobileMedicalApplication application = MobileMedicalApplication.getInstance();
        assertEquals(host, MobileMedicalApplication.IP_PORT);
        application.initIPData();
        assertEquals(host, MobileMedicalApplication.IP_PORT);
    }
}
