/*
 * Loads a doctor's practice institutions: the current one, one under review and past ones.
 * doctorId, set through handleResponse, picks the mode. When it is empty, the request goes to the
 * own-info path with no parameters; otherwise it goes to the others-info path with the id.
 * onSuccess gathers PracticeBean objects into a map keyed by firstPractice, inReview and
 * otherPractice and posts it as 1005, while server and parse failures post text as 0X3EE.
 */
package com.zenvator.doctor.request;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.R;
import com.zenvator.doctor.net.JsonRequest;
import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：《执业信息》
 */
public class PracticeInstitutionRequest extends JsonRequest {

    private Context context;

    private Handler handler;

    /**
     * Drives three choices: getApiPath, getParams and the inReview parsing in onSuccess each test
     * it with ScreenUtils.isEmpty.
     */
    private  String doctorId;

    public PracticeInstitutionRequest(Context context, Handler handler) {
        super(handler, context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public String getApiPath() {
        return ScreenUtils.isEmpty((CharSequence) doctorId) ? "doctor/myinfo/prainstitutions" : "doctor/othersinfo/prainstitutions";
    }

    @Override
    protected void onError(int i, String s) {
        // Error text that ScreenUtils.isEmpty reports as empty is replaced by the connect_faile
        // string.
        handler.sendMessage(handler.obtainMessage(0X3EE, ScreenUtils.isEmpty((CharSequence) s) ? context.getString(R.string.connect_faile) : s));
    }

    @Override
    protected void onSuccess(final String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.optString("code");
            if ("000000".equals(code)) {
                Map<String, Object> data = new HashMap<>();
                String value = jsonObject.optString("data");
                // An empty data value skips parsing, so an empty map still goes out as 1005.
                if (!ScreenUtils.isEmpty((CharSequence) value)) {

                    JSONObject obj = new JSONObject(value);

                    //目前
                    JSONObject now = obj.optJSONObject("firstPractice");
                    PracticeBean nowPractice = new PracticeBean();
                    nowPractice.setSecLevelName(now.optString("secLevelName"));
                    nowPractice.setOneLevelName(now.optString("oneLevelName"));
                    nowPractice.setOneLevelId(now.optString("oneLevelId"));
                    nowPractice.setSecLevelId(now.optString("secLevelId"));
                    data.put("firstPractice", nowPractice);

                    // The under-review entry is read only in own-info mode and is kept only when
                    // its oneLevelId is non-empty; otherwise the map has no inReview key.
                    if (ScreenUtils.isEmpty((CharSequence) doctorId)) {
                        JSONObject apply = obj.optJSONObject("inReview");
                        String oneLevelId = apply == null ? "" : apply.optString("oneLevelId");
                        if (!ScreenUtils.isEmpty((CharSequence) oneLevelId)) {
                            PracticeBean applyPractice = new PracticeBean();
                            applyPractice.setSecLevelName(apply.optString("secLevelName"));
                            applyPractice.setOneLevelName(apply.optString("oneLevelName"));
                            applyPractice.setOneLevelId(oneLevelId);
                            applyPractice.setSecLevelId(apply.optString("secLevelId"));
                            data.put("inReview", applyPractice);
                        }
                    }

                    //历史
                    List<PracticeBean> historyList = new ArrayList<>();
                    JSONArray array = obj.optJSONArray("otherPractice");
                    JSONObject item;
                    // The null check in the loop condition lets a missing otherPractice array
                    // yield an empty list, which is still put in the map.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        item = array.optJSONObject(i);
                        PracticeBean history = new PracticeBean();
                        history.setSecLevelName(item.optString("secLevelName"));
                        history.setOneLevelName(item.optString("oneLevelName"));
                        history.setOneLevelId(item.optString("oneLevelId"));
                        history.setSecLevelId(item.optString("secLevelId"));
                        historyList.add(history);
                    }
                    data.put("otherPractice", historyList);
                }
                handler.sendMessage(handler.obtainMessage(1005, data));

            } else {
                // Server failure text comes from "message".
                String msg = jsonObject.optString("message");
                handler.sendMessage(handler.obtainMessage(0X3EE, msg));
            }

        } catch (JSONException e) {
            // A parse failure posts connect_faile, so the handler still gets a reply.
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(0X3EE, context.getString(R.string.connect_faile)));
        }
    }

    @Override
    public String getParams() {
        JSONObject params = new JSONObject();
        // Own-info requests send {}; requests for others send {"doctorId": id}.
        if (!ScreenUtils.isEmpty((CharSequence) doctorId)) {
            try {
                params.put("doctorId", doctorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params.toString();
    }

    /**
     * Stores the id that switches the mode. Call it before the request is built and before the
     * reply arrives, since getApiPath, getParams and onSuccess all read it.
     */
    public void handleResponse(String doctorId) {
        this.doctorId = doctorId;
    }
}
