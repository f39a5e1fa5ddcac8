package tasks;

import android.content.Context;

import com.zenvator.doctor.bean.db.MsgBean;

import dao.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Takes on (or, with refuse, declines with a remark) a report-reading (报告解读) request; on success the message takes the code the server gives (accepted/refused when it gives none) and is stored.
 */
public class ReportReadTask extends HttpRequest<Void> {

    private final boolean refuse;
    private MsgBean msgBean;
    private String remark;

    public ReportReadTask(Context context, boolean refuse) {
        super(context);
        this.refuse = refuse;
    }

    public void submit(MsgBean msgBean, String remark) {
        this.msgBean = msgBean;
        this.remark = remark;
    }

    @Override
    public String getApiPath() {
        return "doctor/reportRead/deal";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("bizId", msgBean.getBizId());
            json.put("msgId", msgBean.getMsgId());
            json.put("state", refuse ? "2" : "1");
            json.put("remark", remark);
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
