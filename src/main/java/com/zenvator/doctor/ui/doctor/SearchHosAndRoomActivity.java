/*
 * Lets the user pick a hospital in an area, then a room in that hospital. initHolder reads the
 * intent extras and views, and initData then starts the area-based hospital request, whose JSON
 * response onHospitalsLoaded turns into the hospital list. A hospital click starts a room request,
 * whose response onRoomsLoaded turns into the room list. A room click either returns the hospital
 * and room to the caller or opens DoctorListActivity, whose result is forwarded back when request
 * code 1000 was used.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.request3.HospitalByAreaRequest;
import com.zenvator.doctor.request3.RoomByHospitalRequest;
import com.zenvator.doctor.ui.adapter.AreaAdapter;
import com.zenvator.doctor.ui.contacts.DoctorListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHosAndRoomActivity extends MobileMedicalActivity implements OnItemClickListener {
    /**
     * Both handlers are built with the activity object, so each handler's messages run on the
     * thread that constructed the activity.
     */
    Handler hospitalHandler = new Handler(new SearchHosAndRoomCallback(this));
    Handler roomHandler = new Handler(new SearchHosAndRoomResultCallback(this));
    private AreaBean selectedHospital;
    private AreaBean selectedRoom;
    private Context context;
    private Bundle extras;
    private String title;
    private String areaId;
    private ListView hospitalListView, roomListView;
    private LinearLayout resultLayout;
    private TextView noResultView;
    private AreaAdapter hospitalAdapter, roomAdapter;
    private List hospitals, rooms;

    private void loadHospitals(String areaId) {
        HospitalByAreaRequest request = new HospitalByAreaRequest(hospitalHandler, context);
        request.handleResponse(areaId);
        request.execute();
        playProgressDialog(context);
    }

    /**
     * Clears and refills hospitals from a JSON array of objects with hospitalId and hospitalName;
     * any exception is only logged, leaving the entries parsed before it. For example, a response
     * of "[]" leaves the list empty, so the result layout is hidden and the no-result text shown
     * instead.
     */
    final void onHospitalsLoaded(String response) {
        hospitals.clear();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                AreaBean area = new AreaBean();
                JSONObject obj = array.optJSONObject(i);
                area.setAreaId(obj.optString("hospitalId"));
                area.setAreaName(obj.optString("hospitalName"));
                hospitals.add(area);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hospitals.size() > 0) {
            resultLayout.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            hospitalAdapter.setAreas(hospitals);
            hospitalAdapter.notifyDataSetChanged();
        } else {
            resultLayout.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses roomHandler rather than hospitalHandler, so the room response takes a separate path
     * from the hospital response.
     */
    private void loadRooms(String hospitalId) {
        RoomByHospitalRequest request = new RoomByHospitalRequest(roomHandler, SearchHosAndRoomActivity.this);
        request.handleResponse(hospitalId);
        request.execute();
        playProgressDialog(context);
    }

    /**
     * Rebuilds rooms from roomId and roomName fields; only a JSONException is caught here, and the
     * list and adapter are still refreshed afterwards.
     */
    final void onRoomsLoaded(String response) {
        rooms.clear();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {

                AreaBean area = new AreaBean();
                JSONObject obj = array.optJSONObject(i);
                area.setAreaId(obj.optString("roomId"));
                area.setAreaName(obj.optString("roomName"));
                rooms.add(area);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        roomAdapter.setAreas(rooms);
        // Passing -1 matches no row position, so a room marked for the previously chosen hospital
        // is not carried over to the new list.
        roomAdapter.setSelectedPosition(-1);
        roomAdapter.notifyDataSetChanged();
        // Scrolls back to the first room for each newly loaded hospital.
        roomListView.setSelection(0);
    }

    @Override
    public void bindListener() {
        hospitalListView.setOnItemClickListener(this);
        roomListView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // context is assigned here and later read by initData and loadHospitals, so this method
        // has to have run before they do.
        context = this;
        return R.layout.activity_search_hos_and_room;
    }

    @Override
    public void initData() {
        // Reads extras and hospitalListView, which initHolder assigns, so initHolder must run
        // before this method.
        hospitalAdapter = new AreaAdapter(context, 4);
        hospitalListView.setAdapter(hospitalAdapter);
        String title = getIntent().getStringExtra("title");
        // The title is applied again only when it is not null, empty, or the literal text "null";
        // initHolder has already set it unconditionally.
        if (title != null && !"".equals(title) && !"null".equals(title)) {
            setSubPageTitle(title, true);
        }
        areaId = extras.getString("areaid");
        hospitals = new ArrayList<>();
        // hospitals is created before the request starts, since onHospitalsLoaded clears it.
        loadHospitals(areaId);

        roomAdapter = new AreaAdapter(SearchHosAndRoomActivity.this, 5);
        rooms = new ArrayList();
        roomListView.setAdapter(roomAdapter);
    }

    @Override
    public void initHolder() {
        extras = getIntent().getExtras();
        title = extras.getString("title");
        setSubPageTitle(title, true);
        hospitalListView = (ListView) findViewById(R.id.lv_search_hos_result);
        roomListView = (ListView) findViewById(R.id.lv_search_room_result);
        noResultView = (TextView) findViewById(R.id.tv_no_search_result);
        resultLayout = (LinearLayout) findViewById(R.id.rl_search_result);

    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000, which is used when needRecommend is true, is handled: the doctor
        // list's result data is passed back unchanged and this screen closes too. Results for
        // request code 0 are ignored.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
        // Both lists share this listener, so the list view's id decides which branch runs.
        switch (parent.getId()) {
            case R.id.lv_search_hos_result:
                initLayoutParams();
                hospitalAdapter.setSelectedPosition(position);
                hospitalAdapter.notifyDataSetChanged();
                selectedHospital = (AreaBean)  hospitals.get(position);
                // Despite its name, roomId holds the selected hospital's id, which loadRooms sends
                // with the room request.
                String roomId = selectedHospital.getAreaId();
                selectedHospital.getAreaName();
                loadRooms(roomId);

                roomListView.setVisibility(View.VISIBLE);
                break;
            case R.id.lv_search_room_result:
                // Rooms only arrive after a hospital click, so selectedHospital has already been
                // set when this branch runs.
                selectedRoom = (AreaBean) rooms.get(position);
                // getBoolean returns false when the extra is missing, which sends the click to the
                // doctor list.
                boolean selectRoom = extras.getBoolean("selectRoom");
                if (selectRoom) {
                    Intent roomIntent = new Intent();
                    roomIntent.putExtra("hospital",selectedHospital);
                    roomIntent.putExtra("room", selectedRoom);
                    setResult(Activity.RESULT_OK, roomIntent);
                    finish();
                } else {
                    roomAdapter.setSelectedPosition(position);
                    roomAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(this, DoctorListActivity.class);
                    intent.putExtra("from", "SearchRoomFragment");
                    intent.putExtra("title", selectedRoom.getAreaName());
                    intent.putExtra("id", selectedRoom.getAreaId());
                    boolean needRecommend = extras.getBoolean("needRecommend");
                    intent.putExtra("needRecommend", needRecommend);
                    intent.putExtra("patientId", extras.getString("patientId"));
                    intent.putExtra("hosid", selectedHospital.getAreaId());

                    // The request code decides whether onActivityResult forwards the doctor list's
                    // result: 1000 is forwarded, while 0 is not.
                    if (needRecommend) {
                        startActivityForResult(intent, 1000);
                    } else {
                        startActivityForResult(intent, 0);
                    }
                }
                break;
        }
    }

}
