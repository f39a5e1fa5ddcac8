/*
 * Posts the doctor's reply to one leave message, then updates the local store. setParams supplies
 * the message pair and the reply text, and getParams builds the body from them. parseResult
 * returns the reply's data fields as a map, writes the reply text and time onto lyBean and saves
 * it. The stored LyBean is written only inside parseResult.
 */
package api;

import android.content.Context;

import com.zenvator.doctor.bean.db.LyBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import http.HttpRequest;
import config.ActionNames;

/**
 * Sends the doctor's reply to a patient's leave message. On success the leave message keeps the
 * reply (and the reply time the server gives, else now) in the local store; the reply's data comes
 * back as a map.
 */
public class LyReplyRequest extends HttpRequest<Map<String, Object>> {

    private MsgBean msgBean;
    private LyBean lyBean;
    private String replyContent;

    public LyReplyRequest(Context context) {
        super(context);
    }

    public void setParams(MsgBean msgBean, LyBean lyBean, String replyContent) {
        this.msgBean = msgBean;
        this.lyBean = lyBean;
        this.replyContent = replyContent;
    }

    @Override
    public String getApiPath() {
        return "leavemessage/doctor/reply";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // lyBean is dereferenced here, so setParams must have been given a non-null LyBean. A
            // null msgBean sends msgId as "".
            json.put("lyId", lyBean.getLyId());
            json.put("patientId", lyBean.getPatientId());
            json.put("msgId", msgBean == null ? "" : msgBean.getMsgId());
            json.put("replyContent", replyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Map<String, Object> parseResult(JSONObject reply) throws JSONException {
        Map<String, Object> result = new HashMap<String, Object>();
        JSONObject data = reply.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext();) {
                String key = keys.next();
                result.put(key, data.get(key));
            }
        }
        // replyTime is "" when data or its replyTime field is missing, and that makes the next
        // line fall back to the current time.
        String replyTime = data == null ? "" : data.optString("replyTime");
        lyBean.setReplyContent(replyContent);
        lyBean.setReplyTime(replyTime.isEmpty() ? DateUtils.formatDateTime(System.currentTimeMillis()) : replyTime);
        String userId = ActionNames.getInstance().getString("userId");
        // A bean not yet stored would be inserted as a new row. So rows with the same userId and
        // lyId are deleted first and the userId is stamped, leaving one stored copy. A bean that
        // is already stored is updated in place by save.
        if (!lyBean.isSaved()) {
            for (LyBean old : LitePal.where("userId=? and lyId=?", userId, lyBean.getLyId()).find(LyBean.class)) {
                old.delete();
            }
            lyBean.setUserId(userId);
        }
        lyBean.save();
        return result;
    }
}
