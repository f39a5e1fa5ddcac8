/*
 * Loads the second-level reply list for one leave message and turns each entry into a
 * LeaveMessageSecondBean for the Handler. setQueryIds must run first: getParams always sends
 * patientId, and sends "id" only when leaveId is non-empty. On code "000000" the list from
 * data.list is mapped bean by bean and sent as 1005. Any other code sends 1006 with the text from
 * the "msg" key (not "message") and arg1 and arg2 set to 0.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageSecondDaoImpl;
import com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl;
import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.utils.JsonBeanMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 端到端 留言列表（二级）
 */
public class SecondLevelMessageListRequest extends JsonRequest {
    private Handler handler;
    private LeaveMessageSecondDaoImpl secondLevelDao;
    private LeaveMessageStairDaoImpl stairLevelDao;
    /**
     * Sent in every request and also used to fill in beans whose patientId comes back empty.
     */
    private String patientId;//病人ID
    /**
     * Optional: when empty, the "id" key is left out of the request.
     */
    private String leaveId;//ID
    public SecondLevelMessageListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        secondLevelDao = LeaveMessageSecondDaoImpl.getInstance(context);
        stairLevelDao = LeaveMessageStairDaoImpl.getInstance(context);
    }

    @Override
    public String getApiPath() {
        return "leavemessage/doctor/second-level-list";
    }

    @Override
    protected void onError(int statusCode, String rawJsonData) {
        Message msg = new Message();
        msg.what = 1006;
        if (rawJsonData!=null&&!"".equals(rawJsonData)&&!"null".equals(rawJsonData)){
            msg.obj=rawJsonData;
        }else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String rawJsonData) {
        String code = "";
        String msg = "";
        JSONArray jsonArray;
        String data = "";
        try {
            JSONObject dataJson = new JSONObject(rawJsonData);
            code = dataJson.optString("code");
            data = dataJson.optString("data");
            msg = dataJson.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If "data" is missing it reads as "", new JSONObject("") throws, and an empty list is
        // still sent as 1005. If data has no "list" key, the list is also empty.
        if ("000000".equals(code)) {
            List<LeaveMessageSecondBean> secondBeanList = new ArrayList<>();
            try {
                JSONObject dataJsonObj = new JSONObject(data);
                if (dataJsonObj.has("list")) {
                    jsonArray = new JSONArray(dataJsonObj.optString("list"));
                    Boolean isUploadId = true;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws here. The outer catch then stops the loop,
                        // and the entries mapped so far are still sent.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        LeaveMessageSecondBean secondBean = null;
                        try {
                            // If mapping throws, secondBean stays null and is still added. The
                            // handler must therefore expect null entries.
                            secondBean = JsonBeanMapper.jsonToObject(obj,LeaveMessageSecondBean.class);
                            if(secondBean!=null){
                                // Replies without their own patientId inherit the queried patient,
                                // so every non-null bean in the list carries one.
                                if(secondBean.getPatientId()==null || TextUtils.isEmpty(secondBean.getPatientId())){
                                    secondBean.setPatientId(this.patientId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        secondBeanList.add(secondBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1005, secondBeanList));
        }else if ("300000".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0,msg));
        }else {
            handler.sendMessage(handler.obtainMessage(1006, 0, 0,msg));
        }
    }

    public void setQueryIds(String patientId,String leaveId ) {
        this.patientId = patientId;
        this.leaveId = leaveId;
    }


    @Override
    public String getParams() {

        JSONObject params = new JSONObject();
        try {
            params.put("patientId", this.patientId);
            // With patientId "p1" and leaveId "" the body is {"patientId":"p1"}. With leaveId "9"
            // it becomes {"patientId":"p1","id":"9"}.
            if (!TextUtils.isEmpty(leaveId)){
                params.put("id", this.leaveId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }

}
