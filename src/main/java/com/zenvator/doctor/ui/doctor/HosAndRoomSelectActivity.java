/*
 * A two-level picker. The city AreaBean passed under the city extra titles the screen and drives
 * the hospital list request. Tapping a hospital marks it and loads its rooms into the second list.
 * Tapping a room then either opens DoctorListActivity (when selectDoctor is true, its default) or
 * returns the chosen hospital and room to the caller. selectedHospital links the two lists, and an
 * OK result from DoctorListActivity is passed back as this activity's result.
 */
package com.zenvator.doctor.ui.doctor;

import com.zenvator.doctor.model.AreaBean;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.contacts.DoctorListActivity;

import http.HttpRequest;

import adapter.AreaAdapter;

import java.util.List;

import api.HospitalListRequest;
import api.RoomOfHospitalRequest;

/**
 * 选择医院和科室
 */
public class HosAndRoomSelectActivity extends BaseActivity{

    private ListView hospitalListView;
    private ListView roomListView;

    private AreaAdapter hospitalAdapter;
    private AreaAdapter roomAdapter;

    /**
     * Set on each tap of a new hospital and read when a room response arrives or a room is chosen.
     * Rooms appear only after a hospital tap, so a room choice always finds it set.
     */
    private AreaBean selectedHospital;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hos_select;
    }

    @Override
    protected void initView() {
        hospitalListView = (ListView) findViewById(R.id.hos_list);
        hospitalListView.setEmptyView(findViewById(2131297847));
        roomListView = (ListView) findViewById(R.id.room_list);
    }

    @Override
    protected void initData() {

        // The city extra must be present, because its name sets the title and its id is the
        // hospital request's parameter.
        AreaBean bean = (AreaBean) getIntent().getSerializableExtra("city");
        initTitle(bean.getAreaName(),true);

        hospitalAdapter = new AreaAdapter(this);
        hospitalListView.setAdapter(hospitalAdapter);

        roomAdapter = new AreaAdapter(this);
        roomListView.setAdapter(roomAdapter);

        HospitalListRequest httpRequest = new HospitalListRequest(this);
        httpRequest.setParams(bean.getAreaId());
        httpRequest.setResultCallback(new HttpRequest.ResultCallback<List<AreaBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<AreaBean> response) {
                hospitalAdapter.clear();
                hospitalAdapter.addAll(response);
            }
        });
        httpRequest.execute(true);
    }

    @Override
    protected void initListener() {
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the hospital that is already selected does nothing, so its rooms are not
                // fetched again.
                if(hospitalAdapter.getSelected() == position) {
                    return;
                }
                hospitalAdapter.setSelected(position);
                selectedHospital = (AreaBean) parent.getItemAtPosition(position);
                // The previous hospital's rooms disappear at once, and the room list becomes
                // visible while the new rooms load.
                roomAdapter.clear();
                roomListView.setVisibility(View.VISIBLE);

                // Records which hospital this request is for, so a reply for a hospital that is no
                // longer selected is dropped. For example, if the user taps A and then B, a late
                // reply for A will not overwrite B's rooms.
                final AreaBean requestedHospital = selectedHospital;
                RoomOfHospitalRequest httpRequest = new RoomOfHospitalRequest(view.getContext());
                httpRequest.setParams(selectedHospital.getAreaId());
                httpRequest.setResultCallback(new HttpRequest.ResultCallback<List<AreaBean>>() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg, int requestType) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(String responseCode, String responseMsg, List<AreaBean> response) {
                        if(requestedHospital != selectedHospital) {
                            return;
                        }
                        roomAdapter.clear();
                        roomAdapter.addAll(response);
                    }
                });
                httpRequest.execute(true);
            }
        });

        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                AreaBean bean = (AreaBean) parent.getItemAtPosition(position);
                // Defaults to true when the caller did not set the extra.
                boolean selectDoctor = intent.getBooleanExtra("selectDoctor",true);
                if(selectDoctor) {
                    Intent intent1 = new Intent(view.getContext(),DoctorListActivity.class);
                    // DoctorListActivity receives the room's name and id and the selected
                    // hospital's id. patientId, needRecommend and isFromDYFZ are copied from this
                    // activity's own intent.
                    intent1.putExtra("from","SearchRoomFragment");
                    intent1.putExtra("title",bean.getAreaName());
                    intent1.putExtra("id",bean.getAreaId());
                    intent1.putExtra("patientId",intent.getStringExtra("patientId"));
                    intent1.putExtra("hosid",selectedHospital.getAreaId());
                    intent1.putExtra("needRecommend", intent.getBooleanExtra("needRecommend",false));
                    intent1.putExtra("isFromDYFZ",intent.getBooleanExtra("isFromDYFZ",false));
                    HosAndRoomSelectActivity.this.startActivityForResult(intent1,0);
                } else {
                    // Reuses the caller's incoming intent to carry the result, adds the hospital
                    // and room to it, and closes the picker.
                    intent.putExtra("hospital",selectedHospital);
                    intent.putExtra("room",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed back; on a cancel the user stays on this picker.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
