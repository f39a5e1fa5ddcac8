package msgtask;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;

import dao.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Replies to a consultation (会诊) application with the doctor's intention; on success the message takes the code the server gives (reply when it gives none) and is stored.
 */
public class ReplyTask extends HttpRequest<Void> {

    private MsgBean msgBean;
    private String content;

    public ReplyTask(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, String content) {
        this.msgBean = msgBean;
        this.content = content;
    }

    @Override
    public String getApiPath() {
        return "doctor/consultation/reply";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("bizId", msgBean.getBizId());
            json.put("msgId", msgBean.getMsgId());
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) {
        MessageManager.getInstance().applyResult(msgBean, reply, MsgBean.CODE_REPLY);
        return null;
    }
}
