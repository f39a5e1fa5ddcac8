/*
 * Runs three doctors-tab flows against the stub server: a referral, a consultation, and a friend's
 * chat thread. The shared helper partners logs in, signs in to the phone service and opens a
 * sub-tab list. finish opens that list's first chat and completes it with an opinion. finish also
 * records the completing screen's text in the finishing field, which the tests check afterwards.
 * The app field holds the launched driver so that the @After method can stop the phone service
 * after each test.
 */
package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.AlertDialog;
import android.widget.TextView;
import android.widget.ListView;

import com.altara.phone.service.SipService;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ClinicRoutes;
import stubserver.ImRoutes;

/** Job: browse the friends list, open a friend's chat, delete the friend's thread. */
public class FriendsListJobTest extends DoctorsTabJobBase {

    private AppDriver app;

    /**
     * app stays null when a test fails before launching, so the service is only stopped when there
     * is one.
     */
    @After
    public void stopService() {
        // the process ends: the service stops its stack
        if (app != null) {
            app.service(SipService.class).onDestroy();
        }
    }

    @Test
    public void aReferralFromAnotherDoctorShowsUnderTheReferralTabAndIsFinishedWithAnOpinion() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        clinic.addPatient(other.uid, "p1", "王五", "5");
        // other refers patient p1 to me, so the referral lands in my referral sub-tab naming 李医生
        // as the asking doctor.
        ClinicRoutes.Referral referral = clinic.refer(other.uid, me.uid, "p1", "转诊的病人明天到", "30");
        ListView list = partners(R.id.tv_my_zz, R.id.lv_my_zz);
        assertEquals(1, list.getCount());
        assertTrue(app.screen(), app.screen().contains("李医生"));
        // Completes the referral chat with an opinion, which the server must then store as the
        // referral's suggestion.
        finish(list, "建议心内科门诊复查");
        assertTrue(finishing, finishing.contains("单次付费服务"));
        assertEquals("建议心内科门诊复查", referral.suggestion);
    }

    @Test
    public void aConsultationFromAnotherDoctorShowsUnderTheConsultationTabAndIsAnswered() throws Exception {
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        clinic.addPatient(other.uid, "p1", "王五", "5");
        // a third invited doctor has answered already: his opinion is listed on the finishing screen
        stubserver.Accounts.Account third = server.accounts.add("13800000003", "secret3", 2);
        third.name = "赵医生";
        // Each invited doctor (me and the third one) is keyed by uid to his fee, and LinkedHashMap
        // keeps them in the order they were put.
        java.util.Map<String, String> fees = new java.util.LinkedHashMap<>();
        fees.put(me.uid, "50");
        fees.put(third.uid, "50");
        ClinicRoutes.Consultation consultation = clinic.consult(other.uid, "p1", "会诊资料已上传", fees);
        // Storing the third doctor's opinion before launch makes it appear on my finishing screen
        // next to his name.
        consultation.suggestions.put(third.uid, "建议保守治疗");
        ListView list = partners(R.id.tv_my_hz, R.id.lv_my_hz);
        assertEquals(1, list.getCount());
        assertTrue(app.screen(), app.screen().contains("李医生"));
        finish(list, "建议手术治疗");
        assertTrue(finishing, finishing.contains("赵医生") && finishing.contains("建议保守治疗"));
        assertTrue(finishing, finishing.contains("单次付费服务"));
        // My own opinion is stored under my uid, beside the third doctor's.
        assertEquals("建议手术治疗", consultation.suggestions.get(me.uid));
    }

    /** Logs in, signs in to the phone service, and opens a sub-tab of the doctors tab. */
    private ListView partners(int tab, int listId) {
        // Stored in the field so that stopService can reach the driver after the test.
        app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        app.tap(R.id.home_tab_contacts);
        skipGuides(app);
        // The phone service is signed in before the sub-tab is opened, and the pause lets it
        // finish before the tap.
        signedIn(app);
        app.run(2000);
        app.tap(contacts(home).findViewById(tab));
        app.run(3000);
        return (ListView) contacts(home).findViewById(listId);
    }

    /** What the finishing screen showed. */
    private String finishing;

    /** Opens the list's chat with the asking doctor and finishes it with an opinion. */
    private void finish(ListView list, String opinion) {
        // Order matters: the chat must be open before the complete-follow-up button exists, and
        // the completing screen before its fields can be typed into.
        app.tapItem(list, 0);
        app.waitFor(MessageActivity.class, 5000);
        app.run(3000);
        app.tap(R.id.tvDoctorCompleteFollowup);
        com.zenvator.doctor.ui.consult.CompleteConsultActivity complete =
                app.waitFor(com.zenvator.doctor.ui.consult.CompleteConsultActivity.class, 5000);
        app.run(1000);
        // Read before typing, so the captured text shows only what the screen itself offered.
        finishing = app.screen();
        app.type(R.id.etCompleteConsultOpinion, opinion);
        app.tap(R.id.btnCompleteConsultSured);
        app.run(3000);
    }

    @Test
    public void aFriendsMessageShowsInTheFriendsListOpensTheChatAndItsThreadIsDeleted() throws Exception {
        // Friendship exists on the server before launch, so the friends screen can load 李医生.
        doctors.befriend(me.uid, other.uid);
        app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        app.tap(R.id.home_tab_contacts);
        skipGuides(app);
        // my friends come from the server
        app.tap(contacts(home).findViewById(R.id.ll_friend_layout));
        MyFriendActivity friends = app.waitFor(MyFriendActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
        friends.onBackPressed();
        app.waitFor(MobileMedicalHomeActivity.class, 5000);

        // signedIn returns the IM routes, which are used to deliver a message as if 李医生 sent it.
        ImRoutes im = signedIn(app);
        // 李医生 writes to me
        im.deliver("<sip:" + other.imid + "@127.0.0.1>", "sip:" + me.imid + "@127.0.0.1",
                MessageUtils.setIMContent("", "李医生", other.imid, me.imid, "text/plain", "周末的会诊你来吗", "", "4", "", "",
                        "", true), "text/plain");
        app.run(3000);
        ListView list = (ListView) contacts(home).findViewById(R.id.lv_my_hy);
        assertEquals(1, list.getCount());
        assertTrue(app.screen(), app.screen().contains("李医生"));

        app.tapItem(list, 0);
        MessageActivity chat = app.waitFor(MessageActivity.class, 5000);
        app.run(1000);
        assertTrue(app.screen(), app.screen().contains("周末的会诊你来吗"));
        // I answer him from the chat's reply bar
        app.type(R.id.et_bottom_content, "我周末会去");
        app.tap(R.id.btn_bottom_send);
        // received checks that the IM server got my reply addressed to other's IM id.
        assertTrue(app.screen(), received(app, im, other.imid, "我周末会去"));
        chat.onBackPressed();
        app.waitFor(MobileMedicalHomeActivity.class, 5000);
        app.run(1000);

        // A long press on the thread row opens the menu whose first item deletes the thread.
        app.longPressItem(list, 0);
        app.run(500);
        // the long-press menu: 删除
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("删除", ((TextView) items.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        app.tapItem(items, 0);
        app.run(2000);
        // The list is looked up again after the delete, which leaves it empty and shows the
        // empty-list text.
        assertEquals(0, ((ListView) contacts(home).findViewById(R.id.lv_my_hy)).getCount());
        assertTrue(app.screen(), app.screen().contains("暂无好友消息"));
    }
}
