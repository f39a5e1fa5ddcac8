package msgtask;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;

import dao.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Refuses a consultation (会诊) application with a reason; on success the message takes the code the server gives (refuse when it gives none) and is stored.
 */
public class RefuseTask extends HttpRequest<Void> {

    private MsgBean msgBean;
    private String reason;

    public RefuseTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, String reason) {
        this.msgBean = msgBean;
        this.reason = reason;
    }

    @Override
    public String getApiPath() {
        return "doctor/consultation/refuse";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("bizId", msgBean.getBizId());
            json.put("msgId", msgBean.getMsgId());
            json.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        MessageManager.getInstance().applyResult(msgBean, reply, MsgBean.CODE_REFUSE);
        return null;
    }
}
