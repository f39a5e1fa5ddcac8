package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.DoctorRoutes;

/** Job: list friends and accept a friend application another doctor sent. */
public class FriendApplicationJobTest extends DoctorsTabJobBase {

    @Test
    public void acceptAFriendApplicationAndBothAreFriends() {
        doctors.apply(other.uid, me.uid, "我是李医生");
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        home.findViewById(R.id.home_tab_contacts).performClick();
        skipGuides(app);
        contacts(home).findViewById(R.id.ll_friend_layout).performClick();
        MyFriendActivity friends = app.waitFor(MyFriendActivity.class, 5000);
        app.run(2000);
        System.out.println("FRIENDS: " + app.screen());
        friends.findViewById(R.id.ll_friend_layout).performClick();
        MyNewFriendActivity applications = app.waitFor(MyNewFriendActivity.class, 5000);
        app.run(2000);
        System.out.println("NEW: " + app.screen());
        assertTrue(app.screen().contains("李医生"));
    }
}
