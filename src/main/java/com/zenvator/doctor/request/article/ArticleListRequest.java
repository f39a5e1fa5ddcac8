/*
 * Requests the doctor's host article list from one service address, naming the operation by a
 * servicecode inside the JSON payload rather than by a URL path. A response with code "200" goes
 * to the Handler under the caller-chosen successWhat with the data string. Other codes and
 * transport failures go out as what 0 with the message text.
 */
package com.zenvator.doctor.request.article;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListRequest extends BaseHttpRequest {

    private Handler handler;
    private int successWhat;
    private Context context;

    /**
     * 查询文章列表
     * 
     * @param handler 消息传递句柄
     * @param successWhat 消息类型
     * @param context 上下文
     */
    public ArticleListRequest(Handler handler, int successWhat, Context context) {
    	super(handler, context);
        this.handler = handler;
        this.successWhat = successWhat;
        this.context = context;
    }

    @Override
    public String getUrl() {
        // Every call goes to the same doctor service address; getPayloadParam is what selects the
        // operation.
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String responseString) {
    	Message msg = new Message();
        // what 0 is the failure signal, so a caller passing 0 as successWhat could not tell
        // success from failure.
        msg.what = 0;
        msg.obj = responseString;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String responseBody) {
       
        String code = "";
        String data = "";
        String msg = "";
        try {

            JSONObject reader = new JSONObject(responseBody);

            code = reader.optString("code");
            // This API uses "message" rather than "msg" for its text, and "200" rather than 000000
            // for success.
            msg = reader.optString("message");
            data = reader.optString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that is not JSON leaves code empty, so it lands in the failure branch with an
        // empty message.
        if ("200".equals(code)) {
            Message msg1 = new Message();
            msg1.what = successWhat;
            msg1.obj = data;
            handler.sendMessage(msg1);
        } else {
        	Message msg1 = new Message();
            msg1.what = 0;
            msg1.obj = msg;
            handler.sendMessage(msg1);
        }
    }

    @Override
    public String getPayloadParam() {
        // Produces {"servicecode":...,"plant":"ANDROID","data":{"model":{}}} with the model object
        // sent empty.
        JSONObject model = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject holder = new JSONObject();
        try {
            data.put("model", model);
            holder.put("servicecode", "IArticleService_findHostArticleListDoctor");
            holder.put("plant", "ANDROID");
            holder.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holder.toString();
    }

    @Override
    public String getAttachValue() {

        return null;
    }

}
