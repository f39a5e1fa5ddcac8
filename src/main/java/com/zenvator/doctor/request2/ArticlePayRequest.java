/*
 * Sends the doctor-service call that pays for an article and passes the outcome to the caller's
 * Handler as a Message. handleResponse must store the article id before the payload is built.
 * Success (code "200") sends 1036 with the raw "data" string. Code "01" sends 1038 with the server
 * message. Every other code, and every transport failure, sends 1037.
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

public class ArticlePayRequest extends BaseHttpRequest {
    private Handler handler;
    private Context context;
    /**
     * Set only by handleResponse and read only in getPayloadParam.
     */
    private String articleId;

    public ArticlePayRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * A parse error leaves code as "", which lands in the 1037 branch. The order of the checks
     * matters only for "200" and "01"; every other value ends up in the else branch.
     */
    protected void onSuccess(String rawJsonData){
        String msg = "";
        JSONObject data = new JSONObject();
        String code = "";
        try {
            data = new JSONObject(rawJsonData);
            code = data.getString("code");
            msg = data.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if("200".equals(code)){
            Message message = new Message();
            message.what = 1036;
            try {
                // Passed through as a string; the handler parses the payment data itself.
                message.obj = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(message);
        }else if("01".equals(code)){
            Message message = new Message();
            message.what = 1038;
            message.obj = msg;
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 1037;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onFailure(int statusCode, String rawJsonData){
        Message msg = new Message();
        msg.what = 1037;
        // The literal "null" check covers servers that send the word as the body. Such bodies,
        // like empty ones, are swapped for connect_faile.
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    @Override
    public String getPayloadParam() {
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();
        JSONObject model = new JSONObject();

        try {
            // Unlike some sibling requests that inline the service code, this one builds it in
            // buildRequestHeader. The same id field then goes under data.model.
            model.put("id", articleId);
            data.put("model", model);
            param.put("servicecode", buildRequestHeader());
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    public void handleResponse( String articleId ) {
        this.articleId = articleId;
    }

    public String buildRequestHeader() {
        return "IArticleStoreService_payDoctorArticle";
    }
}
