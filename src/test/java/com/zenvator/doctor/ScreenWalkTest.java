package com.zenvator.doctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvator.doctor.ui.consult.ClinicTabJobTest;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import stubserver.AppServer;
import stubserver.ClinicRoutes;
import stubserver.DoctorRoutes;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * The ways in from the program's start, walked by touch on a phone of 360 by 740 dp drawn with native graphics: the
 * sign-in screen and the screens its links open, then each tab of home and each screen, dialog or list row that a tap
 * on the tab's controls opens. On every screen reached, each control that shows a word or picture must have a size and
 * lie on the screen or inside a parent that scrolls it in; each tap goes through AppDriver, which fails where a user
 * could not make it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

    private static final int[] TABS = {R.id.home_tab_message, R.id.home_tab_consult, R.id.home_tab_contacts,
        R.id.home_tab_education, R.id.home_tab_center};

    private StubServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachWayInFromTheStartCanBeSeenAndTapped() {
        stubserver.Accounts.Account me = server.accounts.add("13800000001", "secret1", 2);
        stubserver.Accounts.Account other = server.accounts.add("13800000002", "secret2", 2);
        ClinicRoutes clinic = server.routes(ClinicRoutes.class);
        clinic.addPatient(me.uid, "1", "张三", "1");
        clinic.leaveMessage(me.uid, "1", "头疼三天了");
        server.routes(DoctorRoutes.class).befriend(me.uid, other.uid);
        server.routes(RecordRoutes.class).addArticle("P", "", "", "高血压患者的日常饮食", "<p>少盐少油</p>");
        app = AppDriver.launch();
        LoginActivity login = app.waitFor(LoginActivity.class, 20000);
        check(login.getWindow().getDecorView());
        openAndBack(login.findViewById(R.id.tvForgotPwd), 0);
        openAndBack(login.findViewById(R.id.btnRegister), 0);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        MobileMedicalHomeActivity home = ClinicTabJobTest.home(app);
        for (int tab : TABS) {
            app.tap(tab);
            settle();
            check(home.getWindow().getDecorView());
            // a control that switches the tab's own pages shows more controls: those are tapped as well
            Set<View> tapped = Collections.newSetFromMap(new IdentityHashMap<>());
            for (View control = next(home, tapped); control != null; control = next(home, tapped)) {
                tapped.add(control);
                int rows = control instanceof AdapterView ? Math.min(((AdapterView<?>) control).getCount(), 8) : 1;
                for (int row = 0; row < rows && control.isShown(); row++) {
                    // a calendar's cells of the months before and after are hidden: no finger picks those
                    View shown = control instanceof AdapterView ? ((AdapterView<?>) control)
                            .getChildAt(row - ((AdapterView<?>) control).getFirstVisiblePosition()) : control;
                    if (shown == null || shown.getVisibility() == View.VISIBLE) {
                        openAndBack(control, row);
                    }
                }
            }
        }
        assertTrue(app.current() instanceof MobileMedicalHomeActivity);
    }

    /**
     * The next control of the tab that the walk has not tapped, the rows of a list first (a tap on another control may
     * load other rows, or hide the list); signing out ends the walk, so it is left.
     */
    private static View next(Activity home, Set<View> tapped) {
        List<View> controls = new ArrayList<>();
        controls(home.findViewById(R.id.home_content), controls);
        View next = null;
        for (View control : controls) {
            boolean list = control instanceof AdapterView;
            if (tapped.contains(control) || control.getId() == R.id.my_ll_exit
                    || (list && ((AdapterView<?>) control).getCount() == 0)) {
                continue;
            }
            if (list) {
                return control;
            }
            next = next == null ? control : next;
        }
        return next;
    }

    /** Taps a control (a list's row), checks the screen, dialog or popup it opens, and goes back as a user does. */
    private void openAndBack(View control, int row) {
        Activity from = app.current();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (control instanceof AdapterView) {
            app.tapItem((AdapterView<?>) control, row);
        } else {
            app.tap(control);
        }
        settle();
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
            check(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            ShadowDialog.getLatestDialog().dismiss();
        }
        PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (shown != popup && shown.isShowing()) {
            check(shown.getContentView().getRootView());
            shown.dismiss();
        }
        if (app.current() != from && app.current() != null) {
            check(app.current().getWindow().getDecorView());
        }
        for (int i = 0; i < 5 && app.current() != from && !from.isDestroyed(); i++) {
            app.current().finish();
            app.run(500);
        }
    }

    private void settle() {
        app.run(1500);
        for (int i = 0; i < 5 && app.current() instanceof com.zenvator.doctor.ui.center.GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }

    /** Each control shown on the screen must be one a user can see: a size, on the screen, a word or a picture. */
    private void check(View root) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        for (View control : controls) {
            if (control.isShown() && !(control instanceof AdapterView)) {
                try {
                    app.see(control);
                } catch (AssertionError e) {
                    throw new AssertionError(app.current().getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * The controls under a view: views with a tap of their own, fields and lists; a text view with no word or picture
     * is one that code fills from data, and is left out until it is.
     */
    private static void controls(View view, List<View> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        boolean blank = view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().length() == 0 && view.getBackground() == null
                && java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(d -> d == null);
        if (view instanceof AdapterView || view instanceof EditText
                || (view.hasOnClickListeners() && !blank)) {
            out.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
