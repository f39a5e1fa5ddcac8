/*
 * Exercises the doctors tab's find-doctor screen against the server seeded by DoctorsTabJobBase.
 * One test reaches 李医生 by name. Another reaches him by disease, from the doctor tab, by department
 * and by scanning his card code, and a third by area. The name test also seeds his practice
 * institution, service prices and a VIP package on CenterRoutes and checks each on his profile
 * screens. The area test writes a district table into the app's database file before launch, reads
 * back which city the list shows, and sets that as his city on the stub before tapping it.
 */
package com.zenvator.doctor.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.R;
import com.tallalix.zxing.activity.CaptureActivity;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;
import com.zenvator.doctor.ui.doctor.SearchHosAndRoomActivity;

import com.zenvator.doctor.ui.center.PrainStitutionsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CenterRoutes;

/** Job: find a doctor by name from the doctors tab and view his profile. */
public class FindDoctorJobTest extends DoctorsTabJobBase {

    @Test
    public void findADoctorByNameAndViewTheProfile() throws Exception {
        // practice(other.uid) returns a mutable JSON object on the stub; its firstPractice entry
        // is what the institutions screen later lists.
        server.routes(CenterRoutes.class).practice(other.uid).put("firstPractice", new JSONObject()
                .put("oneLevelId", "H1").put("oneLevelName", "市第一医院").put("secLevelId", "R1").put("secLevelName", "心内科"));
        // what he saved on his service settings: video consultation at 50, the rest off, and a package
        CenterRoutes center = server.routes(CenterRoutes.class);
        // Only the video-consultation status and price are set. Every other service stays unset,
        // so the profile shows the not-opened text for those and 50 per visit for this one.
        center.service(other.uid).put("szStatus", "1").put("szPrice", "50");
        center.packages.put(other.uid, new java.util.ArrayList<>(java.util.Arrays.asList(new JSONObject().put("id", "V1")
                .put("packType", "1").put("packPrice", "300").put("szCount", "10").put("lyCount", "5").put("valid", "1"))));
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        // a search with nothing typed is refused before any request
        searchByName(app, find, "");
        app.run(500);
        // The toast text is read from Robolectric's latest toast after 500 ms, with no network
        // wait needed.
        assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());

        searchByName(app, find, "李");
        app.run(2000);
        ListView results = (ListView) find.findViewById(R.id.lv_search);
        // The count is 1: 李 appears in 李医生's name but not in 张医生's.
        assertEquals(1, results.getCount());
        assertTrue(app.screen().contains("李医生"));
        app.tapItem(results, 0);
        DoctorInfoActivity profile = app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("李医生") && screen.contains("市第一医院") && screen.contains("主任医师"));

        // his introduction and the services explained open below their rows
        app.tap(R.id.layout_doctor_intro);
        // Both rows expand in place, so the assertion reads the same screen without waiting for
        // another activity.
        app.tap(R.id.layout_doctor_service_control);
        assertTrue(app.screen(), app.screen().contains("收起") && app.screen().contains("高血压") && app.screen().contains("亲友面诊"));
        // his practice institutions
        app.tap(R.id.layoutPracticingInstitution);
        app.waitFor(PrainStitutionsActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("市第一医院"));
        app.current().onBackPressed();
        // his prices as he saved them: video consultation at 50, the other services off
        assertTrue(screen, screen.contains("¥50/次") && screen.contains("未开通此服务"));
        // his VIP packages (the profile menu's service entry)
        app.waitFor(DoctorInfoActivity.class, 5000);
        app.tap(R.id.btnMore);
        // The btnMore menu is a popup window, not an activity, so its content view is taken from
        // the shadow application's latest popup.
        app.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_service));
        app.waitFor(CollectDoctorVipInfoActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("300元") && app.screen().contains("10次"));
    }

    @Test
    public void findADoctorByDiseaseByDepartmentAndByScanningHisCode() {
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        app.tap(R.id.tv_tab_disease);
        app.run(2000);
        ListView diseases = (ListView) find.findViewById(R.id.lv_disease);
        // The stub holds one disease, I10, on 李医生's profile alone, so one row is expected and its
        // count label reads one person.
        assertEquals(1, diseases.getCount());
        assertTrue(app.screen(), app.screen().contains("(1人)"));
        assertTrue(app.screen(), app.screen().contains("高血压"));
        app.tapItem(diseases, 0);
        DoctorListActivity byDisease = app.waitFor(DoctorListActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
        // a tap on his row (below the list's pull-to-refresh header) opens his profile
        tapRow(app, (ListView) byDisease.findViewById(R.id.lv_doctor_list), "李医生");
        app.waitFor(DoctorInfoActivity.class, 5000).onBackPressed();
        app.waitFor(DoctorListActivity.class, 5000);
        byDisease.onBackPressed();

        app.waitFor(AddDoctorActivity.class, 5000);
        app.tap(R.id.tv_tab_doctor);
        app.run(2000);
        tapRow(app, (ListView) find.findViewById(R.id.lv_doctor), "李医生");
        app.waitFor(DoctorInfoActivity.class, 5000).onBackPressed();

        app.waitFor(AddDoctorActivity.class, 5000);
        app.tap(R.id.tv_tab_room);
        app.run(2000);
        GridView rooms = (GridView) find.findViewById(R.id.gv_room);
        assertTrue(app.screen(), app.screen().contains("心内科"));
        app.tapItem(rooms, 0);
        DoctorListActivity byRoom = app.waitFor(DoctorListActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
        byRoom.onBackPressed();

        // the scanner (a camera stand-in) hands back the code of the doctor's card
        app.waitFor(AddDoctorActivity.class, 5000);
        app.tap(R.id.layoutScan);
        CaptureActivity scanner = app.waitFor(CaptureActivity.class, 5000);
        // The code is typed into the scanner's edit field and confirmed with button1; the address
        // carries other.uid as doctorId, so the profile that opens is his.
        app.type(scanner.findViewById(android.R.id.edit), "https://" + server.hostPort() + "h5/doctor/card?doctorId=" + other.uid);
        app.tap(scanner.findViewById(android.R.id.button1));
        app.waitFor(DoctorInfoActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生") && app.screen().contains("市第一医院"));
    }

    private static void tapRow(AppDriver app, ListView list, String text) {
        // Only attached child views are searched, so the row must be on screen; getPositionForView
        // returns the adapter position, headers included. If no visible row has the text, the
        // method throws AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                app.tapItem(list, list.getPositionForView(row));
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    @Test
    public void findADoctorByArea() {
        // the district table the app reads from its data folder, as the device holds it (a province, its city)
        new java.io.File("/data/data/com.zenvator.doctor/databases").mkdirs();
        // The table is written at the app's data path before launch, so the app finds it already
        // present; dropping it first lets repeated runs start from the same two rows.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                "/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);
        db.execSQL("drop table if exists pre_common_district");
        db.execSQL("create table pre_common_district (id text, name text, level text, upid text, usetype text)");
        // The province has level 1 and upid 0; the level-2 row's upid of 11 makes it that
        // province's only city.
        db.execSQL("insert into pre_common_district values ('11', '北京市', '1', '0', '0')");
        db.execSQL("insert into pre_common_district values ('1101', '东城区', '2', '11', '0')");
        db.close();
        AppDriver app = AppDriver.launch();
        AddDoctorActivity find = openFindDoctor(app);
        app.tap(R.id.tv_tab_area);
        app.run(1000);
        ListView provinces = (ListView) find.findViewById(R.id.lv_area);
        app.tapItem(provinces, 0);
        app.run(1000);
        ListView cities = (ListView) find.findViewById(R.id.lv_search_city);
        // 李医生 works in the city the user picks (the table's data folder is shared by every run on a machine)
        android.database.sqlite.SQLiteDatabase read = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                "/data/data/com.zenvator.doctor/databases/mobile_medical.db", null);
        // The id is looked up by the name the first city row shows, rather than assumed, so the
        // stub gets whatever id the app actually listed.
        android.database.Cursor city = read.rawQuery("select id from pre_common_district where name = ?",
                new String[] {((android.widget.TextView) cities.getChildAt(0).findViewById(R.id.tvHosOrDepName)).getText().toString()});
        city.moveToFirst();
        // The stub's city is set only after the list has rendered, so the hospital search that
        // follows finds 李医生 in the picked city.
        doctors.profile(other.uid).city = city.getString(0);
        city.close();
        read.close();
        app.tapItem(cities, 0);
        SearchHosAndRoomActivity hospitals = app.waitFor(SearchHosAndRoomActivity.class, 5000);
        app.run(2000);
        ListView hospitalList = (ListView) hospitals.findViewById(R.id.lv_search_hos_result);
        assertTrue(app.screen(), app.screen().contains("市第一医院"));
        app.tapItem(hospitalList, 0);
        app.run(2000);
        // Hospitals and then rooms appear as two lists on the same SearchHosAndRoomActivity, so no
        // new screen is awaited between the two taps.
        ListView rooms = (ListView) hospitals.findViewById(R.id.lv_search_room_result);
        assertTrue(app.screen(), app.screen().contains("心内科"));
        app.tapItem(rooms, 0);
        app.waitFor(DoctorListActivity.class, 5000);
        app.run(2000);
        assertTrue(app.screen(), app.screen().contains("李医生"));
    }
}
