/*
 * Searches the ICD entries of a department one page at a time and returns them as SpecialityBean
 * objects. setSearchParams supplies the room id, the search text and the page. getParams sends
 * roomId and icdName only when they are non-empty, and always sends page as a string. On code
 * "000000" the Handler gets the bean list as what 1005. Otherwise the server message, or the error
 * text, goes out as 1006.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ICD列表请求
 */
public class IcdListRequest extends JsonRequest {
    private String roomId;
    private String icdName;
    private int page;
    /**
     * No Context is kept; error texts come from MobileMedicalApplication.
     */
    private Handler handler;

    public IcdListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
    }

    @Override
    public String getApiPath() {
        return "doctor/icd/findIcdListByRoomId";
    }

    @Override
    protected void onError(int statusCode, String content) {
        Message msg = new Message();
        msg.what = 1006;
        if (content == null || "".equals(content) || "null".equals(content)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = content;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String content) {
        String code = "";
        String msg = "";
        // The list is created before parsing, so a "000000" reply whose data is empty or breaks
        // partway still delivers a list, possibly empty or partial.
        List<SpecialityBean> data = new ArrayList<SpecialityBean>();
        try {
            JSONObject obj = new JSONObject(content);
            code = obj.optString("code");
            //全部内容
            String info = obj.optString("data");
            // Success is "000000" here, but the text is read from "message", not from "msg".
            msg = obj.optString("message");
            // Parsing is skipped when data is absent (optString gives ""), the literal "null", or
            // a single space.
            if (!"null".equals(info) && info.length() > 0 && !" ".equals(info)) {
                JSONArray jsonArray = new JSONArray(info);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    SpecialityBean bean = new SpecialityBean();
                    bean.setIcdId(json.optString("icdId"));
                    bean.setIcdName(json.optString("icdName"));
                    data.add(bean);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, msg));
        }

    }

    /**
     * 设置查询参数
     * @param roomId  科室Id
     * @param icdName  查询内容
     * @param page  查询页码
     */
    public void setSearchParams(String roomId, String icdName, int page) {
        this.roomId = roomId;
        this.icdName = icdName;
        this.page = page;
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        try {
            // A null or empty filter is left out of the parameters entirely.
            if (!ScreenUtils.isEmpty((CharSequence) roomId)) {
                params.put("roomId", roomId);
            }
            if (!ScreenUtils.isEmpty((CharSequence) icdName)) {
                params.put("icdName", icdName);
            }
            // The page is sent as a string, so page 2 becomes "page":"2".
            params.put("page", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
