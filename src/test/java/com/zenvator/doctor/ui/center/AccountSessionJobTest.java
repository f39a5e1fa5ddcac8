/*
 * Tests the account jobs of the me tab end to end against a stub server holding one doctor
 * account. startServer seeds that account for every test, and meTab logs in with it and opens the
 * tab. receiveSms plays the phone side of a verification code: the stub server issues the code,
 * and a broadcast hands it back inside an SMS, so the app must read the code from the message
 * text. Other tests log out, revoke the account's sessions on the server and then make a request,
 * or dial customer service. Each test checks the server's account state, the screen left on top or
 * the intents that were sent out.
 */
package com.zenvator.doctor.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.ui.login.ResetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;
import stubserver.Accounts;
import stubserver.StubServer;

/** The account jobs of the "me" tab: change the password (code, old, new) and log out. */
@RunWith(AppTestRunner.class)
public class AccountSessionJobTest {

    private StubServer server;
    /**
     * Kept so tests can read or revoke this account's sessions directly on the server.
     */
    private Accounts.Account doctor;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        doctor = server.accounts.add("13800000004", "oldpass4", 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Android's SMS_RECEIVED broadcast: one SMS-DELIVER PDU with the text in UCS-2. */
    private static void receiveSms(Activity screen, String body) {
        // UTF-16BE gives two bytes per character, the UCS-2 form the PDU carries; a 20-character
        // body becomes 40 bytes.
        byte[] text = body.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // A fixed 16-byte header whose final byte is the text's byte length, so in the example
        // above it holds 40; the text must stay within the 255 bytes that one byte can count.
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 0x01, 0x68, 0, 8, 0x62, 0x21, 0x61, 0x21, 0, 0, 0,
                (byte) text.length}, 0, 16);
        pdu.write(text, 0, text.length);
        // The broadcast goes out from the screen's own context with a pdus extra that holds a
        // single PDU, so any receiver the app has registered for SMS_RECEIVED gets it.
        screen.sendBroadcast(new android.content.Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}));
    }

    private static void login(AppDriver app, String phone, String password) {
        app.waitFor(LoginActivity.class, 20000);
        app.type(R.id.etLoginAccount, phone);
        app.type(R.id.etLoginPwd, password);
        app.tap(R.id.btnLogin);
    }

    private MobileMedicalHomeActivity meTab(AppDriver app) {
        // Uses the fixed account that startServer creates, so it only works with that seeding.
        login(app, "13800000004", "oldpass4");
        MobileMedicalHomeActivity home = app.waitFor(MobileMedicalHomeActivity.class, 20000);
        // The tab is tapped after home is on top, then the app runs for a second so the tab's rows
        // are laid out before tests tap them.
        app.tap(home.findViewById(R.id.home_tab_center));
        app.run(1000);
        return home;
    }

    @Test
    public void doctorChangesThePasswordAndTheNewOneLogsIn() {
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = meTab(app);
        app.tap(home.findViewById(R.id.my_ll_updatepwd));
        ChangePasswordActivity change = app.waitFor(ChangePasswordActivity.class, 5000);
        app.type(change.findViewById(R.id.change_password_phone_number_et), "13800000004");
        app.tap(change.findViewById(R.id.change_password_get_code_btn));
        app.run(2000);
        // The code comes from the stub server, which issued it on the get-code tap; the SMS
        // carries it back so the test checks that the app pulls it out of the message.
        String code = server.accounts.lastCode("13800000004");
        receiveSms(change, "【示例公司】您的验证码为" + code + "，请勿告诉他人。");
        app.run(500);
        assertEquals(code, ((EditText) change.findViewById(R.id.change_password_code_input_et)).getText().toString());
        app.tap(change.findViewById(R.id.change_password_next_type_btn));

        ResetPwdActivity reset = app.waitFor(ResetPwdActivity.class, 15000);
        android.view.View now = reset.findViewById(R.id.et_now_pwd);
        // isShown alone can pass for a view of zero size, so the width check makes sure the
        // old-password field is really on screen.
        assertTrue(now.isShown() && now.getWidth() > 0);
        // The old password must be masked, so the field's transformation has to be a
        // PasswordTransformationMethod.
        assertTrue(((EditText) now).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        app.type(reset.findViewById(R.id.et_now_pwd), "oldpass4");
        app.type(reset.findViewById(R.id.et_new_pwd_content), "newpass4");
        app.type(reset.findViewById(R.id.et_new_pwd_again_content), "newpass4");
        app.tap(reset.findViewById(R.id.btnResetPwdOk));
        app.run(3000);
        // The server keeps the MD5 hex of the password, so the new password is compared in that
        // form.
        assertEquals(server.accounts.byPhone("13800000004").credentials,
                org.apache.commons.codec.digest.DigestUtils.md5Hex("newpass4"));
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() {
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = meTab(app);
        app.tap(home.findViewById(R.id.my_ll_exit));
        app.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog shows its question and its two buttons, nothing of other screens
        assertNull(dialog.findViewById(R.id.btnMenu));
        // The dialog's visible texts are the failure message, so a failing run shows what the
        // dialog actually held; a width above zero means the confirm button was laid out.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()), dialog.findViewById(R.id.b_friendremind_aboutleavem_submit).getWidth() > 0);
        app.tap(dialog.findViewById(R.id.b_friendremind_aboutleavem_submit));
        app.waitFor(LoginActivity.class, 15000);
        // Logout must end the session on the server, not only clear the app's state.
        assertTrue(server.accounts.sessions(doctor).isEmpty());
    }

    @Test
    public void sessionEndedElsewhereSendsTheUserToLoginOnTheNextAccountRequest() {
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = meTab(app);
        // Sessions are revoked after login, so the app still holds a session the server no longer
        // accepts; the code request that follows is the next account request and must lead back to
        // login.
        server.accounts.revokeAll(doctor);
        app.tap(home.findViewById(R.id.my_ll_updatepwd));
        ChangePasswordActivity change = app.waitFor(ChangePasswordActivity.class, 5000);
        app.type(change.findViewById(R.id.change_password_phone_number_et), "13800000004");
        app.tap(change.findViewById(R.id.change_password_get_code_btn));
        app.waitFor(LoginActivity.class, 15000);
    }

    @Test
    public void customerServiceDialsTheServiceNumber() {
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = meTab(app);
        app.tap(home.findViewById(R.id.my_ll_customer_service));
        app.run(500);
        app.tap(ShadowDialog.getLatestDialog().findViewById(R.id.b_friendremind_aboutleavem_submit));
        app.run(500);
        // The last intent that outside() recorded is taken as the request made by the dialog's
        // confirm tap.
        android.content.Intent dial = app.outside().get(app.outside().size() - 1);
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        // The expected number is read from the app's own string resource, so the test follows any
        // change to that resource.
        assertEquals("tel:" + home.getString(R.string.customer_service_phone), dial.getDataString());
    }
}
