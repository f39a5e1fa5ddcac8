/*
 * Checks both ends of a friend application that another doctor has already sent to the logged-in
 * doctor. Each test records the application on the stub server before launch. It then logs in,
 * opens the friends screen, and from there the new-friends screen. On that screen it taps agree or
 * ignore on the first row. Finally it checks the label shown on screen and the friendship state
 * the server holds in both directions.
 */
package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;

import org.junit.Test;


/** Job: list friends and accept a friend application another doctor sent. */
public class FriendApplicationJobTest extends DoctorsTabJobBase {

    @Test
    public void acceptAFriendApplicationAndBothAreFriends() {
        // The application goes from other to me, so the new-friends screen of the logged-in doctor
        // (me) has a row to act on.
        doctors.apply(other.uid, me.uid, "我是李医生");
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        app.tap(R.id.home_tab_contacts);
        skipGuides(app);
        app.tap(contacts(home).findViewById(R.id.ll_friend_layout));
        MyFriendActivity friends = app.waitFor(MyFriendActivity.class, 5000);
        app.run(2000);
        // Still pending at this point, so the applicant must not be in my friends list yet.
        assertFalse(app.screen().contains("李医生"));
        app.tap(friends.findViewById(R.id.ll_friend_layout));
        MyNewFriendActivity applications = app.waitFor(MyNewFriendActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen().contains("李医生"));
        ListView list = (ListView) applications.findViewById(R.id.lv_my_new_friend);
        // List headers take the first child indexes, so the first application row sits at index
        // getHeaderViewsCount().
        android.view.View row = list.getChildAt(list.getHeaderViewsCount());
        app.tap(row.findViewById(R.id.tv_friend_agree));
        app.run(3000);
        assertTrue(app.screen().contains("已同意"));
        // Agreeing must make the friendship hold both ways on the server, so each direction is
        // checked separately.
        assertTrue(doctors.areFriends(me.uid, other.uid));
        assertTrue(doctors.areFriends(other.uid, me.uid));
        // back on my friends, the list now holds him
        applications.onBackPressed();
        // Back from the applications screen, the friends screen reloads its list from the server
        // and must now show him.
        app.waitFor(MyFriendActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
    }

    @Test
    public void anIgnoredApplicationLeavesBothStrangers() {
        doctors.apply(other.uid, me.uid, "我是李医生");
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app, "13800000001", "secret1");
        app.tap(R.id.home_tab_contacts);
        skipGuides(app);
        app.tap(contacts(home).findViewById(R.id.ll_friend_layout));
        MyFriendActivity friends = app.waitFor(MyFriendActivity.class, 5000);
        app.run(2000);
        app.tap(friends.findViewById(R.id.ll_friend_layout));
        MyNewFriendActivity applications = app.waitFor(MyNewFriendActivity.class, 5000);
        app.run(2000);
        ListView list = (ListView) applications.findViewById(R.id.lv_my_new_friend);
        app.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_friend_ignore));
        app.run(3000);
        assertTrue(app.screen(), app.screen().contains("已忽略"));
        // Only one application was recorded, so index 0 is the one just ignored.
        assertEquals("ignored", doctors.applies().get(0).state);
        // Ignoring leaves no friendship in either direction.
        assertFalse(doctors.areFriends(me.uid, other.uid) || doctors.areFriends(other.uid, me.uid));
    }
}
