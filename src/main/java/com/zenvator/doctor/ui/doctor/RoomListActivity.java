/*
 * Lists the rooms of one organisation, whose id arrives in the orgId extra, under the title from
 * the title extra. loadData fetches the rooms, replaces the list and invalidates the empty layout
 * afterwards, and the empty layout's network-broken action runs it again. A tapped room opens
 * DoctorListActivity for a result. That screen gets the org id, the room's name and the caller's
 * from, isFromDYFZ, needRecommend and patientId extras. An OK result from it is passed straight
 * back to this activity's caller.
 */
package com.zenvator.doctor.ui.doctor;

import model.RoomBean;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.contacts.DoctorListActivity;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import api.RoomListByOrgRequest;

import adapter.RoomAdapter;

/**
 * 科室
 */
public class RoomListActivity extends BaseActivity {

    private EmptyLayout emptyLayout;
    private ListView listView;

    private RoomAdapter roomAdapter;

    /**
     * Read from the intent in initData before the first loadData, then reused by every retry and
     * passed on with each room tap.
     */
    private String orgId;

    private void loadData() {
        RoomListByOrgRequest httpRequest = new RoomListByOrgRequest(this);
        httpRequest.setParams(orgId);
        httpRequest.setResultCallback(new HttpRequest.ResultCallback<List<RoomBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<RoomBean> response) {
                // Clearing first lets a retry replace the rows instead of adding to them.
                roomAdapter.clear();
                roomAdapter.addAll(response);
            }
        });
        httpRequest.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPost() {
                // Redraws the empty layout once the request is over, so it matches the list's new
                // state.
                emptyLayout.invalidate();
            }
        });
        httpRequest.execute(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_list;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        initTitle(title,true);

        listView = (ListView) findViewById(R.id.dr_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.dr_empty_layout);
        // Replaces the empty layout's default text with the no-room message, shown when the
        // request returns no rooms.
        emptyLayout.setEmptyText(R.string.level2_empty_room);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        roomAdapter = new RoomAdapter(this);
        listView.setAdapter(roomAdapter);

        orgId = getIntent().getStringExtra("orgId");
        loadData();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                Intent intent1 = new Intent(view.getContext(),DoctorListActivity.class);
                intent1.putExtra("from",intent.getStringExtra("from"));
                intent1.putExtra("isFromDYFZ",intent.getBooleanExtra("isFromDYFZ",false));
                intent1.putExtra("needRecommend", intent.getBooleanExtra("needRecommend",false));
                intent1.putExtra("patientId",intent.getStringExtra("patientId"));
                RoomBean bean = (RoomBean) parent.getItemAtPosition(position);
                // The room's name becomes the next screen's title, and orgId is the same id this
                // list was loaded with.
                intent1.putExtra("title",bean.getRoomOrgName());
                intent1.putExtra("orgId",orgId);
                RoomListActivity.this.startActivityForResult(intent1,0);
            }
        });

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are passed on; on a cancel the user stays on this list.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
