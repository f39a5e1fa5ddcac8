package requests;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpRequest;

/**
 * Acts on one of the doctor's own articles as its state calls for: a draft is deleted, an article
 * returned with a note is submitted again for review.
 */
public class ArticleOperationRequest extends HttpRequest<Void> {

    private String articleId;

    public ArticleOperationRequest(Context context) {
        super(context);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getApiPath() {
        return "doctor/article/operate";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa.toString();
    }
}
