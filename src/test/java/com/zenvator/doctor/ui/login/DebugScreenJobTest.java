package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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

/** The hidden debug screen switches the server environment: the hosts it is given become the app's host setting. */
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
        app.waitFor(LoginActivity.class, 20000).findViewById(R.id.tvDebug).performClick();
        DebugActivity debug = app.waitFor(DebugActivity.class, 5000);
        debug.findViewById(R.id.debug_cb_is_custome_ip).performClick();
        String host = server.hostPort() + "xhplant/";
        ((EditText) debug.findViewById(R.id.debug_et_ip_port)).setText(host);
        ((EditText) debug.findViewById(R.id.debug_et_ip_auth)).setText(server.hostPort() + "auth/");
        ((EditText) debug.findViewById(R.id.debug_et_im_ip)).setText("127.0.0.1");
        ((EditText) debug.findViewById(R.id.debug_et_im_php_ip)).setText("127.0.0.1");
        debug.findViewById(R.id.debug_bt_ok).performClick();
        app.run(500);

        MobileMedicalApplication application = MobileMedicalApplication.getInstance();
        assertEquals(host, MobileMedicalApplication.IP_PORT);
        application.initIPData();
        assertEquals(host, MobileMedicalApplication.IP_PORT);
    }
}
