package com.zenvator.doctor.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ClinicRoutes;
import stubserver.MessageRoutes;
import stubserver.StubServer;

/**
 * The message tab's jobs, from the program's start: log in, open the message tab, where the
 * messages queued on the server have arrived by push, and follow a row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabJobTest {

    private StubServer server;
    private MessageRoutes messages;
    private Accounts.Account me;
    private AppDriver app;
    private MobileMedicalHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        messages = server.routes(MessageRoutes.class);
        me = server.accounts.add("13800000001", "secret1", 2);
        me.name = "张医生";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, passes the first-use guide and opens the message tab once the queued messages arrived. */
    private void openMessageTab() {
        app = AppDriver.launch();
        LoginActivity login = app.waitFor(LoginActivity.class, 15000);
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        app.run(1000);
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.current().findViewById(R.id.guid_page_img).performClick();
            app.run(500);
        }
        home = app.waitFor(MobileMedicalHomeActivity.class, 15000);
        home.findViewById(R.id.home_tab_message).performClick();
        for (int i = 0; i < 100 && !allReceived(); i++) {
            app.run(100);
        }
        assertTrue("the queued messages arrived by push; calls " + server.calls, allReceived());
        app.run(500);
    }

    private boolean allReceived() {
        for (MessageRoutes.Msg m : messages.messages(me.uid)) {
            if (!m.received) {
                return false;
            }
        }
        return true;
    }

    private ListView rows() {
        return (ListView) home.findViewById(R.id.lv_message);
    }

    private int rowOf(int bizType) {
        ListView list = rows();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            if (c.getInt(c.getColumnIndex("msg_biz_type")) == bizType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + bizType + " on " + app.screen());
    }

    private View rowView(int bizType) {
        ListView list = rows();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(rowOf(bizType) - list.getFirstVisiblePosition());
    }

    private <T extends Activity> T openRow(int bizType, Class<T> screen) {
        ListView list = rows();
        int position = rowOf(bizType);
        list.performItemClick(rowView(bizType), position, list.getAdapter().getItemId(position));
        return app.waitFor(screen, 10000);
    }

    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    private void back() {
        app.current().finish();
        app.run(500);
    }

    @Test
    public void overviewShowsEachKindWithItsLatestMessageAndUnreadMark() throws Exception {
        messages.queue(me.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第一条通知", new JSONObject());
        messages.queue(me.uid, "8", "0108010", "1", null, "0", "平台", "系统通知", "第二条通知", new JSONObject());
        messages.queue(me.uid, "1", "0101010", "1", null, "d2", "李医生", "转诊", "李医生向您转诊了患者王五",
                new JSONObject().put("patientId", "p1"));
        openMessageTab();

        String screen = app.screen();
        assertTrue(screen, screen.contains("系统通知 | ") && screen.contains("第二条通知"));
        assertTrue(screen, screen.contains("李医生向您转诊了患者王五"));
        View badge = rowView(8).findViewById(R.id.tv_message_unreadcount);
        assertEquals("the notices' row is marked unread", View.VISIBLE, badge.getVisibility());

        // reading the notices clears their mark; the referral stays unread
        openRow(8, com.zenvator.doctor.ui.message.systemMsg.SystemMsgActivity.class);
        back();
        app.waitFor(MobileMedicalHomeActivity.class, 5000);
        app.run(1000);
        assertEquals(View.GONE, rowView(8).findViewById(R.id.tv_message_unreadcount).getVisibility());
        assertEquals(View.VISIBLE, rowView(1).findViewById(R.id.tv_message_unreadcount).getVisibility());
    }
}
