/*
 * Pages through push messages from a patient messaging service and posts them to a Handler.
 * setPaging stores the page number and size. getPayloadParam wraps them, along with the service
 * code from buildRequestHeader, into the request body. onSuccess rebuilds the shared messages list
 * from data.messageList as MyPushBean items and posts it with what 1005 on code 200; otherwise it
 * posts the server message with 1006.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.model.MyPushBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageTask extends BaseHttpRequest {

    private Context context;
    private Handler handler;
    /**
     * curPage and pageSize stay 0 until setPaging is called.
     */
    private int curPage;
    private int pageSize;
    /**
     * The handler receives this same list object; the next onSuccess clears and refills it.
     */
    private List messages = new ArrayList();

    public PushMessageTask(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }
    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    public String buildRequestHeader() {
        return "IPatientMessageService_findPushMessage";
    }
    public void setPaging(int currentPage, int pageSize) {
        this.curPage = currentPage;
        this.pageSize = pageSize;
    }
    @Override
    protected void onFailure(int errorCode, String error) {

        Message message = new Message();
        message.what = 1006;
        if (null == error || "".equals(error) || "null".equals(error)) {
            message.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            message.obj = error;
        }
        handler.sendMessage(message);
    }

    @Override
    protected void onSuccess(String result) {
        String code = "";
        messages.clear();
        JSONObject json;
        String msg ="";
        try {
            json = new JSONObject(result);
            code = json.optString("code");
            msg = json.optString("message");
            JSONObject jsonObject = new JSONObject(json.optString("data"));
            // getJSONArray throws when messageList is missing; code has already been read, so a
            // 200 reply still posts the list, either empty or holding the items parsed before the
            // failure.
            JSONArray array = jsonObject.getJSONArray("messageList");
            for (int i=0;i<array.length();i++){
                MyPushBean myPushBean = new MyPushBean();
                // Each element is taken as a string and parsed; an element that is not an object
                // makes the constructor throw and ends the loop.
                JSONObject object = new JSONObject(array.optString(i));
                myPushBean.setTime(object.optString("createTime"));
                myPushBean.setName(object.optString("pat_name"));
                myPushBean.setMessage(object.optString("messContent"));
                messages.add(myPushBean);
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        if ("200".equals(code)) {

            handler.sendMessage(handler.obtainMessage(1005, messages));

        } else {

            handler.sendMessage(handler.obtainMessage(1006, msg));
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonParam = new JSONObject();
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Produces
            // {"data":{"page":{"curpage":n,"pagesize":m}},"plant":"ANDROID","servicecode":"IPatientMessageService_findPushMessage"}.
            obj.put("curpage",curPage);
            obj.put("pagesize",pageSize);

            data.put("page",obj);

            jsonParam.put("data",data);
            jsonParam.put("plant","ANDROID");
            jsonParam.put("servicecode",buildRequestHeader());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jsonParam.toString();
    }

    @Override
    public String getAttachValue() {
        // Returns null; no attach value is supplied with this request.
        return null;
    }
}
