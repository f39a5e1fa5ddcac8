package com.zenvator.doctor.ui.org;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.PatientListActivity;
import com.zenvator.doctor.ui.contacts.DoctorsTabJobBase;
import com.zenvator.doctor.ui.org.tieredmedical.AddTieredMedicalActivity;
import com.zenvator.doctor.ui.org.tieredmedical.PatientTypeListActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRecOrgActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRecRoomActivity;
import com.zenvator.doctor.ui.org.tieredmedical.SelectRefOrgActivity;
import com.zenvator.doctor.ui.org.tieredmedical.TieredMedicalDealActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClinicRoutes;
import stubserver.OrgRoutes;

/** Job: a tiered referral of one of my patients, chosen from my patient categories, to another organisation. */
@RunWith(AppTestRunner.class)
public class TieredMedicalJobTest extends DoctorsTabJobBase {

    private static void tapRow(AppDriver app, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.run(1500);
    }

    @Test
    public void referAPatientChosenFromMyPatientsToAnotherOrganisation() throws Exception {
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
        app.current().findViewById(R.id.addButton).performClick();
        AddTieredMedicalActivity add = app.waitFor(AddTieredMedicalActivity.class, 5000);
        // submitting before anything is chosen asks for the patient first
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());

        // the patient: my patients' categories in select mode, the first category, its patient
        add.findViewById(R.id.patient_layout).performClick();
        app.waitFor(PatientTypeListActivity.class, 5000);
        app.run(1500);
        tapRow(app, (ListView) app.current().findViewById(R.id.lvMyPatientType), 0);
        app.waitFor(PatientListActivity.class, 5000).finish();
        // backing out of the category and opening it again still hands the patient back
        app.run(500);
        tapRow(app, (ListView) app.waitFor(PatientTypeListActivity.class, 5000).findViewById(R.id.lvMyPatientType), 0);
        app.waitFor(PatientListActivity.class, 5000);
        tapRow(app, (ListView) app.current().findViewById(R.id.lvMyPatientList), 1);
        app.waitFor(AddTieredMedicalActivity.class, 5000);
        assertEquals("张三", ((TextView) add.findViewById(R.id.patient_text)).getText().toString());

        // the organisations: mine on its platform, then the receiving one
        add.findViewById(R.id.refOrg_layout).performClick();
        ExpandableListView groups = app.waitFor(SelectRefOrgActivity.class, 5000).findViewById(R.id.explv_list);
        app.run(1500);
        groups.performItemClick(null, 1, 0);
        app.waitFor(SelectRecOrgActivity.class, 5000);
        app.run(1500);
        tapRow(app, (ListView) app.current().findViewById(R.id.listView), 0);
        // the department, the type and the content
        app.waitFor(AddTieredMedicalActivity.class, 5000).findViewById(R.id.room_layout).performClick();
        ((EditText) app.waitFor(SelectRecRoomActivity.class, 5000).findViewById(R.id.editText)).setText("心内科");
        app.current().findViewById(R.id.txtMore).performClick();
        app.waitFor(AddTieredMedicalActivity.class, 5000).findViewById(R.id.type_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        add.findViewById(R.id.content_layout).performClick();
        ViewGroup editor = app.waitFor(CustomEditTextActivity.class, 5000).findViewById(android.R.id.content);
        editor = (ViewGroup) editor.getChildAt(0);
        ((EditText) editor.getChildAt(0)).setText("血压控制不佳，请上级医院调整用药");
        editor.getChildAt(2).performClick();
        app.waitFor(AddTieredMedicalActivity.class, 5000).findViewById(R.id.btn_submit).performClick();
        app.waitFor(TieredMedicalDealActivity.class, 5000);

        // the server holds the referral as sent
        assertEquals(1, orgs.refs.size());
        JSONObject ref = orgs.refs.get(0).bean;
        assertEquals("p1 张三 市第一医院 心内科 加急预约 血压控制不佳，请上级医院调整用药",
                ref.getString("patientId") + " " + ref.getString("patientName") + " " + ref.getString("recOrgShortName")
                        + " " + ref.getString("sugRoomName") + " " + ref.getString("intBookTypeValue") + " "
                        + ref.getString("refExplain"));
    }
}
