/*
 * Drives the app from the find-doctor search through a doctor's profile to the add-friend screen,
 * then checks the application the stub server records. With no earlier application, sending
 * records exactly one pending application from me to other that carries the typed message. If
 * other has already applied to me, sending instead turns his application to agreed and makes both
 * doctors friends, and the app returns to his profile.
 */
package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;

import org.junit.Test;

import stubserver.DoctorRoutes;

/** Job: send a friend request to a doctor from his profile. */
public class FriendRequestJobTest extends DoctorsTabJobBase {

    @Test
    public void sendAFriendRequestFromTheProfile() {
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        searchByName(app, find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        // Opens the profile of the first search hit for the name 李.
        app.tapItem(results, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        app.tap(R.id.tv_add_doctor);
        AddFriendActivity add = app.waitFor(AddFriendActivity.class, 5000);
        app.type(R.id.et_add_friend_content, "我是张医生");
        app.tap(R.id.btnMenu);
        app.run(2000);
        // Exactly one application exists, so its from, to, message and state fully describe the
        // request just sent.
        assertEquals(1, doctors.applies().size());
        DoctorRoutes.Apply apply = doctors.applies().get(0);
        assertEquals(me.uid, apply.from);
        assertEquals(other.uid, apply.to);
        assertEquals("我是张医生", apply.message);
        assertEquals("pending", apply.state);
    }

    /** His application was already waiting for me: my request makes us friends at once (server code IB4020). */
    @Test
    public void requestingADoctorWhoAlreadyAppliedMakesBothFriends() {
        doctors.apply(other.uid, me.uid, "我是李医生");
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        searchByName(app, find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        app.tapItem(results, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        app.tap(R.id.tv_add_doctor);
        AddFriendActivity add = app.waitFor(AddFriendActivity.class, 5000);
        // Sends without typing a message; the outcome rests on the existing application, not on
        // the text.
        app.tap(R.id.btnMenu);
        app.run(3000);
        assertTrue(doctors.areFriends(me.uid, other.uid) && doctors.areFriends(other.uid, me.uid));
        // Index 0 is his earlier application, which my request turned from pending to agreed.
        assertEquals("agreed", doctors.applies().get(0).state);
        // the request screen closed, back on his profile
        assertTrue(app.current() instanceof DoctorInfoActivity);
    }
}
