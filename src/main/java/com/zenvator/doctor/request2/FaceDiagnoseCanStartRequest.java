/*
 * Asks the server at facediagnose/doctor/canStart whether a face diagnosis can begin for a
 * patient, and reports the answer through the caller's Handler. The patient id is stored by
 * handleResponse and sent as the only key of the flat JSON body. Only code "000000" counts as
 * success and sends an empty message 1005. The four IB743x codes and every other outcome,
 * including onError, send 1006 with a text, so the receiver cannot tell them apart by what.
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

//是否可以开始会诊
public class FaceDiagnoseCanStartRequest extends JsonRequest {

    private Handler handler;// 消息传递通道
    private Context context;
    private String patientId;

    public FaceDiagnoseCanStartRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/canStart";
    }

    @Override
    public String getParams() {
        // With no patient id stored, put drops the key and the body is just {}.
        JSONObject mainObj = new JSONObject();// 总集合
        try {
            mainObj.put("patientId", patientId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainObj.toString();

    }


    @Override
    protected void onError(int errorCode, String errorMsg) {
        Message msgError = new Message();
        msgError.what = 1006;

        // Uses errorMsg when it is non-null, non-empty and not "null", otherwise the connect_faile
        // resource text.
        String content = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        if (errorMsg != null && !"".equals(errorMsg) && !"null".equals(errorMsg)) {
            content = errorMsg;
        }

        msgError.obj = content;
        handler.sendMessage(msgError);
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject object = null;
        String code = "";
        String data = "";
        String errorMsg = "";

        // getString throws when a key is missing, unlike optString, so a missing key skips the
        // reads after it while earlier values are kept. For example, {"code":"IB7430","msg":"x"}
        // throws at "data", leaving errorMsg "" and sending 1006 with an empty text, while
        // {"code":"000000"} still succeeds.
        try {
            object = new JSONObject(content);
            code = object.getString("code");
            data = object.getString("data");
            errorMsg = object.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("000000".equals(code)) {
            //是否可以开始会诊  成功
            handler.sendMessage(handler.obtainMessage(1005));
        } else if ("IB7430".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        } else if ("IB7431".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        } else if ("IB7432".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        } else if ("IB7433".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0, errorMsg));
        }
    }


    /**
     * Only stores the patient id read by getParams, so it must be called before the request body
     * is built.
     */
    public void handleResponse(String patientId) {
        this.patientId = patientId;
    }
}
