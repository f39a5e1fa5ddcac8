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
}
