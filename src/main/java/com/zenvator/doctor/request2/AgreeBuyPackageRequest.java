/*
 * Sends the IPackageService_agreeBuyPackage call and maps the reply to one of five Handler
 * messages. setPackageParams fills five ids. getPayloadParam nests them in model, patient,
 * doctorMessage and order objects under "data". onSuccess picks the message by the server code.
 * Transport failures and unrecognized codes both end as what 1016.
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

/**
 * 同意购买打包服务
 */
public class AgreeBuyPackageRequest extends BaseHttpRequest {
    /**
     * Package-private, unlike the other fields. It is sent as doctorMessage.uid.
     */
    String uid;
    private Context context;
    private Handler handler;
    private String packageId;
    private String patientId;
    private String messageId;
    private String orderId;

    public AgreeBuyPackageRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        MobileMedicalApplication app = MobileMedicalApplication.getInstance();
        return app.SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String error) {
        Message message = new Message();
        message.what = 1016;
        if (error == null || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        JSONObject resultJson = null;
        String code = "";
        String data = "";
        String msg = "";
        try {
            resultJson = new JSONObject(result);
            // optString gives "" for missing keys, so a reply without "data" or "message" still
            // routes by its code. Only unparseable text leaves code "" and falls through to 1016.
            code = resultJson.optString("code");
            data = resultJson.optString("data");
            msg = resultJson.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code "200" sends 1013 with the data text. Code "01" sends 1014, "101" sends 1007 and
        // "102" sends 1136. Any other code sends 1016. Every branch except "200" carries the
        // server message rather than data.
        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1013;
            message.obj = data;
            handler.sendMessage(message);
        } else if ("01".equals(code)) {
            Message message = new Message();
            message.what = 1014;
            message.obj = msg;
            handler.sendMessage(message);
        } else if ("101".equals(code)) {
            Message message = new Message();
            message.what = 1007;
            message.obj = msg;
            handler.sendMessage(message);
        } else if ("102".equals(code)) {
            Message message = new Message();
            message.what = 1136;
            message.obj = msg;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1016;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * The argument order is packageId, patientId, messageId, orderId, uid. All are Strings, so the
     * compiler cannot catch swapped ids.
     */
    public void setPackageParams(String packageId, String patientId, String messageId, String orderId, String uid) {
        this.packageId = packageId;
        this.patientId = patientId;
        this.messageId = messageId;
        this.orderId = orderId;
        this.uid = uid;
    }

    @Override
    public String getPayloadParam() {
        // Result: {"servicecode":"IPackageService_agreeBuyPackage", "plant":"ANDROID",
        // "data":{"model":{"id":packageId}, "patient":{"id":patientId},
        // "doctorMessage":{"id":messageId, "uid":uid}, "order":{"id":orderId}}}. An id left null
        // is dropped from its object by org.json.
        JSONObject object = new JSONObject();
        JSONObject modelObject = new JSONObject();
        JSONObject paramesJsonObject = new JSONObject();
        JSONObject patientJsonObject = new JSONObject();
        JSONObject doctorMessageJsonObject = new JSONObject();
        JSONObject orderObject = new JSONObject();
        try {
            orderObject.put("id", orderId);
            doctorMessageJsonObject.put("id", messageId);
            doctorMessageJsonObject.put("uid", uid);
            patientJsonObject.put("id", patientId);
            modelObject.put("id", packageId);
            object.put("model", modelObject);
            object.put("patient", patientJsonObject);
            object.put("doctorMessage", doctorMessageJsonObject);
            object.put("order", orderObject);
            // The service name goes in the outer object and the ids go one level down under
            // "data". Placing them the other way around changes the envelope the server parses.
            paramesJsonObject.put("servicecode", buildRequestHeader());
            paramesJsonObject.put("plant", "ANDROID");
            paramesJsonObject.put("data", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramesJsonObject.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IPackageService_agreeBuyPackage";
    }
}
