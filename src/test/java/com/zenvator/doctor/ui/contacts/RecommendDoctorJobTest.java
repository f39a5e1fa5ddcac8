package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.SelectRecommendDoctorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClinicRoutes;
import stubserver.DoctorRoutes;
import stubserver.ImRoutes;

/** Job: recommend a doctor to a patient, from the chat with a patient who came for triage. */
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
    public void recommendAFriendToATriagePatient() throws Exception {
        doctors.befriend(me.uid, other.uid);
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        clinic.addPatient(me.uid, "2", "李四", "5");
        clinic.startFollowUp(me.uid, "2");
        // the patient came through triage: the chat offers to recommend a doctor
        server.routes(ImRoutes.class).consults.get(me.uid + "/2").put("type", "5");
        app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        home.findViewById(R.id.home_tab_consult).performClick();
        skipGuides(app);
        app.run(2000);
        ListView talks = (ListView) home.findViewById(R.id.lvPatientTalk);
        talks.performItemClick(talks.getAdapter().getView(0, null, talks), 0, 0);
        MessageActivity chat = app.waitFor(MessageActivity.class, 5000);
        app.run(2000);
        chat.findViewById(R.id.llayout_recommend_inside).performClick();
        SelectRecommendDoctorActivity pick = app.waitFor(SelectRecommendDoctorActivity.class, 5000);
        app.run(2000);
        // searching with no name typed is refused before any request
        EditText name = (EditText) pick.findViewById(R.id.etSearchDoctor);
        name.requestFocus();
        shadowOf(pick).setCurrentFocus(name);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("api-web/doctor/search/findDoctorByName"));
        ListView friends = (ListView) pick.findViewById(R.id.lvDoctorFriend);
        assertEquals(1, friends.getCount());
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "确定推荐李医生吗？"));
        withText(confirm.getWindow().getDecorView(), "推荐").performClick();
        app.waitFor(MessageActivity.class, 5000);
        app.run(3000);
        assertEquals(1, doctors.recommendations.size());
        DoctorRoutes.Recommendation r = doctors.recommendations.get(0);
        assertEquals(other.uid, r.doctorId);
        assertEquals("2", r.patientId);
        assertEquals(me.uid, r.byDoctor);
    }
}
