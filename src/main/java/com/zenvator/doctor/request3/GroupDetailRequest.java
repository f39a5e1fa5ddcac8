/*
 * Fetches one group's detail through doctor/group/detail and turns it into a GroupBean for the
 * Handler. handleResponse stores the group id and getParams writes it into the body, so the id has
 * to be set first. onSuccess copies data.group into the bean's name, logo, counts, times and
 * introduction, then walks data.service and routes each price to the setter chosen by its
 * serviceType. Success reaches the handler as what 1005 with the bean; server errors, parse errors
 * and connection failures all arrive as 1006 with a string.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.GroupBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团队详情
 */
public class GroupDetailRequest extends JsonRequest {
    private Handler handler;
    private Context context;
    private String groupId;

    public GroupDetailRequest(Handler handle, Context context) {
        super(handle, context);
        this.handler = handle;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/group/detail";
    }

    @Override
    protected void onError(int statusCode, String error_msg) {
        // With a null handler the error is dropped instead of being sent.
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1006;
            if (error_msg != null && !"".equals(error_msg) && !"null".equals(error_msg)) {
                msg.obj = error_msg;
            } else {
                msg.obj = MobileMedicalApplication.getInstance()
                        .getStringResources(R.string.connect_faile);
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Any JSONException in this method is logged and reported to the handler as 1006 with the
     * connection failure text. That covers an unparseable body, a missing or malformed "group" or "service", and a non-object
     * service entry.
     */
    @Override
    protected void onSuccess(String data) {
        String code;
        String message;
        String result_data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optString("code");
            result_data = jsonObject.optString("data");
            message = jsonObject.optString("msg");

            if ("000000".equals(code)) {
                GroupBean group = new GroupBean();
                JSONObject dataObject = new JSONObject(result_data);
                // group is read as text through optString and then parsed again, so a missing key
                // gives an empty string and lands in the JSONException handler at the end.
                String groupDetailObject = dataObject.optString("group");
                JSONObject groupJsonObject = new JSONObject(groupDetailObject);
                group.setId(groupJsonObject.optString("groupId"));
                group.setShortName(groupJsonObject.optString("groupAbbreviation"));
                group.setFullName(groupJsonObject.optString("groupName"));
                group.setHeadSculpture(groupJsonObject.optString("logoUrl"));
                group.setPatientCount(groupJsonObject.optString("peopleCount"));
                group.setStartTime(groupJsonObject.optString("startTime"));
                group.setEndTime(groupJsonObject.optString("endTime"));
                group.setIntro(groupJsonObject.optString("introduction"));
                String serviceDetailObject = dataObject.optString("service");
                JSONArray serviceArray = new JSONArray(serviceDetailObject);
                for (int i = 0; i < serviceArray.length(); i++) {
                    JSONObject serviceItem = serviceArray.getJSONObject(i);
                    String type = serviceItem.optString("serviceType");
                    String price = serviceItem.optString("account");
                    // An empty type, "-1" and types outside 1 to 5 leave the prices untouched. For
                    // example, serviceType "3" with account "50" calls only setHzPrice("50"). If a
                    // type repeats, the later item wins.
                    if (!TextUtils.isEmpty(type) && !"-1".equals(type)) {
                        if ("1".equals(type)) {
                            group.setZzPrice(price);
                        } else if ("2".equals(type)) {
                            group.setSzPrice(price);
                        } else if ("3".equals(type)) {
                            group.setHzPrice(price);
                        } else if ("4".equals(type)) {
                            group.setMzPrice(price);
                        } else if ("5".equals(type)) {
                            group.setLyPrice(price);
                        }
                    }
                }
                handler.sendMessage(handler.obtainMessage(1005, group));
            } else if ("300000".equals(code)) {
                // Code "300000" is sent the same way as any other non-success code: 1006 with the
                // server's msg.
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
            } else {
                handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The catch also covers exceptions thrown after some fields were set, so a partly
            // filled bean is discarded and the receiver sees only the connection-failure text.
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, MobileMedicalApplication.getInstance()
                    .getStringResources(R.string.connect_faile)));
        }
    }

    @Override
    public String getParams() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    /**
     * 设置获取团队详情的团队id
     *
     * @param groupId
     */
    public void handleResponse(String groupId) {
        // Only stores the id for getParams; nothing is sent or parsed here.
        this.groupId = groupId;
    }
}
