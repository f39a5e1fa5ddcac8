/*
 * Fetches one page of doctors from the doctor service, filtered by room id, doctor name and an
 * export flag. setQuery fills in the filters and the paging values. getPayloadParam then builds
 * data.page and data.model inside the usual servicecode/plant/data envelope. A "200" reply
 * forwards the raw data string, unparsed, as what 1005. Other codes forward the server message as
 * 1006. A transport failure forwards the body, or the connection failure text, also as 1006.
 */
package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询医生列表
 */
public class DoctorListRequest extends BaseHttpRequest {
    private int curPage, pageSize;
    private String exportFlag, roomId, docName;
    private Handler handler;
    private Context context;

    public DoctorListRequest(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * If this is never called, the paging values are 0 and the strings are null; JSONObject.put
     * then drops the null filters from the model.
     */
    public void setQuery(int curPage, int pageSize, String exportFlag, String roomId, String docName) {
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.exportFlag = exportFlag;
        this.roomId = roomId;
        this.docName = docName;
    }

    @Override
    protected void onFailure(int statusCode, String content) {
        Message msg = new Message();
        msg.what = 1006;
        if (content == null || "".equals(content) || "null".equals(content)) {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        } else {
            msg.obj = content;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String content) {
        String code = "";
        String info = "";
        String message = "";
        try {
            JSONObject obj = new JSONObject(content);
            code = obj.optString("code");
            //全部内容
            info = obj.optString("data");
            message = obj.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A body that is not JSON leaves code as "", so it is reported as 1006 with an empty
        // message.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(1005, info));
        } else {
            handler.sendMessage(handler.obtainMessage(1006, message));
        }

    }

    @Override
    public String getAttachValue() {
        return null;
    }

    @Override
    public String getPayloadParam() {
        JSONObject param = new JSONObject();
        // header holds the paging object placed at data.page, and param is the outer envelope. A
        // worked result:
        // {"servicecode":"IDoctorRelationService_findDoctor","plant":"ANDROID","data":{"page":{"pagesize":20,"curpage":1},"model":{"export":...,"roomid":...,"docName":...}}}.
        JSONObject header = new JSONObject();
        JSONObject modle = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            modle.put("export", exportFlag);
            modle.put("roomid", roomId);
            modle.put("docName", docName);
            header.put("pagesize", pageSize);
            header.put("curpage", curPage);
            data.put("page", header);
            data.put("model", modle);
            param.put("servicecode", buildRequestHeader());
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    public String buildRequestHeader() {
        return "IDoctorRelationService_findDoctor";
    }

}
