/*
 * Requests the ways to pay for a business type and organisation, and maps each "data" entry to a
 * PayTypeBean. While doing so it also writes each type's id into the ActionNames store under its
 * name. Later lookups by name therefore depend on this request having parsed at least once. The
 * returned list keeps the server's order.
 */
package payrequest;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import config.ActionNames;
import model.PayTypeBean;

/**
 * The ways to pay for a business type (0 recharge) and organisation. Each type's id is kept under
 * its name, where the pay screens look it up (ActionNames.getPayTypeId).
 */
public class PayTypeListRequest extends HttpRequest<List<PayTypeBean>> {

    private int bizType;
    private String orgId;

    public PayTypeListRequest(Context context) {
        super(context);
    }

    public void setParams(int bizType, String orgId) {
        this.bizType = bizType;
        this.orgId = orgId;
    }

    @Override
    public String getApiPath() {
        return "pay/payType/list";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("bizType", bizType);
            pa.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<PayTypeBean> parseResult(JSONObject reply) throws JSONException {
        List<PayTypeBean> list = new ArrayList<PayTypeBean>();
        JSONArray array = reply.optJSONArray("data");
        // The null test sits in the loop condition, so a reply without a "data" array yields an
        // empty list instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws JSONException when an entry is not an object, which fails the
            // whole parse.
            PayTypeBean bean = JsonBeanMapper.jsonToObject(array.getJSONObject(i), PayTypeBean.class);
            // A name seen twice is overwritten, so the last entry wins: ids 3 then 7 under one
            // name leave 7. Entries stored before a failing entry stay in the store even though no
            // list is returned.
            ActionNames.getInstance().putInt(bean.getPayType(), bean.getPayTypeId());
            list.add(bean);
        }
        return list;
    }
}
