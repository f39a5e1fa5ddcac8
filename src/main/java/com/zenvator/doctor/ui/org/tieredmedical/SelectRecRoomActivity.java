/*
 * Lets the user pick or type a room name for the org in the orgId extra, starting from the text
 * passed as "room". SearchRoomRequest fetches the whole room list in one call, with no paging.
 * Tapping a row copies its room org name into the edit text. The confirm button returns whatever
 * the text holds as "roomName", and a text watcher enables it only while the field is non-empty.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import model.RoomBean;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.SimpleTextWatcher;

import java.util.List;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import api.SearchRoomRequest;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import adapter.RoomAdapter;

public class SelectRecRoomActivity extends BaseActivity {

    private EditText roomEditText;
    private RoomAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private String orgId;
    private TextView confirmButton;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        roomEditText.setText(intent.getStringExtra("room"));

        adapter = new RoomAdapter(this);
        listView.setAdapter(adapter);
        loadRooms(true);
    }

    /**
     * Replaces the adapter contents with the full result on success. The first load passes true to
     * show a dialog, while pull-to-refresh passes false.
     */
    private void loadRooms(boolean showDialog) {
        SearchRoomRequest request = new SearchRoomRequest(this);
        request.setOrgId(orgId);
        request.setCallback(new HttpRequest.ResultCallback<List<RoomBean>>() {
            @Override
            public void onSuccess(String resultCode, String retMsg, List<RoomBean> roomBeans) {
                adapter.clear();
                adapter.addAll(roomBeans);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String resultCode, String retMsg, int page) {
                showToast(retMsg);
                // finishRefresh(false) marks the refresh as failed; the previous rows stay, since
                // the adapter is cleared only on success.
                refreshLayout.finishRefresh(false);
            }
        });
        request.execute(showDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_rec_room;
    }

    @Override
    protected void bindEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadRooms(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomBean bean = (RoomBean) parent.getItemAtPosition(position);
                // A tap only fills the text field, so the name can still be edited before
                // confirming.
                roomEditText.setText(bean.getRoomOrgName());
            }
        });

        roomEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm only while the field holds text, so the button cannot return an
                // empty room name.
                confirmButton.setEnabled(s.length() > 0);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh intent is used, so the result carries only roomName and none of the
                // launch extras.
                Intent intent = new Intent();
                intent.putExtra("roomName", roomEditText.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        initTitle(R.string.title_stm_room, true);
        confirmButton = findViewById(R.id.txtMore);
        confirmButton.setText(R.string.app_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        // Starts disabled until the text watcher sees input.
        confirmButton.setEnabled(false);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = refreshLayout.findViewById(R.id.listView);
        View emptyLayout = refreshLayout.findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
        roomEditText = findViewById(R.id.editText);
    }
}
