package tasks;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Asks whether a patient's face-diagnosis (面诊) booking request can still be taken on; a failure
 * code tells it was handled or withdrawn meanwhile.
 */
public class BookMzHandleTask extends HttpRequest<Void> {

    private MsgBean msgBean;
    private MzBean mzBean;

    public BookMzHandleTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, MzBean mzBean) {
        this.msgBean = msgBean;
        this.mzBean = mzBean;
    }

    @Override
    public String getApiPath() {
        return "facediagnose/doctor/checkApply";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("mzId", mzBean.getMzId());
            json.put("patientId", mzBean.getPatientId());
            json.put("msgId", msgBean == null ? "" : msgBean.getMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
