/*
 * Checks in Robolectric that a text sent while offline is stored as failed and goes out once it is
 * resent. The chat screen's and SipService's ConnectivityManager both lose their active network,
 * and the test waits until a failed row appears in the SipMessage provider. The network is then
 * restored and the message is resent from its long-press menu. count() queries the provider by
 * message type to follow the state.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A chat message that could not go out (no network) stays in the chat as failed and is resent from its menu. */
@RunWith(AppTestRunner.class)
public class ChatResendJobTest extends PhoneJobBase {
    @Test
    public void messageThatFailedWithoutANetworkIsResentFromItsMenu() throws Exception {
        logIn();
        MessageActivity chat = openChat(1);

        // Connectivity is cut as seen from both the chat screen's context and the service's
        // context, not just one of them.
        ConnectivityManager[] managers = {
            (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE),
            (ConnectivityManager) driver.service(SipService.class).getSystemService(Context.CONNECTIVITY_SERVICE)};
        // The active network is saved before it is removed, so the same one can be put back later.
        NetworkInfo network = managers[0].getActiveNetworkInfo();
        for (ConnectivityManager cm : managers) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        driver.type(R.id.et_bottom_content, "hello");
        driver.tap(R.id.btn_bottom_send);
        long end = System.currentTimeMillis() + 15000;
        while (count(SipMessage.MESSAGE_TYPE_FAILED) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        // One failed row and nothing at the fake IM server means the send was held back, not lost.
        assertEquals(1, count(SipMessage.MESSAGE_TYPE_FAILED));
        assertEquals(0, im.messages.size());

        // back online: long press on the failed message, Resend
        for (ConnectivityManager cm : managers) {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        // Gives the app 1.5 seconds to notice the restored network before the menu is used.
        driver.run(1500);
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        // Header rows are excluded, so exactly one message row must be listed.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        driver.longPressItem(list, list.getCount() - 1);
        // The first item of the long-press dialog is taken as Resend.
        driver.tapItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        end = System.currentTimeMillis() + 15000;
        while (count(SipMessage.MESSAGE_TYPE_SENT) == 0 && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        assertEquals("hello", new JSONObject(im.messages.get(0).getString("body")).getString("content"));
        // One sent row and no failed one means the failed row was turned into, or replaced by, the
        // sent one rather than kept beside it.
        assertEquals(1, count(SipMessage.MESSAGE_TYPE_SENT));
        assertEquals(0, count(SipMessage.MESSAGE_TYPE_FAILED));
    }

    private int count(int type) {
        // Counts the provider rows of one type, closing the cursor before returning.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SipMessage.MESSAGE_URI, null,
                "type=?", new String[] {String.valueOf(type)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
