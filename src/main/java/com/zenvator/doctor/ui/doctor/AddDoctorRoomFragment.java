/*
 * Shows every room in a grid. initData attaches a RoomGridAdapter, fetches the room list once and
 * replaces the grid's contents with it, and a failure shows the error text as a toast. Taps go to
 * the listener that was set through setOnItemClickListener before initListener ran.
 */
package com.zenvator.doctor.ui.doctor;

import model.RoomBean;

import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import http.HttpRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;

import adapter.RoomGridAdapter;

import java.util.List;

import request.AllRoomRequest;

/**
 * 科室列表
 */
public class AddDoctorRoomFragment extends BaseFragment{
    private GridView gridView;

    private RoomGridAdapter roomAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_grid;
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.dr_grid);
    }

    @Override
    protected void initData() {
        roomAdapter = new RoomGridAdapter(getContext());
        gridView.setAdapter(roomAdapter);

        HttpRequest<List<RoomBean>> request = new AllRoomRequest(getContext());
        request.setResultCallback(new HttpRequest.ResultCallback<List<RoomBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);

            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<RoomBean> response) {
                // Clearing first keeps the grid an exact copy of the latest response.
                roomAdapter.clear();
                roomAdapter.addAll(response);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Supplied by the host, and null until setOnItemClickListener is called.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
