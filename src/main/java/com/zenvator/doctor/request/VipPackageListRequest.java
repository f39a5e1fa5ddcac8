/*
 * Fetches the doctor's VIP packages and per-service prices from the doctor service endpoint, and
 * hands the parsed result to the caller's Handler. getPayloadParam sends an empty data object
 * under the service code from buildRequestHeader. onSuccess branches on the reply code. "200"
 * turns the packList and server arrays into VipPackageBean and VipServiceBean lists, collects them
 * in a map and sends it as 1019. "500000" saves a status value through UserPreferencesSource and
 * sends 1134. Any other code, and onFailure, sends 1020 with a text.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.model.VipPackageBean;
import com.zenvator.doctor.model.VipServiceBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生vip套餐列表
 */
public class VipPackageListRequest extends BaseHttpRequest {
    private Context context;
    private Handler handler;
    /**
     * Created in the constructor and used only by the "500000" branch of onSuccess.
     */
    private UserPreferencesSource sessionStore = null;

    public VipPackageListRequest(Context context, Handler handler) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
        sessionStore = new UserPreferencesSource(context);
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int code, String error) {
        Message msg = new Message();
        msg.what = 1020;
        // A null, empty or literal "null" error text is replaced by the connect_faile string
        // resource.
        if (error == null || "".equals(error) || "null".equals(error)) {
            error = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }
        msg.obj = error;
        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String response) {
        String code = "";
        String data = "";
        String message = "";
        // The map is sent in the "200" branch even when parsing stops partway. In that case it
        // holds only the keys that were put before the exception.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            code = reader.optString("code");
            data = reader.optString("data");
            message = reader.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // code can only be "200" after the response parsed, so reader is non-null inside this
        // branch.
        if ("200".equals(code)) {
            try {
                // systime is read from the top level of the response, not from data, and is stored
                // under the map key "systemTime".
                String systime = reader.optString("systime");
                // data is itself a JSON object, held as text, that contains the packList and
                // server arrays.
                JSONObject clientobj = new JSONObject(data);
                JSONArray client = clientobj.optJSONArray("packList");
                List<VipPackageBean> packList = new ArrayList<VipPackageBean>();
                for (int i = 0; i < client.length(); i++) {
                    // Each array element is turned back into JSON text with optString and parsed
                    // again into its own object.
                    JSONObject list = new JSONObject(client.optString(i));
                    VipPackageBean bean =new VipPackageBean();
                    bean.setId(list.optString("id"));
                    bean.setDoctorid(list.optString("doctorid"));
                    bean.setPackType(list.optString("packType"));
                    bean.setPackPrice(list.optString("packPrice"));
                    bean.setSzCount(list.optString("szCount"));
                    bean.setBrmzCount(list.optString("brmzCount"));
                    bean.setQymzCount(list.optString("qymzCount"));
                    bean.setOrgerZz(list.optString("orgerZz"));
                    bean.setOrgerHz(list.optString("orgerHz"));
                    bean.setLyCount(list.optString("lyCount"));
                    bean.setCreateTime(list.optString("createTime"));
                    bean.setEndTime(list.optString("endTime"));
                    bean.setValid(list.optString("valid"));
                    bean.setPatientCount(list.optString("patientCount"));
                    bean.setPeopleCount(list.optString("peopleCount"));
                    bean.setOnlineTime(list.optString("onlineTime"));
                    // Every field is copied as a string through optString, so a missing key
                    // becomes "".
                    packList.add(bean);
                }
                map.put("packList", packList);
                map.put("systemTime", systime);

                // The server array is mapped in the same way into VipServiceBean, with the
                // element's id stored as serviceId.
                JSONArray clientserver = clientobj.optJSONArray("server");
                List<VipServiceBean> Vipserver = new ArrayList<VipServiceBean>();
                for (int i = 0; i < clientserver.length(); i++) {
                    JSONObject list = new JSONObject(clientserver.optString(i));
                    VipServiceBean bean =new VipServiceBean();
                    bean.setServiceId(list.optString("id"));
                    bean.setDoctorid(list.optString("doctorid"));
                    bean.setCreateTime(list.optString("createTime"));
                    bean.setSzPrice(list.optString("szPrice"));
                    bean.setZzPrice(list.optString("zzPrice"));
                    bean.setHzPrice(list.optString("hzPrice"));
                    bean.setLyPrice(list.optString("lyPrice"));
                    bean.setMzPrice(list.optString("mzPrice"));
                    bean.setSzStatus(list.optString("szStatus"));
                    bean.setZzStatus(list.optString("zzStatus"));
                    bean.setHzStatus(list.optString("hzStatus"));
                    bean.setLyStatus(list.optString("lyStatus"));
                    bean.setMzStatus(list.optString("mzStatus"));
                    Vipserver.add(bean);
                }
                map.put("server", Vipserver);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This message is sent after the try block. If the server loop throws, the map still
            // carries packList and systemTime but no server key.
            handler.sendMessage(handler.obtainMessage(1019, map));
        } else if ("500000".equals(code)) { //更新
            String status = "";
            try {
                JSONObject obj = new JSONObject(data);
                status = obj.optString("status");
                // Only a non-empty status is written to preferences, but 1134 is sent either way,
                // possibly carrying "".
                if (!TextUtils.isEmpty(status) && sessionStore != null) {
                    sessionStore.putStatus(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.sendMessage(handler.obtainMessage(1134, status));
        } else {
            // arg1 and arg2 are both 0, and the server message is carried as obj.
            handler.sendMessage(handler.obtainMessage(1020, 0, 0, message));
        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // The envelope holds servicecode, plant "ANDROID" and an empty data object {}.
            json.put("servicecode", buildRequestHeader());
            json.put("plant", "ANDROID");
            json.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IDoctorService_findPackage";
    }
}
