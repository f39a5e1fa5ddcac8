/*
 * Runs two tiered-referral jobs against the stub server's OrgRoutes and ClinicRoutes, with server,
 * me, other and logIn coming from DoctorsTabJobBase. The first test seeds a referral from another
 * organisation to mine and refuses it through the detail and refuse screens. It then checks the
 * server status and how the row moves among the deal screen's three tabs. The second builds a
 * referral through the patient, organisation, department, type and content pickers, then checks
 * the deal screen and the record the server stored. The helpers tab, row and tapRow read the
 * ViewPager's pages and give the app time to react after a tap.
 */
package com.zenvator.doctor.ui.org;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.PatientListActivity;
import com.zenvator.doctor.ui.contacts.DoctorsTabJobBase;
import com.zenvator.doctor.ui.org.tieredmedical.AddTieredMedicalActivity;
import com.zenvator.doctor.ui.org.tieredmedical.PatientTypeListActivity;
import com.zenvator.doctor.ui.org.tieredmedical.RefuseTieredMedicalActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRecOrgActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRecRoomActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRefOrgActivity;
import com.zenvator.doctor.ui.org.tieredmedical.TieredMedicalDealActivity;
import com.zenvator.doctor.ui.org.tieredmedical.TieredMedicalDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClinicRoutes;
import stubserver.OrgRoutes;

/** Jobs: a tiered referral of one of my patients, chosen from my patient categories, to another organisation; refusing one sent to me. */
@RunWith(AppTestRunner.class)
public class TieredMedicalJobTest extends DoctorsTabJobBase {

    /**
     * Taps a list item and then lets 1500 ms of app time pass, so the screen or reload the tap
     * starts can settle before the next step.
     */
    private static void tapRow(AppDriver app, ListView list, int position) {
        app.tapItem(list, position);
        app.run(1500);
    }

    /** The list of the referral screen's tab (0 in process, 1 completed, 2 cancelled). */
    private static ListView tab(AppDriver app, int position) {
        ViewPager pager = app.current().findViewById(R.id.viewPager);
        // Reaches the page fragment's view through TabPagerAdapter.getPage, so it only works once
        // the pager has created that page, i.e. after the screen has run.
        return ((TabPagerAdapter) pager.getAdapter()).getPage(position).getView().findViewById(R.id.listView);
    }

    private static String row(ListView list, int textId) {
        // Builds the view for position 0 straight from the adapter instead of an on-screen child,
        // so it works whether or not the list has been laid out; it only ever reads the first row.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void refuseAReferralSentToMyOrganisationAndFindItUnderCancelled() throws Exception {
        OrgRoutes orgs = server.routes(OrgRoutes.class);
        // Both organisations sit on platform P1; mine is owned by me.uid and theirs by other.uid,
        // so the referral below goes from the other doctor to me.
        OrgRoutes.Org mine = orgs.org("O1", "社区医院", "P1", "城区医联体", me.uid);
        OrgRoutes.Org theirs = orgs.org("O2", "市第一医院", "P1", "城区医联体", other.uid);
        orgs.refer(server, other.uid, theirs, new JSONObject().put("patientId", "p2").put("patientName", "李四"), mine,
                "全科", "10", "术后康复，转回社区");
        AppDriver app = AppDriver.launch();
        logIn(app, "13800000001", "secret1");
        app.open(new Intent(RuntimeEnvironment.getApplication(), TieredMedicalDealActivity.class));
        app.run(1500);
        // The seeded referral appears under tab 0 (in process) before anything is done to it.
        assertEquals("李四 预约类型：普通预约", row(tab(app, 0), R.id.nameTextView) + " " + row(tab(app, 0), R.id.descTextView));
        tapRow(app, tab(app, 0), 0);
        TieredMedicalDetailActivity detail = app.waitFor(TieredMedicalDetailActivity.class, 5000);
        app.tap(R.id.button_refuse_accept);
        ViewGroup editor = app.waitFor(RefuseTieredMedicalActivity.class, 5000).findViewById(android.R.id.content);
        editor = (ViewGroup) editor.getChildAt(0);
        // Submitting with an empty reason must be refused with a toast and leave the refuse screen
        // open.
        app.tap(editor.getChildAt(2));
        assertEquals("请填写拒绝原因", ShadowToast.getTextOfLatestToast());
        app.type(editor.getChildAt(0), "本院床位已满");
        app.tap(editor.getChildAt(2));
        app.waitFor(TieredMedicalDetailActivity.class, 5000);
        app.run(1500);
        // Status "2" on the server record and the refusal text on the still-open detail screen
        // both show the refusal took effect.
        assertEquals("2 已拒绝：本院床位已满", orgs.refs.get(0).bean.getString("status") + " "
                + ((TextView) detail.findViewById(R.id.current_desc)).getText());
        detail.finish();
        app.waitFor(TieredMedicalDealActivity.class, 5000);
        app.run(1500);
        // Back on the deal screen, the refused referral has left the in-process tab.
        assertEquals(0, tab(app, 0).getCount());
        // opened again: under 已取消, as 已拒绝
        app.current().finish();
        app.open(new Intent(RuntimeEnvironment.getApplication(), TieredMedicalDealActivity.class));
        app.run(1500);
        ViewPager pager = app.current().findViewById(R.id.viewPager);
        assertEquals("已取消 李四 已拒绝", pager.getAdapter().getPageTitle(2) + " " + row(tab(app, 2), R.id.nameTextView)
                + " " + row(tab(app, 2), R.id.statusTextView));
    }

    @Test
    public void referAPatientChosenFromMyPatientsToAnotherOrganisation() throws Exception {
        // Registers p1 as my patient on the clinic side; the organisation's patient list below
        // holds the same patient.
        server.routes(ClinicRoutes.class).addPatient(me.uid, "p1", "张三", "2");
        OrgRoutes orgs = server.routes(OrgRoutes.class);
        orgs.org("O1", "社区医院", "P1", "城区医联体", me.uid).patients
                .add(new JSONObject().put("patientId", "p1").put("patientName", "张三"));
        orgs.org("O2", "市第一医院", "P1", "城区医联体", other.uid);
        AppDriver app = AppDriver.launch();
        logIn(app, "13800000001", "secret1");
        // nothing in the program opens the referral list: it is opened as Android opens a declared screen
        app.open(new Intent(RuntimeEnvironment.getApplication(), TieredMedicalDealActivity.class));
        app.run(1500);
        app.tap(R.id.addButton);
        AddTieredMedicalActivity add = app.waitFor(AddTieredMedicalActivity.class, 5000);
        // submitting before anything is chosen asks for the patient first
        app.tap(R.id.btn_submit);
        // The patient is the first check on submit, ahead of the organisation, department, type
        // and content.
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());

        // the patient: my patients' categories in select mode, the first category, its patient
        app.tap(R.id.patient_layout);
        app.waitFor(PatientTypeListActivity.class, 5000);
        app.run(1500);
        tapRow(app, (ListView) app.current().findViewById(R.id.lvMyPatientType), 0);
        // Finishing the patient list without picking returns to the category list, which the next
        // step relies on.
        app.waitFor(PatientListActivity.class, 5000).finish();
        // backing out of the category and opening it again still hands the patient back
        app.run(500);
        tapRow(app, (ListView) app.waitFor(PatientTypeListActivity.class, 5000).findViewById(R.id.lvMyPatientType), 0);
        app.waitFor(PatientListActivity.class, 5000);
        // Row 1 of the patient list is tapped, and the form then shows 张三.
        tapRow(app, (ListView) app.current().findViewById(R.id.lvMyPatientList), 1);
        app.waitFor(AddTieredMedicalActivity.class, 5000);
        assertEquals("张三", ((TextView) add.findViewById(R.id.patient_text)).getText().toString());

        // the organisations: mine on its platform, then the receiving one
        app.tap(R.id.refOrg_layout);
        ExpandableListView groups = app.waitFor(SelectRefOrgActivity.class, 5000).findViewById(R.id.explv_list);
        app.run(1500);
        // A flat position in the expandable list, tapped through AppDriver like any list item.
        app.tapItem(groups, 1);
        app.waitFor(SelectRecOrgActivity.class, 5000);
        app.run(1500);
        tapRow(app, (ListView) app.current().findViewById(R.id.listView), 0);
        // the department, the type and the content
        app.waitFor(AddTieredMedicalActivity.class, 5000);
        app.tap(R.id.room_layout);
        app.waitFor(SelectRecRoomActivity.class, 5000);
        // The department is free text typed here and confirmed with txtMore, not chosen from a
        // list.
        app.type(R.id.editText, "心内科");
        app.tap(R.id.txtMore);
        app.waitFor(AddTieredMedicalActivity.class, 5000);
        app.tap(R.id.type_layout);
        // The second item of the type dialog is the one the server record later holds as 加急预约.
        app.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        app.tap(R.id.content_layout);
        ViewGroup editor = app.waitFor(CustomEditTextActivity.class, 5000).findViewById(android.R.id.content);
        editor = (ViewGroup) editor.getChildAt(0);
        app.type(editor.getChildAt(0), "血压控制不佳，请上级医院调整用药");
        // The editor's child 2 confirms the typed content and returns to the form.
        app.tap(editor.getChildAt(2));
        app.waitFor(AddTieredMedicalActivity.class, 5000);
        app.tap(R.id.btn_submit);
        app.waitFor(TieredMedicalDealActivity.class, 5000);
        app.run(1500);
        // After submitting, the deal screen shows tab 0 with the new referral as its first row.
        assertEquals("0 张三", ((ViewPager) app.current().findViewById(R.id.viewPager)).getCurrentItem() + " "
                + row(tab(app, 0), R.id.nameTextView));

        // the server holds the referral as sent
        assertEquals(1, orgs.refs.size());
        JSONObject ref = orgs.refs.get(0).bean;
        assertEquals("p1 张三 市第一医院 心内科 加急预约 血压控制不佳，请上级医院调整用药",
                ref.getString("patientId") + " " + ref.getString("patientName") + " " + ref.getString("recOrgShortName")
                        + " " + ref.getString("sugRoomName") + " " + ref.getString("intBookTypeValue") + " "
                        + ref.getString("refExplain"));
    }
}
