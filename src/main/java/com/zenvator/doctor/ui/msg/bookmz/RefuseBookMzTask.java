/*
 * Sends a refusal with its reason to facediagnose/doctor/refuse and, when the booking came from a
 * message, stores it locally as refused. setParams must run first, because getParams reads mzBean
 * unchecked. On reply, parseResult writes state 2, the server's result (empty when the reply has
 * no data object) and the current time, after removing earlier rows of the same user and mzId.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import http.HttpRequest;
import config.ActionNames;

/**
 * Refuses a patient's face-diagnosis (面诊) booking request with a reason. On success the booking is stored refused (state 2) with the result the server gives.
 */
public class RefuseBookMzTask extends HttpRequest<Void> {

    private MsgBean msgBean;
    private MzBean mzBean;
    private String reason;

    public RefuseBookMzTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, MzBean mzBean, String reason) {
        this.msgBean = msgBean;
        this.mzBean = mzBean;
        this.reason = reason;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/refuse";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // A booking without an id is sent with an empty mzId, so the key is never left out.
            json.put("mzId", mzBean.getMzId() == null ? "" : mzBean.getMzId());
            json.put("patientId", mzBean.getPatientId());
            json.put("msgId", msgBean == null ? "" : msgBean.getMsgId());
            json.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        // A refusal not tied to a message leaves the local table untouched.
        if (msgBean == null) {
            return null;
        }
        JSONObject data = reply.optJSONObject("data");
        mzBean.setState(2);
        mzBean.setResult(data == null ? "" : data.optString("result"));
        // handleTime records when the doctor answered, taken from the device clock.
        mzBean.setHandleTime(DateUtils.formatDateTime(System.currentTimeMillis()));
        String userId = ActionNames.getInstance().getString("userId");
        for (MzBean old : LitePal.where("userId=? and mzId=?", userId, mzBean.getMzId()).find(MzBean.class)) {
            old.delete();
        }
        mzBean.setUserId(userId);
        mzBean.save();
        return null;
    }
}
