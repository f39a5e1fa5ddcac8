package orgapi;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.bean.NoticeMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The notices an organisation sent to its doctors, as messages (msgId, createTime, ...) whose content
 * (msgContent, a JSON text) is the notice: noticeId, noticeName, orgId.
 */
public class OrgNoticeRequest extends HttpRequest<List<MsgBean>> {

    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public OrgNoticeRequest(Context context) {
        super(context);
    }

    @Override
    public String getApiPath() {
        return "org/notice/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<MsgBean> parseResult(JSONObject reply) throws JSONException {
        List<MsgBean> list = JsonBeanMapper.jsonToList(reply.optJSONArray("data"), MsgBean.class);
        for (int i = 0; i < list.size(); i++) {
            // the notice (noticeId, noticeName, orgId) is the message's content
            String content = reply.getJSONArray("data").getJSONObject(i).optString("msgContent", "{}");
            list.get(i).setMsgContentObj(JsonBeanMapper.jsonToObject(new JSONObject(content), NoticeMsgContent.class));
        }
        return list;
    }
}
