/*
 * Creates a consultation for a patient with one or more invited doctors and reports the result
 * through the caller's Handler. setParams supplies the patient, description, follow-up id and a
 * raw List whose elements are read as Maps. getPayloadParam copies each map into a JSON array
 * under data.list, beside data.model. Reply code "200" sends 1007 with the data string and "08"
 * sends 1064 with the server message. Every other code, and a transport failure, sends 1008.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加会诊
 */
public class ConsultationAddRequest extends BaseHttpRequest {

    private Handler handler;// 消息传递通道
    private Context context;

    private String patientId;
    private String description;
    /**
     * Raw list of Map entries, each read for the keys hzPrice, doctorid and doctorName;
     * getPayloadParam calls size() on it, so it must be set through setParams before the payload
     * is built.
     */
    private List doctorList;
    private String followUpId;

    public ConsultationAddRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int error, String msg) {
        Message msgError = new Message();
        msgError.what = 1008;

        // Sends the connect_faile resource text unless msg is a non-empty string other than
        // "null".
        String content = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        if (msg != null && !"".equals(msg) && !"null".equals(msg)) {
            content = msg;
        }

        msgError.obj = content;
        handler.sendMessage(msgError);
    }

    @Override
    protected void onSuccess(String content) {
        JSONObject object = null;
        String code = "";
        String data = "";
        String message = "";
        try {
            // If content is not JSON, code stays "" and the final else sends 1008 with an empty
            // message.
            object = new JSONObject(content);
            code = object.optString("code");
            data = object.optString("data");
            message = object.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {

            Message msg = new Message();
            msg.what = 1007;
            msg.obj = data;
            handler.sendMessage(msg);
        } else if ("08".equals(code)) {
            Message msg = handler.obtainMessage(
                    1064, 0, 0, message);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(1008, 0, 0, message);

            handler.sendMessage(msg);
        }
    }


    public void setParams(String patientId, String description, List doctorList, String followUpId) {
        this.patientId = patientId;
        this.description = description;
        this.doctorList = doctorList;
        this.followUpId = followUpId;
    }


    @Override
    public String getPayloadParam() {

        JSONObject model = new JSONObject(); //参数集
        JSONObject dataObj = new JSONObject();//数据集
        JSONObject mainObj = new JSONObject();// 总集合
        JSONArray doctorArray = new JSONArray();

        try {
            model.put("patientId", patientId);
            model.put("description", description);
            // Sent under the key followupId with a lower-case u, although the field is followUpId;
            // a null value drops the key.
            model.put("followupId", followUpId);

            dataObj.put("model", model);

            // Keys are renamed on the way: hzPrice becomes total, doctorid becomes id and
            // doctorName becomes docName. For example, a map {hzPrice=50, doctorid=7,
            // doctorName=A} becomes {"total":50,"id":7,"docName":"A"}. A missing map key yields
            // null and put then omits that field.
            for (int i = 0; i < doctorList.size(); i++) {
                JSONObject doctorObj = new JSONObject();
                doctorObj.put("total", ((Map) doctorList.get(i)).get("hzPrice"));
                doctorObj.put("id", ((Map) doctorList.get(i)).get("doctorid"));
                doctorObj.put("docName", ((Map) doctorList.get(i)).get("doctorName"));

                doctorArray.put(doctorObj);
            }
            dataObj.put("list", doctorArray);

            mainObj.put("servicecode", "IConsulationService_addConsulation");
            mainObj.put("plant", "ANDROID");
            mainObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObj.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

}
