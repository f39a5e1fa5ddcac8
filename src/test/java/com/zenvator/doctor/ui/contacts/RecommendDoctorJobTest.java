package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.ConversationsActivity;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.SelectRecommendDoctorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClinicRoutes;
import stubserver.ImRoutes;

/** Job: recommend a doctor to a patient, from the chat with a patient who came to the free clinic (triage). */
public class RecommendDoctorJobTest extends DoctorsTabJobBase {

    private AppDriver app;

    @After
    public void stopService() {
        if (app != null) {
            app.service(SipService.class).onDestroy();
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recommendADoctorToAFreeClinicPatient() throws Exception {
        doctors.befriend(me.uid, other.uid);
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        String patient = clinic.addPatient(me.uid, "2", "李四", "5").imId;
        // the patient opened a free-clinic (triage) consultation with the doctor and writes to him
        ImRoutes im = server.routes(ImRoutes.class);
        im.openConsult(me.uid, "2", 5, "1", "李四");
        app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        signedIn(app);
        im.deliver("<sip:" + patient + "@127.0.0.1>", "sip:" + me.imid + "@127.0.0.1", MessageUtils.setIMContent("",
                "李四", patient, me.imid, "text/plain", "医生您好", "", "5", "", "", "", false), "text/plain");
        app.run(3000);
        // message tab → the free-clinic row → the free-clinic list → his chat, which offers to recommend a doctor
        app.tap(R.id.home_tab_message);
        app.run(2000);
        ListView rows = (ListView) home.findViewById(R.id.lv_message);
        int row = 0;
        while (!AppDriver.texts(rows.getAdapter().getView(row, null, rows)).contains("医生您好")) {
            row++;
        }
        app.tapItem(rows, row);
        ConversationsActivity list = app.waitFor(ConversationsActivity.class, 5000);
        app.run(2000);
        app.tapItem((ListView) list.findViewById(R.id.lv_my_dy), 0);
        app.waitFor(MessageActivity.class, 5000);
        app.run(2000);
        app.tap(R.id.llayout_recommend_inside);
        SelectRecommendDoctorActivity pick = app.waitFor(SelectRecommendDoctorActivity.class, 5000);
        app.run(2000);
        // my doctors: his friend 李医生, asked to confirm, cancelled
        ListView friends = (ListView) pick.findViewById(R.id.lvDoctorFriend);
        assertEquals(1, friends.getCount());
        app.tapItem(friends, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "确定推荐李医生吗？"));
        app.tap(withText(confirm.getWindow().getDecorView(), "取消"));
        // the platform's doctors are picked by area: a province lists its cities
        app.tap(R.id.tvSelectPlatformDoctor);
        app.run(1000);
        app.tapItem((ListView) pick.findViewById(R.id.lv_area), 0);
        app.run(500);
        assertTrue(((ListView) pick.findViewById(R.id.lv_search_city)).getCount() > 0);
        // searching with no name typed is refused before any request; a name finds him, and he is recommended
        search(pick, "");
        assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("api-web/doctor/search/findDoctorByName"));
        search(pick, "李");
        app.run(2000);
        app.tapItem((ListView) pick.findViewById(R.id.lvSearchDoctorPlant), 0);
        confirm = ShadowDialog.getLatestDialog();
        app.tap(withText(confirm.getWindow().getDecorView(), "推荐"));
        app.waitFor(MessageActivity.class, 5000);
        app.run(3000);
        // the patient gets 李医生's card in the chat (a free-clinic chat sends the card only, no recommend request)
        org.json.JSONObject card = im.messages.get(im.messages.size() - 1);
        assertTrue(card.toString(), card.getString("to").contains(patient) && card.getString("mime").equals("text/card")
                && card.getString("body").contains(other.uid) && card.getString("body").contains("李医生"));
    }

    private void search(SelectRecommendDoctorActivity pick, String name) {
        EditText field = (EditText) pick.findViewById(R.id.etSearchDoctor);
        app.type(field, name);
        shadowOf(pick).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
