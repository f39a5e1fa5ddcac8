/*
 * Saves an article. Whether it is new is fixed in the constructor, the article and mode come from
 * setItem, and getParams flattens the item, its columns and its icd entries into one body. The
 * reply's data object is parsed by ArticleRequest.article, so the caller gets back an ArticleItem
 * built from the server's reply rather than the one it sent.
 */
package requests;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;
import model.ArticleItem;
import model.ColumnItem;
import model.IcdItem;
import query.ArticleRequest;

/**
 * Creates (isNew) or updates one of the doctor's articles. mode 1 submits it for review; the
 * other modes keep it a draft.
 */
public class ArticleSaveRequest extends HttpRequest<ArticleItem> {

    /**
     * Decides the articleId sent: a new article always sends "", even if the item already carries
     * an id.
     */
    private final boolean isNew;
    private ArticleItem item;
    private int mode;

    public ArticleSaveRequest(Context context, boolean isNew) {
        super(context);
        this.isNew = isNew;
    }

    public void setItem(ArticleItem item, int mode) {
        this.item = item;
        this.mode = mode;
    }

    @Override
    public String getApiPath() {
        return "doctor/article/save";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("articleId", isNew ? "" : item.getArticleId());
            // mode goes out as a string, e.g. 1 is sent as "1".
            pa.put("mode", String.valueOf(mode));
            pa.put("title", item.getTitle());
            pa.put("desc", item.getDesc());
            pa.put("content", item.getContent());
            pa.put("bigPicture", item.getBigPicture());
            // wordsCount is sent as the item holds it; nothing here counts it from content.
            pa.put("wordsCount", item.getWordsCount());
            JSONArray columns = new JSONArray();
            // A null column or icd list sends an empty array rather than leaving the key out.
            if (item.getColumnList() != null) {
                for (ColumnItem column : item.getColumnList()) {
                    columns.put(new JSONObject().put("columnId", column.getColumnId()).put("columnName", column.getColumnName()));
                }
            }
            pa.put("columnList", columns);
            JSONArray icds = new JSONArray();
            if (item.getIcdList() != null) {
                for (IcdItem icd : item.getIcdList()) {
                    icds.put(new JSONObject().put("icdId", icd.getIcdId()).put("icdName", icd.getIcdName()));
                }
            }
            pa.put("icdList", icds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected ArticleItem parseResult(JSONObject reply) throws JSONException {
        // Throws JSONException when data is missing or not an object, rather than returning null.
        return ArticleRequest.article(reply.getJSONObject("data"));
    }
}
