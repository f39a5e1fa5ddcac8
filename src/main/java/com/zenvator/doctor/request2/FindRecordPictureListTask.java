/*
 * Requests the picture list of one health record from the patient service address and posts the
 * picture values to a Handler. setRecordId supplies the id that getPayloadParam sends, together
 * with the service code from getServiceCode. onSuccess collects each entry's picture field into a
 * list of strings. It posts that list as 1005 when the code is 200, while other codes and
 * transport failures post 1006 with text.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindRecordPictureListTask extends BaseHttpRequest {
    private String recordId;
    private Handler handler;
    private Context context;
    public FindRecordPictureListTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_PATIENT;
    }

    @Override
    protected void onFailure(int statusCode, String jsonError) {
        Message msg = new Message();
        msg.what = 1006;
        if (jsonError != null && !"".equals(jsonError) && !"null".equals(jsonError)) {
            msg.obj=jsonError;
        }else{
            msg.obj= MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String jsonResponse) {
        String result = "";
        String resultRST = "";
        String msg = "";
        List<String> dataList = new ArrayList<>();

        try {
            dataList.clear();
            // Code and message are read before the array. If data is not a JSON array, code 200
            // therefore stays in place, and the list holds only the entries parsed before the
            // exception, possibly none.
            JSONObject o = new JSONObject(jsonResponse);
            result = o.getString("code");
            msg = o.getString("message");
            String result2 = o.getString("data");
            JSONArray o2 = new JSONArray(result2);
            for (int i = 0; i < o2.length(); i++) {
                // Each element is read as text and parsed again as an object. An element without
                // picture throws, which ends the loop at that point and keeps the earlier entries.
                JSONObject p = new JSONObject(o2.getString(i));
                resultRST = p.getString("picture");
                dataList.add(resultRST);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("200".equals(result)) {
            // obtainMessage(what, obj) takes a message from the handler's pool with arg1 and arg2
            // set to zero.
            Message msgWhat = handler.obtainMessage(1005, dataList);
            handler.sendMessage(msgWhat);

        } else {
            Message msgWhat = handler.obtainMessage(1006, msg);
            handler.sendMessage(msgWhat);

        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObj1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONObject jsonObj3 = new JSONObject();
        try {
            jsonObj1.put("id", recordId);
            jsonObj2.put("model", jsonObj1);
            jsonObj3.put("data", jsonObj2);
            jsonObj3.put("plant", "ANDROID");
            // The service code comes from the public getServiceCode method, so a subclass that
            // overrides it can reuse this body for another service.
            jsonObj3.put("servicecode", getServiceCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj3.toString();
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }


    @Override
    public String getAttachValue() {
        return null;
    }


    public String getServiceCode() {
        return "IHealthRecordService_findRecordPictureList";
    }
}
