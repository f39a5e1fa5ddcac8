package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.tallalix.zxing.activity.CaptureActivity;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.DoctorRoutes;

/** Job: find a doctor by name from the doctors tab and view his profile. */
public class FindDoctorJobTest extends DoctorsTabJobBase {

    @Test
    public void findADoctorByNameAndViewTheProfile() {
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        // a search with nothing typed is refused before any request
        searchByName(find, "");
        app.run(500);
        assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());

        searchByName(find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        assertEquals(1, results.getCount());
        assertTrue(app.screen().contains("李医生"));
        results.performItemClick(results.getChildAt(0), 0, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("李医生") && screen.contains("市第一医院") && screen.contains("主任医师"));
    }

    @Test
    public void findADoctorByDiseaseByDepartmentAndByScanningHisCode() {
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        find.findViewById(R.id.tv_tab_disease).performClick();
        app.run(2000);
        ListView diseases = (ListView) find.findViewById(R.id.lv_disease);
        assertEquals(1, diseases.getCount());
        assertTrue(app.screen(), app.screen().contains("高血压"));
        diseases.performItemClick(diseases.getChildAt(0), 0, 0);
        DoctorListActivity byDisease = app.waitFor(DoctorListActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
        byDisease.onBackPressed();

        app.waitFor(AddDoctorActivity.class, 5000);
        find.findViewById(R.id.tv_tab_room).performClick();
        app.run(2000);
        GridView rooms = (GridView) find.findViewById(R.id.gv_room);
        assertTrue(app.screen(), app.screen().contains("心内科"));
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        DoctorListActivity byRoom = app.waitFor(DoctorListActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
        byRoom.onBackPressed();

        // the scanner (a camera stand-in) hands back the code of the doctor's card
        app.waitFor(AddDoctorActivity.class, 5000);
        find.findViewById(R.id.layoutScan).performClick();
        CaptureActivity scanner = app.waitFor(CaptureActivity.class, 5000);
        scanner.onCodeScanned(other.uid);
        app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生") && app.screen().contains("市第一医院"));
    }
}
