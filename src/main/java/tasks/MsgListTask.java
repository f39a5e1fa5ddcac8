package tasks;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;
import dao.MessageManager;

/**
 * Fetches the doctor's business messages of one type and stores them in the local message store
 * (MessageManager); the screens then read their rows from the store, so the request gives no data.
 */
public class MsgListTask extends HttpRequest<Void> {

    private final int bizType;

    public MsgListTask(Context context, int bizType) {
        super(context);
        this.bizType = bizType;
    }

    @Override
    public String getApiPath() {
        return "doctor/message/msgList";
    }

    @Override
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgBiztype", bizType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Void parseResult(JSONObject reply) throws JSONException {
        JSONArray list = reply.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (!item.has("msgBiztype")) {
                item.put("msgBiztype", bizType);
            }
            MessageManager.getInstance().store(item);
        }
        return null;
    }
}
