/*
 * Requests one article's detail and hands the raw data text to the caller's Handler.
 * handleResponse must set the article id before the request runs, since getParams reads it to
 * build the {"articleId":…} body for the path in getApiPath. Code "000000" sends what 1005 with
 * the data String. Every other code, or a body that fails to parse, sends what 1006 with the text
 * found under "msg".
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class ArticleDetailTask extends JsonRequest{

    private Handler handler;
    private Context context;

    private String articleId;


    public ArticleDetailTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "doctor/article/detail";
    }

    @Override
    protected void onError(int errorNo, String strMsg) {
        // Null, empty or "null" error text is swapped for the connect_faile string before it
        // reaches the Handler.
        Message message = new Message();
        message.what = 1006;
        if (strMsg != null) {
            if (!"".equals(strMsg) && !"null".equals(strMsg)) {
                message.obj = strMsg;
            } else {
                message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
            }
        } else {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String msg) {
        String code = "";
        String message = "";
        String data = "";
        try {
            JSONObject object = new JSONObject(msg);
            code = object.optString("code");
            data = object.optString("data");
            // Here the error text is read from "msg", not from "message" as in the comment-list
            // task.
            message = object.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("000000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, data));
        }
        else if("300000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
        else if("IB2100".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));
        }
        else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, message));

        }
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleId", this.articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Only stores the id that getParams reads; with none set the body is {}.
     */
    public void handleResponse(String articleId) {
        this.articleId = articleId;
    }

}
