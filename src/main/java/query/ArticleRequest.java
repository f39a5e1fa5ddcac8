/*
 * Fetches one article by id and kind, and turns the reply's "data" object into an ArticleItem. The
 * conversion is done by the public static article method, which other requests can call on their
 * own JSON. The mapper fills the plain fields, then the column and disease lists are built entry
 * by entry and set on the item, replacing whatever the mapper had put there.
 */
package query;

import android.content.Context;

import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import http.HttpRequest;
import model.ArticleItem;
import model.ColumnItem;
import model.IcdItem;

/**
 * One of the doctor's own articles in full: cover, title, content path, columns and diseases.
 * Also reads the article shape for the other article requests.
 */
public class ArticleRequest extends HttpRequest<ArticleItem> {

    /**
     * Fixed at construction, so one instance always asks for the same article kind.
     */
    private final int type;
    private String articleId;

    /** type: the article kind asked for (0 text, 1 video). */
    public ArticleRequest(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getApiPath() {
        return "doctor/article/get";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("articleId", articleId);
            pa.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected ArticleItem parseResult(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so the
        // parse fails instead of returning null.
        return article(reply.getJSONObject("data"));
    }

    /**
     * Both lists end up non-null: a missing "columnList" or "icdList" gives an empty list.
     */
    public static ArticleItem article(JSONObject json) {
        ArticleItem item = JsonBeanMapper.jsonToObject(json, ArticleItem.class);
        ArrayList<ColumnItem> columns = new ArrayList<ColumnItem>();
        JSONArray array = json.optJSONArray("columnList");
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to the mapper unchanged.
            columns.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), ColumnItem.class));
        }
        // This is set after the mapper has run, so this list replaces any column list the mapper
        // produced from the same JSON.
        item.setColumnList(columns);
        ArrayList<IcdItem> icds = new ArrayList<IcdItem>();
        array = json.optJSONArray("icdList");
        for (int i = 0; array != null && i < array.length(); i++) {
            icds.add(JsonBeanMapper.jsonToObject(array.optJSONObject(i), IcdItem.class));
        }
        item.setIcdList(icds);
        return item;
    }
}
