/*
 * Fetches one doctor's profile through the IDoctorService_findVO service and turns the reply into
 * a DoctorBean that is posted to the caller's Handler. The caller stores the doctor id with
 * handleResponse. getPayloadParam wraps that id in the request body, and getUrl supplies the
 * address held by MobileMedicalApplication. onSuccess fills the bean from the doctorList,
 * priceList, packList and commentList sections and posts it as 0X3ED when the code is "200".
 * onFailure and any other code post text as 0X3EE.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.BaseHttpRequest;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.model.PriceBean;
import com.zenvator.doctor.model.VipPackageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoRequest extends BaseHttpRequest {

    private Handler  handler;
    private Context context;
    /**
     * Stays null until handleResponse sets it; getPayloadParam reads it when building the body.
     */
    private String doctorId;

    public DoctorInfoRequest(Context context, Handler handler) {
        super(handler,context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    /**
     * Only stores the id, so call it before the body is built. With a null id, JSONObject.put
     * drops the "id" key and the model goes out as {}.
     */
    public void handleResponse(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected void onFailure(int code, String errors) {
        Message msg = new Message();
        msg.what = 0X3EE;
        if (errors != null && !"".equals(errors) && !"null".equals(errors)) {
            msg.obj = errors;
        } else {
            msg.obj = MobileMedicalApplication.getInstance().getStringResources(R.string.connect_faile);
        }

        handler.sendMessage(msg);
    }

    @Override
    protected void onSuccess(String s) {
        String code = "";
        DoctorBean bean = new DoctorBean();
        PriceBean pricebean = new PriceBean();
        String message = "";
        VipPackageBean vipPackageBean;
        try {
            JSONObject serverJson = new JSONObject(s);
            // code is read before the nested data is parsed, so a JSONException further down still
            // leaves it set. A "200" reply then posts the bean with only the fields filled before
            // the exception.
            code = serverJson.optString("code");
            String data = serverJson.optString("data");
            message = serverJson.optString("message");
            // data arrives as a string field, so it is parsed again as its own object.
            JSONObject dataJson = new JSONObject(data);
            JSONArray dataArray = dataJson.optJSONArray("doctorList");
            // Only the first doctorList entry is read; an absent or empty list leaves the doctor
            // fields unset.
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject b = dataArray.optJSONObject(0);
                bean.setCodeid(b.optString("codeid"));
                bean.setDocName(b.optString("docName"));
                bean.setSex(b.optString("sex"));
                bean.setDocHospitalid(b.optString("docHospitalid"));
                bean.setCerType(b.optString("cerType"));
                bean.setCerCode(b.optString("cerCode"));
                bean.setDocRoomid(b.optString("docRoomid"));
                bean.setDocTitleId(b.optString("docTitle"));
                bean.setDocDescription(b.optString("docDescription"));
                bean.setDocAccount(b.optString("docAccount"));
                bean.setCreateBy(b.optString("createBy"));
                bean.setCreateTime(b.optString("createTime"));
                bean.setDocEmail(b.optString("docEmail"));
                bean.setBirthday(b.optString("birthday"));
                bean.setHeadSculpture(b.optString("headSculpture"));
                bean.setRelationType(b.optString("relationType"));
                bean.setQualificationCertificate(b.optString("qualificationCertificate"));
                bean.setProvince(b.optString("province"));
                bean.setCity(b.optString("city"));
                bean.setCountries(b.optString("countries"));
                bean.setIsValid(b.optString("isValid"));
                bean.setId(b.optString("id"));
                // The t-prefixed keys are read after countries, province and city were set above,
                // so their values replace the earlier ones. This happens even when a key is
                // missing and optString yields "".
                bean.setCountries(b.optString("tcountries"));
                bean.setDocHospital(b.optString("hospital"));
                bean.setDocRoomName(b.optString("troom"));
                bean.setProvince(b.optString("tprovince"));
                bean.setCity(b.optString("tcity"));
                bean.setDocTitle(b.optString("title"));
                bean.setUserCode(b.optString("usercode"));
                bean.setFriendId(b.optString("friendId"));
                bean.setAttention(b.optString("attention"));
                bean.setSzStatus(b.optString("szStatus"));

                bean.setLyStatus(b.optString("lyStatus"));
                bean.setZzStatus(b.optString("zzStatus"));
                bean.setHzStatus(b.optString("hzStatus"));
                bean.setMzStatus(b.optString("mzStatus"));
                bean.setQualificationCode(b.optString("qualificationCode"));
                bean.setDocExports(b.optString("exportDescription"));

            }
            // Only the first priceList entry is used; it is read as a string and parsed again
            // before its prices and statuses are copied.
            JSONArray priceArray = dataJson.optJSONArray("priceList");
            if (priceArray.length() > 0) {
                JSONObject d = new JSONObject(priceArray.optString(0));
                pricebean.setSzPrice(d.optString("szPrice"));
                pricebean.setZzPrice(d.optString("zzPrice"));
                pricebean.setHzPrice(d.optString("hzPrice"));
                pricebean.setMzPrice(d.optString("mzPrice"));
                pricebean.setLyPrice(d.optString("lyPrice"));
                pricebean.setSzStatus(d.optString("szStatus"));
                pricebean.setZzStatus(d.optString("zzStatus"));
                pricebean.setHzStatus(d.optString("hzStatus"));
                pricebean.setMzStatus(d.optString("mzStatus"));
                pricebean.setLyStatus(d.optString("lyStatus"));

            }
            // The price bean is attached even when priceList was empty, in which case its fields
            // stay unset.
            bean.setPricebean(pricebean);

            JSONArray exportArray = dataJson.optJSONArray("exportList");
            //执业专长
            StringBuffer expertBuf = new StringBuffer();
            for (int i = 0; i < exportArray.length(); i++) {
                JSONObject e = exportArray.optJSONObject(i);
                if (e.has("icdname")) { //有
                    expertBuf.append(e.optString("icdname")).append("\t");
                }
            }

            //套餐
            JSONArray packArray = dataJson.optJSONArray("packList");

            // Each packList entry becomes one VipPackageBean in server order; the list is attached
            // even when it is empty.
            List<VipPackageBean> vipPackageBeanList = new ArrayList<VipPackageBean>();
            for (int i = 0; i < packArray.length(); i++) {
                JSONObject p = new JSONObject(packArray.optString(i));
                vipPackageBean = new VipPackageBean();

                vipPackageBean.setId(p.optString("id"));
                vipPackageBean.setPackPrice(p.optString("packPrice"));
                vipPackageBean.setSzCount(p.optString("szCount"));
                vipPackageBean.setBrmzCount(p.optString("brmzCount"));
                vipPackageBean.setQymzCount(p.optString("qymzCount"));

                vipPackageBean.setOrgerZz(p.optString("orgerZz"));
                vipPackageBean.setOrgerHz(p.optString("orgerHz"));

                vipPackageBean.setLyCount(p.optString("lyCount"));
                vipPackageBean.setPackType(p.optString("packType"));
                vipPackageBean.setPatientCount(p.optString("patientCount"));
                vipPackageBean.setValid(p.optString("valid"));

                vipPackageBeanList.add(vipPackageBean);
            }

            bean.setVipPackageBeanList(vipPackageBeanList);

            JSONArray commentArray = dataJson.optJSONArray("commentList");
            JSONObject m;
            // commentList holds one count per rating. doctorEva "0" goes to setGoodPraise, "1" to
            // setNormalPraise and "2" to setBadPraise, while other values and entries without
            // doctorEva are skipped. For example, {"doctorEva":"2","commentCount":"4"} sets the
            // bad praise count to "4", and a repeated rating keeps the last count.
            for (int i = 0; i < commentArray.length(); i++) {
                m = commentArray.optJSONObject(i);
                if (m.has("doctorEva")) {
                    if ("0".equals(m.optString("doctorEva"))) {
                        bean.setGoodPraise(m.optString("commentCount"));
                    } else if ("1".equals(m.optString("doctorEva"))) {
                        bean.setNormalPraise(m.optString("commentCount"));
                    } else if ("2".equals(m.optString("doctorEva"))) {
                        bean.setBadPraise(m.optString("commentCount"));
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact code "200" counts as success. Any other code, including "" when the outer
        // object failed to parse, posts the "message" text with 0X3EE and zero arg values.
        if ("200".equals(code)) {
            handler.sendMessage(handler.obtainMessage(0X3ED, bean));
        } else {
            handler.sendMessage(handler.obtainMessage(0X3EE, 0, 0, message));
            return;
        }
    }

    @Override
    public String getPayloadParam() {
        // Builds a body holding servicecode "IDoctorService_findVO", plant "ANDROID" and data
        // {"model":{"id":doctorId}}; with doctorId "42" the model is {"id":"42"}.
        JSONObject jsonObjectData = new JSONObject();
        JSONObject jsonObjectModel = new JSONObject();
        JSONObject jsonObjectRet = new JSONObject();
        try {
            jsonObjectModel.put("id", doctorId);

            jsonObjectData.put("model", jsonObjectModel);

            jsonObjectRet.put("servicecode", buildRequestHeader());
            jsonObjectRet.put("plant", "ANDROID");
            jsonObjectRet.put("data", jsonObjectData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectRet.toString();
    }

    @Override
    public String getAttachValue() {
        return null;
    }

    public String buildRequestHeader() {
        return "IDoctorService_findVO";
    }
}
