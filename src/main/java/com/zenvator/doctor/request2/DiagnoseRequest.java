/*
 * Requests diagnosis data for a user id and reports the result to a Handler. handleResponse stores
 * the uid that getPayloadParam puts into the body's model, so it must be called before the body is
 * built. setArg optionally tags the success message. onSuccess sends what 1005 with the raw data
 * string on code "200" and what 1006 with the message text on "01". It keeps the last Message it
 * built in a field that buildParams returns.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 获取诊断请求
public class DiagnoseRequest extends BaseHttpRequest {
    private String userId;
    /**
     * Holds the Message built by the latest onSuccess. It stays null until a reply with code "200"
     * or "01" arrives, and buildParams hands it out as is.
     */
    private Message result;
    // 扩展属性
    private int arg = 0;
    private Handler handler;
    private Context context;

    public DiagnoseRequest(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
        this.handler = mHandler;
        this.context = mContext;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().getServiceAddress();
    }


    public void setArg(int arg) {
        this.arg = arg;
    }

    @Override
    protected void onFailure(int statusCode, String ex) {
        Message result = new Message();
        result.what = 1006;
        if (ex != null && !"".equals(ex) && !"null".equals(ex)) {
            result.obj = ex;
        }else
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
            // getString throws on a missing key, so a reply without "code" leaves resCode empty,
            // while a missing "data" is read as empty and "message" is still read.
            resCode = obj.getString("code");
            hData = obj.optString("data");
            rDesc = obj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(resCode)) {
            result = new Message();
            result.what = 1005;
            // If arg is left at 0, arg1 keeps the Message default of 0, so in both cases arg1 ends
            // up equal to arg.
            if (arg != 0) {
                result.arg1 = arg;
            }
            result.obj = hData;
            if (null != handler) {
                handler.sendMessage(result);
            }
        } else if ("01".equals(resCode)) {
            result = new Message();
            result.what = 1006;
            result.obj = rDesc;
            if (null != handler) {
                handler.sendMessage(result);
            }
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObjectModel = new JSONObject();
        JSONObject jsonObjectData = new JSONObject();
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // uid is the value last passed to handleResponse. When that value is null, put removes
            // the key, giving a model of {}.
            jsonObjectModel.put("uid", userId);
            jsonObjectData.put("model", jsonObjectModel);
            jsonObjectRequest.put("servicecode", buildRequestHeader());
            jsonObjectRequest.put("plant", "ANDROID");
            jsonObjectRequest.put("data", jsonObjectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest.toString();
    }

    public void handleResponse(String userId) {
        this.userId = userId;
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IIMService_getDiagnose";
    }

    public Message buildParams() {
        return result;
    }
}
