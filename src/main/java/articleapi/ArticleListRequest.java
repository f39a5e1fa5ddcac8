/*
 * Loads a page of the doctor's own articles. The cursor fields start as "", so a fresh request
 * asks for the first page. setLastArticle moves the cursor to the last article shown, and
 * parseResult converts each element of data with ArticleRequest.article.
 */
package articleapi;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import model.ArticleItem;
import query.ArticleRequest;

/**
 * The doctor's own articles, newest first, 20 after the given last article (none: from the start).
 */
public class ArticleListRequest extends HttpRequest<List<ArticleItem>> {

    private String lastArticleId = "";
    private String lastCreateTime = "";

    public ArticleListRequest(Context context) {
        super(context);
    }

    /**
     * Pass the id and the creation time of the same article, the last one loaded. A null in either
     * drops that key from the body.
     */
    public void setLastArticle(String articleId, String createTime) {
        this.lastArticleId = articleId;
        this.lastCreateTime = createTime;
    }

    @Override
    public String getApiPath() {
        return "doctor/article/mine";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("lastArticleId", lastArticleId);
            pa.put("lastCreateTime", lastCreateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }

    @Override
    protected List<ArticleItem> parseResult(JSONObject reply) throws JSONException {
        List<ArticleItem> list = new ArrayList<ArticleItem>();
        JSONArray array = reply.optJSONArray("data");
        // A missing data array gives an empty list. An element that is not an object throws
        // JSONException and fails the whole page.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(ArticleRequest.article(array.getJSONObject(i)));
        }
        return list;
    }
}
