/*
 * Loads the doctor's first-level leave messages and delivers them to a Handler as a list of
 * LeaveMessageStairBean. On code "000000", onSuccess parses data.list element by element through
 * JsonBeanMapper and sends what 1005 with the list. Any other code sends what 1006 with the "msg"
 * text. getParams sends an empty JSON object, and the constructor obtains the
 * LeaveMessageStairDaoImpl instance for the given context.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.model.LeaveMessageStairBean;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 留言列表请求
public class LeaveMessageListRequest2 extends JsonRequest {

    private Handler handler;

    private Context context;

    private LeaveMessageStairDaoImpl dao;

    public LeaveMessageListRequest2(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
        this.handler = mHandler;
        this.context = mContext;
        dao = LeaveMessageStairDaoImpl.getInstance(mContext);
        this.handler = mHandler;
    }

    @Override
    public String getApiPath() {
        return "leavemessage/doctor/first-level-list";
    }

    @Override
    protected void onError(int statusCode, String ex) {
        // Network errors reuse 1006. The text is ex, or the connect_faile string when ex is null,
        // empty or "null".
        Message result = new Message();
        result.what = 1006;
        if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
            result.obj = ex;
        } else
            result.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        handler.sendMessage(result);
    }

    @Override
    protected void onSuccess(String response) {
        String resCode = "";
        // 请求结果
        String hData = "";
        // 请求描述
        String rDesc = "";
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            resCode = obj.optString("code");
            hData = obj.optString("data");
            rDesc = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(resCode)) {
            List<LeaveMessageStairBean> lmList = new ArrayList<>();
            JSONObject obj2;
            try {
                // 留言
                obj2 = new JSONObject(hData);
                if (obj2.has("list")) {
                    JSONArray array = new JSONArray(obj2.optString("list"));
                    JSONObject obj3 = null;
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        obj3 = array.getJSONObject(i);
                        // A bean that fails to map is skipped and the loop continues. A non-object
                        // element makes getJSONObject throw and stops the loop, keeping the beans
                        // added earlier. For example, elements [good, unmappable, good] give a
                        // list of two beans.
                        try {
                            // 将数据转换为LeaveMessageStairBean类
                            lmList.add(JsonBeanMapper.jsonToObject(obj3, LeaveMessageStairBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1005, lmList));
        } else if ("300000".equals(resCode)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, rDesc));
        }
    }

    public void buildParams() {

    }

    @Override
    public String getParams() {
        // The body is always "{}", so no request fields are sent.
        JSONObject jsonObjectRequest = new JSONObject();
        return jsonObjectRequest.toString();
    }
}
