package request;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;
import dao.MessageManager;

/**
 * Accepts or refuses (with a reason) a patient's follow-up (随访) application message. On success the message
 * takes the code the server gives (accepted 0000002 / refused 0000001 when it gives none) and is
 * stored.
 */
public class HandleSzMsgRequest extends HttpRequest<Void> {

    private MsgBean msgBean;
    private boolean refuse;
    private String reason;

    public HandleSzMsgRequest(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, boolean refuse, String reason) {
        this.msgBean = msgBean;
        this.refuse = refuse;
        this.reason = reason;
    }

    @Override
    public String getApiPath() {
        return "doctor/followUp/dealApply";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("bizId", msgBean.getBizId());
            json.put("msgId", msgBean.getMsgId());
            json.put("state", refuse ? "2" : "1");
            json.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        MessageManager.getInstance().applyResult(msgBean, reply, refuse ? MsgBean.CODE_REFUSE : MsgBean.CODE_ACCEPT);
        return null;
    }
}
