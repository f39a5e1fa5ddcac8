/*
 * Walks the forgotten-password flow through the stub server: the phone screen, the code screen
 * shared with registration, and the reset screen. It then proves the reset worked by logging in
 * with the new password. The code typed in is read back from the server's account list, so no real
 * SMS is needed. The second test checks two refusals on the same path: an empty phone number is
 * stopped with a toast, and a wrong code leaves the user on the code screen.
 */
package com.zenvator.doctor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.register.NewRegisterCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;
import stubserver.StubServer;

/** Resetting a forgotten password: phone, SMS code, verify, new password; the new password then logs in. */
@RunWith(AppTestRunner.class)
public class ForgotPasswordJobTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // The account starts with an old password, so the final login can only succeed if the
        // reset replaced it.
        server.accounts.add("13800000003", "oldpass3", 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void doctorResetsTheForgottenPasswordAndLogsInWithTheNewOne() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 20000);
        app.tap(R.id.tvForgotPwd);
        app.waitFor(FillPhoneNumberActivity.class, 5000);
        app.type(R.id.etFillPhoneNumber, "13800000003");
        app.tap(R.id.btnFillNumberCheck);

        app.waitFor(NewRegisterCheckActivity.class, 15000);
        // lastCode gives the latest code the server issued for this number, the one the screen
        // must accept.
        app.type(R.id.etRegisterCheck, server.accounts.lastCode("13800000003"));
        app.tap(R.id.btnRegisterCheckNext);

        ResetPwdActivity reset = app.waitFor(ResetPwdActivity.class, 15000);
        // a forgotten password has no current-password field; the new ones hide what is typed
        assertFalse(reset.findViewById(R.id.et_now_pwd).isShown());
        assertTrue(((EditText) reset.findViewById(R.id.et_new_pwd_content)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // a space typed inside the password is taken out, not typed again and again
        app.type(R.id.et_new_pwd_content, "new pass3");
        // Typing "new pass3" leaves "newpass3" in the field because the space is dropped, so the
        // confirmation typed next matches without it.
        assertEquals("newpass3", ((EditText) reset.findViewById(R.id.et_new_pwd_content)).getText().toString());
        app.type(R.id.et_new_pwd_again_content, "newpass3");
        app.tap(R.id.btnResetPwdOk);

        // After the reset the app is expected back on login, where only the new password is then
        // tried.
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000003");
        app.type(R.id.etLoginPwd, "newpass3");
        app.tap(R.id.btnLogin);
        app.waitFor(MobileMedicalHomeActivity.class, 20000);
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefusedAndTheScreenStays() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 20000);
        app.tap(R.id.tvForgotPwd);
        FillPhoneNumberActivity fill = app.waitFor(FillPhoneNumberActivity.class, 5000);
        // The check is tapped with the field still empty, so the toast must come from the screen's
        // own string.
        app.tap(R.id.btnFillNumberCheck);
        assertEquals(fill.getString(R.string.please_fill_phonenumber_toast), ShadowToast.getTextOfLatestToast());
        app.type(R.id.etFillPhoneNumber, "13800000003");
        app.tap(R.id.btnFillNumberCheck);

        NewRegisterCheckActivity check = app.waitFor(NewRegisterCheckActivity.class, 15000);
        // Picks whichever of two fixed codes differs from the one issued, so the code is surely
        // wrong: if the server issued 000000, 111111 is typed, otherwise 000000.
        app.type(R.id.etRegisterCheck, "000000".equals(server.accounts.lastCode("13800000003")) ? "111111" : "000000");
        app.tap(R.id.btnRegisterCheckNext);
        // The code is checked by the server, hence the wait before the toast is read; the code
        // screen must still be in front afterward.
        app.run(3000);
        assertEquals(check.getString(R.string.check_code_error_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof NewRegisterCheckActivity);
    }
}
