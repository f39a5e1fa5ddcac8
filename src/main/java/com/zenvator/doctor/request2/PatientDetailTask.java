/*
 * Fetches a patient's detail data from the doctor service and hands it to a Handler as one map.
 * getPayloadParam sends the patient id set through setPatientId under
 * IDoctorService_findPatientDetail. onSuccess parses the data object section by section into
 * reMap: profile fields, comment counts per rating, the relation, follow-up entries, and record
 * files split into four lists by recorder type. All sections share one try block, so a parse error
 * in one section stops the later ones. The partly filled map is still posted as 1054 whenever code
 * is 200, and other codes and failures post 1055.
 */
package com.zenvator.doctor.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalBean;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.net.BaseHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetailTask extends BaseHttpRequest {
    private Handler handler;
    private Context context;
    private String patientId;

    public PatientDetailTask(Handler handler, Context context) {
        super(handler, context);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MobileMedicalApplication.getInstance().SERVICE_ADDRESS_DOCTOR;
    }

    @Override
    protected void onFailure(int statusCode, String jsonError) {
        Message msg = new Message();
        msg.what = 1055;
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
        String resultMsg = "";
        String msg = "";
        // One list holds follow-ups and four hold record files. Each is filled below and stored in
        // reMap under its own key.
        List<ElectronicMedicalBean> dataList = new ArrayList<ElectronicMedicalBean>();
        List<ElectronicMedicalReportBean> chermicalList = new ArrayList<ElectronicMedicalReportBean>();
        List<ElectronicMedicalReportBean> historyList = new ArrayList<ElectronicMedicalReportBean>();
        List<ElectronicMedicalReportBean> imageList = new ArrayList<ElectronicMedicalReportBean>();
        List<ElectronicMedicalReportBean> otherList = new ArrayList<ElectronicMedicalReportBean>();

        // reMap is the only payload of the success message. Keys for sections that never get
        // parsed are simply absent.
        Map<String, Object> reMap = new HashMap<String, Object>();

        try {
            JSONObject o = new JSONObject(jsonResponse);
            result = o.optString("code");
            resultMsg = o.optString("data");
            msg = o.optString("message");
            // data must be a JSON object. If it is empty or not an object, this constructor throws
            // and reMap stays empty, yet a code of 200 still posts it.
            JSONObject json = new JSONObject(resultMsg);
            // patient is read as an array, and only its first element is used. An empty array
            // leaves patientlist out of reMap.
            JSONArray patAray = new JSONArray(
                    json.optString("patient"));
            if (patAray.length() > 0) {
                JSONObject p = new JSONObject(patAray.getString(0));
                Map<String, Object> patientlist = new HashMap<String, Object>();
                // Each profile value is copied with optString, so absent fields become empty
                // strings, never null.
                patientlist.put("id",p.optString("id"));
                patientlist.put("address", p.optString("address"));
                patientlist.put("height", p.optString("height"));
                patientlist.put("weight", p.optString("weight"));
                patientlist.put("patName", p.optString("patName"));
                patientlist.put("patSex", p.optString("patSex"));
                patientlist.put("patBirthday", p.optString("patBirthday"));
                patientlist.put("ismarry", p.optString("ismarry"));
                patientlist.put("province", p.optString("province"));
                patientlist.put("city", p.optString("city"));
                patientlist.put("area", p.optString("area"));
                patientlist.put("birthAddress", p.optString("birthAddress"));
                patientlist.put("identityCard", p.optString("identityCard"));
                patientlist.put("identityType", p.optString("identityType"));
                patientlist.put("patEmail", p.optString("patEmail"));
                patientlist.put("drugAllergy", p.optString("drugAllergy"));
                patientlist.put("currentResult", p.optString("currentResult"));
                patientlist.put("headSculpture", p.optString("headSculpture"));

                reMap.put("patientlist", patientlist);
            }
            // A missing commentList makes this constructor throw, which also skips the relation,
            // follow-ups and record files.
            JSONArray pingAray = new JSONArray(
                    json.optString("commentList"));
            for (int i = 0; i < pingAray.length(); i++) {
                JSONObject p = new JSONObject(pingAray.optString(i));
                // patientEva values 0, 1 and 2 map to goodPraise, normalPraise and badPraise, each
                // holding that entry's commentCount. Other values are ignored, and a repeated
                // rating overwrites the earlier count.
                if (p.has("patientEva")) {
                    if ("0".equals(p.optString("patientEva"))) {
                        reMap.put("goodPraise", p.optString("commentCount"));
                    } else if ("1".equals(p.optString("patientEva"))) {
                        reMap.put("normalPraise", p.optString("commentCount"));
                    } else if ("2".equals(p.optString("patientEva"))) {
                        reMap.put("badPraise", p.optString("commentCount"));
                    }
                }
            }

            // Once parsing reaches this point, tager is stored under relation in either branch, so
            // that key is always present.
            Map<String, Object> tager = new HashMap<String, Object>();
            // A JSON null relation takes the default branch below.
            if(json.has("relation") && !json.isNull("relation") && !"".equals(json.optString("relation"))){
                // relation is parsed as a nested object, and only relationType and renames are
                // kept from it.
                final JSONObject jsonObject = new JSONObject(
                        json.optString("relation"));
                tager.put("relationType",jsonObject.optString("relationType"));
                tager.put("renames",jsonObject.optString("renames"));

                reMap.put("relation", tager);
            }else{
                // default relation type when the server sends none
                tager.put("relationType","5");
                tager.put("renames", "");

                reMap.put("relation", tager);
            }

            // followUpList must also be present and must be an array. Otherwise this throws, and
            // the record file lists are never stored.
            JSONArray jsonArray = new JSONArray(
                    json.optString("followUpList"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(
                        jsonArray.optString(i));
                ElectronicMedicalBean item = new ElectronicMedicalBean();
                item.setElectronicMedicalTime(jsonObject
                        .optString("startTime"));
                item.setElectronicMedicalName(jsonObject
                        .optString("docname"));
                // A suggestion that reads as the text null is replaced by the fixed literal shown,
                // so the bean never carries that word.
                item.setElectronicMedicalText((jsonObject
                        .optString("suggestion")).equals("null") ? "无"
                        : jsonObject
                        .optString("suggestion"));
                // The follow-up's status field is stored as the bean's type.
                item.setElectronicMedicalType((jsonObject
                        .optString("status")));

                dataList.add(item);
            }

            reMap.put("followUpList", dataList);

            // Each recordFilelist entry is built into one bean and then routed by its
            // recorderType.
            JSONArray typeArra = new JSONArray(
                    json.optString("recordFilelist"));
            for (int i = 0; i < typeArra.length(); i++) {
                JSONObject jsonObject = new JSONObject(
                        typeArra.optString(i));
                ElectronicMedicalReportBean item = new ElectronicMedicalReportBean();
                item.setReportID(jsonObject.optString("id"));
                item.setReportCheckTime(jsonObject.optString("checkTime"));
                item.setReportDescripiton(jsonObject.optString("descripiton"));
                item.setReportFileName(jsonObject.optString("fileName"));
                item.setReportHospitalName(jsonObject
                        .optString("hospitalName"));
                item.setReportRecorderType(jsonObject
                        .optString("recorderType"));
                item.setReportRoomName(jsonObject.optString("roomName"));
                // recorderType 0 to 3 selects the history, chemical, image or other list. An item
                // with any other value is dropped.
                if("0".equals(jsonObject.optString("recorderType"))){
                    //病历
                    historyList.add(item);
                }else if("1".equals(jsonObject.optString("recorderType"))){
                    //化验
                    chermicalList.add(item);
                }else if("2".equals(jsonObject.optString("recorderType"))){
                    //影像
                    imageList.add(item);
                }else if("3".equals(jsonObject.optString("recorderType"))){
                    //其他检查
                    otherList.add(item);
                }
            }

            // These four puts run only if every earlier step in the try block succeeded.
            reMap.put("typeByMedicalHistory", historyList);
            reMap.put("typeByChemicalCheck", chermicalList);
            reMap.put("typeByImagePathologic", imageList);
            reMap.put("typeByOtherCheck", otherList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only code 200 sends reMap. The 01 branch and the fallback both post 1055 with the server
        // message and zero args.
        if ("200".equals(result)) {
            Message msgWhat = handler.obtainMessage(
                    1054, reMap);
            handler.sendMessage(msgWhat);

        } else if ("01".equals(result)) {
            Message msgWhat = handler.obtainMessage(
                    1055, 0, 0, msg);
            handler.sendMessage(msgWhat);

        } else {
            Message msgWhat = handler.obtainMessage(
                    1055, 0, 0, msg);
            handler.sendMessage(msgWhat);

        }
    }

    @Override
    public String getPayloadParam() {
        JSONObject jsonObj1 = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        JSONObject jsonObj3 = new JSONObject();
        try {
            // Body shape: {servicecode, plant, data:{model:{id}}}. With no id set, put leaves the
            // key out and model is empty.
            jsonObj1.put("id", patientId);
            jsonObj2.put("model", jsonObj1);
            jsonObj3.put("servicecode", "IDoctorService_findPatientDetail");
            jsonObj3.put("plant", "ANDROID");
            jsonObj3.put("data", jsonObj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj3.toString();
    }

    public void setPatientId(String pid) {
        patientId = pid;
    }

    @Override
    public String getAttachValue() {
        return null;
    }
}
