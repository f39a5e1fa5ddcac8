package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ClinicRoutes;

/** A call from the chat whose network drops while it is placed falls back to the system phone. */
@RunWith(AppTestRunner.class)
public class SystemPhoneFallbackTest extends PhoneJobBase {
    @Test
    public void callWhoseNetworkDropsOffersThePatientsNumberToTheSystemPhone() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        clinic.addPatient(a.uid, "13900000003", "李四", "5");
        clinic.startFollowUp(a.uid, "13900000003");
        logIn();
        // the clinic tab's follow-up list, then the patient's chat
        driver.waitFor(MobileMedicalHomeActivity.class, 5000);
        driver.tap(R.id.home_tab_consult);
        driver.run(2000);
        driver.tapItem((ListView) driver.current().findViewById(R.id.lvPatientTalk), 0);
        MessageActivity chat = driver.waitFor(MessageActivity.class, 5000);
        driver.run(1000);

        // the network drops after the chat checked it and before the service places the call
        Looper worker = null;
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("SipService.Executor".equals(l.getThread().getName()) && l.getThread().isAlive()) {
                worker = l;
            }
        }
        shadowOf(worker).pause();
        driver.tap(R.id.llayout_bottom_call);
        for (Context c : new Context[] {chat, driver.service(SipService.class)}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        shadowOf(worker).unPause();
        driver.run(1500);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        driver.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        driver.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.system_phone_list), 0);
        driver.run(500);
        Intent dial = driver.outside().get(driver.outside().size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
        assertEquals(0, im.calls.size());

        // with the network gone, the next tap on call says so in a dialog of its own words and one button
        driver.tap(R.id.llayout_bottom_call);
        driver.run(500);
        assertEquals(" | " + chat.getString(R.string.note) + " | " + chat.getString(R.string.sip_no_connect) + " | "
                + chat.getString(R.string.Ensure), com.zenvator.doctor.AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
