/*
 * Fetches the list of doctor titles from doctor/myinfo/titlelist with an empty {} body and posts
 * them to the Handler as a List of TitleBean. A "000000" code posts the list as 1005, even when it
 * is empty. Other codes post the server's "message" text as 0X3EE.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.TitleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：《职称列表请求》
 */
public class TitleListRequest extends JsonRequest {
    /**
     * Only the handler is kept; the context goes to JsonRequest alone.
     */
    private Handler handler;

    public TitleListRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
    }

    @Override
    public String getApiPath() {
        return "doctor/myinfo/titlelist";
    }

    @Override
    protected void onError(int i, String s) {
        // Null, empty or "null" error text posts connect_faile.
        Message msg = new Message();
        msg.what = 0X3EE;
        if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
            msg.obj = s;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String s) {
        String code = "";
        List<TitleBean> titleBeanList = new ArrayList<TitleBean>();
        String message = "";
        TitleBean titleBean;
        try {
            JSONObject serverJson = new JSONObject(s);
            code = serverJson.optString("code");
            String data = serverJson.optString("data");
            message = serverJson.optString("message");

            // Skips parsing when data is "null", empty or a single space, which leaves the list
            // empty.
            if (!"null".equals(data)
                    && data.length() > 0 && !" ".equals(data)) {
                JSONObject dataJson = new JSONObject(data);

                JSONArray titleListJson = dataJson.optJSONArray("list");

                JSONObject item;
                // The null check in the condition lets a missing "list" array yield an empty list.
                for (int i = 0; titleListJson != null && i < titleListJson.length(); i++) {
                    item = titleListJson.optJSONObject(i);
                    titleBean = new TitleBean();
                    titleBean.setIsAudit(item.optString("isAudit"));
                    titleBean.setTitleName(item.optString("titleName"));
                    titleBean.setTitleId(item.optString("titleId"));
                    titleBeanList.add(titleBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // code is read before the nested parsing, so a JSONException in the data still posts 1005
        // with the items added so far.
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, titleBeanList));
        } else {
            handler.sendMessage(handler.obtainMessage(0X3EE, message));
        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObj = new JSONObject();
        return jsonObj.toString();
    }
}
