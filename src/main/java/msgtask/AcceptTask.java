package msgtask;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;

import dao.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Accepts a consultation (会诊) application; on success the message takes the code the server gives (accept when it gives none) and is stored.
 */
public class AcceptTask extends HttpRequest<Void> {

    private MsgBean msgBean;

    public AcceptTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    @Override
    public String getApiPath() {
        return "doctor/consultation/accept";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("bizId", msgBean.getBizId());
            json.put("msgId", msgBean.getMsgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        MessageManager.getInstance().applyResult(msgBean, reply, MsgBean.CODE_ACCEPT);
        return null;
    }
}
