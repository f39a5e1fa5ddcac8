/*
 * Fetches one page of the doctor's special records from the doctor service and relays it to the
 * caller's Handler. setPaging supplies the page number and size, which getPayloadParam places
 * under data.page. Code "200" sends 1103 with the raw "data" string. Any other code, and any
 * transport failure, sends 1104. The constructor takes Context before Handler, the reverse of its
 * sibling requests.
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

public class SpecialRecordListRequest extends BaseHttpRequest {
    private Handler handler;
    private Context context;
    /**
     * Both paging fields default to 0 until setPaging is called, and 0 values are sent unchanged.
     */
    private int curPage;
    private int pageSize;

    public SpecialRecordListRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    public void setPaging(int curPage, int pageSize) {
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    protected void onSuccess(String rawJsonData) {
        String msg = "";
        JSONObject data = new JSONObject();
        String code = "";
        try {
            // A parse failure leaves code "" and sends 1104 with the message read so far.
            data = new JSONObject(rawJsonData);
            code = data.getString("code");
            msg = data.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("200".equals(code)) {
            Message message = new Message();
            message.what = 1103;

            try {
                // The page of records is forwarded as an unparsed string. A missing "data" leaves
                // obj null.
                message.obj = data.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1104;
            message.obj = msg;
            this.handler.sendMessage(message);
        }

    }

    protected void onFailure(int statusCode, String rawJsonData) {
        Message msg = new Message();
        msg.what = 1104;
        // The connect_faile text replaces bodies that are null, empty or "null".
        if (rawJsonData != null && !"".equals(rawJsonData) && !"null".equals(rawJsonData)) {
            msg.obj = rawJsonData;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        this.handler.sendMessage(msg);
    }

    public String getAttachValue() {
        return null;
    }

    public String getPayloadParam() {
        JSONObject page = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject param = new JSONObject();

        try {
            // After setPaging(2, 20) this builds
            // {"servicecode":"ISpecialRecordService_myRecordList","plant":"ANDROID","data":{"page":{"pagesize":20,"curpage":2}}}.
            page.put("pagesize", this.pageSize);
            page.put("curpage", this.curPage);
            data.put("page", page);
            param.put("servicecode", this.buildRequestHeader());
            param.put("plant", "ANDROID");
            param.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return param.toString();
    }

    public String buildRequestHeader() {
        return "ISpecialRecordService_myRecordList";
    }
}
