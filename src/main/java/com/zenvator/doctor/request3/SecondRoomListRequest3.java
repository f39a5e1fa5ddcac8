package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.model.RoomBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All second-level rooms (IHospitalRoomService_findAllSecondroom) for callers that pass the
 * context first and read the rooms as an ArrayList of RoomBean; the request is SecondRoomListRequest.
 */
public class SecondRoomListRequest3 extends SecondRoomListRequest {

    private final Handler handler;

    public SecondRoomListRequest3(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj == null || !"200".equals(obj.optString("code"))) {
            super.onSuccess(content);
            return;
        }
        handler.sendMessage(handler.obtainMessage(1005,
                new ArrayList<RoomBean>(JsonBeanMapper.jsonToList(obj.optJSONArray("data"), RoomBean.class))));
    }
}
