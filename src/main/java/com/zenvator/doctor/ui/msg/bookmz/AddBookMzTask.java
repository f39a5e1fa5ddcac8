/*
 * Sends a face-diagnosis booking (time, place, remark, booking type, org id) to
 * facediagnose/doctor/doSave and, when the booking answers a message, keeps a local copy.
 * setParams must run before the request is built, because getParams reads mzBean with no null
 * check. On reply, parseResult marks that MzBean as taken on. It stamps the bean with the server's
 * result and the current time, then replaces any stored row of the same user and mzId.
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
 * Books the face-diagnosis (面诊) (time, place, remark) for a patient, or for a patient's booking request when it comes from a message. On success a booking from a message is stored taken on (state 1) with the result the server gives.
 */
public class AddBookMzTask extends HttpRequest<Void> {

    private MsgBean msgBean;
    private MzBean mzBean;
    private String orgId;

    public AddBookMzTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, MzBean mzBean, String orgId) {
        this.msgBean = msgBean;
        this.mzBean = mzBean;
        this.orgId = orgId;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/doSave";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // A null id is sent as an empty string, so the mzId key is always present in the body.
            json.put("mzId", mzBean.getMzId() == null ? "" : mzBean.getMzId());
            json.put("patientId", mzBean.getPatientId());
            // Without a message, the id is sent empty, and parseResult then writes nothing to the
            // local table.
            json.put("msgId", msgBean == null ? "" : msgBean.getMsgId());
            json.put("faceTime", mzBean.getFaceTime());
            json.put("isHour", mzBean.getIsHour());
            json.put("address", mzBean.getAddress());
            json.put("remark", mzBean.getRemark());
            json.put("bookType", mzBean.getBookType());
            json.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        if (msgBean == null) {
            return null;
        }
        JSONObject data = reply.optJSONObject("data");
        mzBean.setState(1);
        // A reply without a data object stores an empty result instead of failing.
        mzBean.setResult(data == null ? "" : data.optString("result"));
        mzBean.setHandleTime(DateUtils.formatDateTime(System.currentTimeMillis()));
        String userId = ActionNames.getInstance().getString("userId");
        // Earlier rows of this user and mzId are deleted before saving, which keeps one local row
        // per booking; without this, each repeat would add a duplicate.
        for (MzBean old : LitePal.where("userId=? and mzId=?", userId, mzBean.getMzId()).find(MzBean.class)) {
            old.delete();
        }
        mzBean.setUserId(userId);
        mzBean.save();
        return null;
    }
}
