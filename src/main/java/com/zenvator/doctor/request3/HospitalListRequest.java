/*
 * Looks up the hospitals of a city and delivers them to the Handler as a list of maps with "Name"
 * and "hosId" keys. handleResponse stores the city id that getParams sends. On code "000000" the
 * data array is converted and sent as what 1005. Any other code, or a transport error, is sent as
 * 1006 with a text.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <根据城市id获取医院列表>
 */
public class HospitalListRequest extends JsonRequest {
    private String cityId;
    private Handler handler;
    private Context context;

    public HospitalListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/find/hospitallist";
    }

    @Override
    protected void onError(int statusCode, String content) {
        Message msg = new Message();
        msg.what = 1006;
        if (content == null || "".equals(content) || "null".equals(content)) {
            // The text is read through the stored Context, so that Context must still be usable
            // when the error arrives.
            msg.obj = context.getResources().getString(R.string.connect_faile);
        }else{
            msg.obj=content;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String content) {
        String code = "";
        String msg = "";
        String data = "";
        try {
            JSONObject obj = new JSONObject(content);
            code = obj.optString("code");
            // This API returns its text under "msg".
            msg = obj.optString("msg");
            // getString throws when "data" is missing, after code and msg are already set, so data
            // stays "".
            data = obj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> maps = new HashMap<String, String>();
                    JSONObject json = jsonArray.optJSONObject(i);
                    maps.put("Name", json.optString("hospitalName").toString());
                    maps.put("hosId", json.optString("hospitalId").toString());
                    list.add(maps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = Message.obtain();
            message.what = 1005;
            message.obj = list;
            handler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 1006;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * Only stores the city id for getParams. If it is unset, the id is null and put leaves the key
     * out.
     */
    public void handleResponse(String cityId){
        this.cityId = cityId;
    }
}
