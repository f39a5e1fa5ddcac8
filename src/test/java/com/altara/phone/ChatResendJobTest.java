package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/** J9: a chat message that could not go out (no network) stays in the chat as failed and is resent from its menu. */
@RunWith(AppTestRunner.class)
public class ChatResendJobTest {
    private StubServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        if (driver != null) {
            driver.service(SipService.class).onDestroy();
        }
        server.stop();
    }

    @Test
    public void messageThatFailedWithoutANetworkIsResentFromItsMenu() throws Exception {
        ImRoutes im = server.routes(ImRoutes.class);
        Accounts.Account a = server.accounts.add("13800000001", "secret1", 2);
        Accounts.Account b = server.accounts.add("13800000002", "secret2", 2);
        im.openConsult(a.uid, b.uid, 1, "1", "Patient B");
        UserPreferencesSource prefs = new UserPreferencesSource(RuntimeEnvironment.getApplication());
        prefs.setUsercode(a.usercode);
        prefs.setPassword(DigestUtils.md5Hex("secret1"));
        driver = AppDriver.launch();
        long end = System.currentTimeMillis() + 40000;
        while (!im.registered.containsKey(a.imid) && System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                driver.service(SipService.class).onStartCommand(started, 0, 1);
            }
            driver.run(200);
        }
        // the chat with patient B as the patient list opens it
        Bundle args = MessageNewFragment.getArguments(CallsUtils.getFullNumber1(b.imid), CallsUtils.getFullNumber(b.imid));
        args.putInt("bjxhState", 1);
        args.putString("uid", b.uid);
        args.putString("imid", b.imid);
        args.putString("name", "Patient B");
        MessageActivity chat = (MessageActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(),
                MessageActivity.class).putExtras(args));
        driver.run(1000);

        ConnectivityManager[] managers = {
            (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE),
            (ConnectivityManager) driver.service(SipService.class).getSystemService(Context.CONNECTIVITY_SERVICE)};
        NetworkInfo network = managers[0].getActiveNetworkInfo();
        for (ConnectivityManager cm : managers) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        ((EditText) chat.findViewById(R.id.et_bottom_content)).setText("hello");
        chat.findViewById(R.id.btn_bottom_send).performClick();
        end = System.currentTimeMillis() + 15000;
        while (count(SipMessage.MESSAGE_TYPE_FAILED) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, count(SipMessage.MESSAGE_TYPE_FAILED));
        assertEquals(0, im.messages.size());

        // back online: long press on the failed message, Resend
        for (ConnectivityManager cm : managers) {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        driver.run(1500);
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        end = System.currentTimeMillis() + 15000;
        while (count(SipMessage.MESSAGE_TYPE_SENT) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        assertEquals("hello", new JSONObject(im.messages.get(0).getString("body")).getString("content"));
        assertEquals(1, count(SipMessage.MESSAGE_TYPE_SENT));
        assertEquals(0, count(SipMessage.MESSAGE_TYPE_FAILED));
    }

    private int count(int type) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SipMessage.MESSAGE_URI, null,
                "type=?", new String[] {String.valueOf(type)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
