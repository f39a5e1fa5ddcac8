/*
 * Builds the body for adding a platform package. The four scalar fields go in as given, and each
 * PackItem in typeList becomes a {type, count} object inside a typeList array. setParams has to be
 * called before getParams, and the request yields Void.
 */
package request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import bean.PlatPackage;
import http.HttpRequest;

/**
 * Adds a platform package (the package screen's request under this name): type, name, price, end
 * time and the services it holds with their counts.
 */
public class OssUploader extends HttpRequest<Void> {

    private String packType;
    private String packName;
    private String packPrice;
    private String endTime;
    private List<PlatPackage.PackItem> typeList;

    public OssUploader(Context context) {
        super(context);
    }

    public void setParams(String packType, String packName, String packPrice, String endTime,
            List<PlatPackage.PackItem> typeList) {
        this.packType = packType;
        this.packName = packName;
        this.packPrice = packPrice;
        this.endTime = endTime;
        this.typeList = typeList;
    }

    @Override
    public String getApiPath() {
        return "doctor/platpackage/add";
    }

    @Override
    public String getParams() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("packType", packType);
            pa.put("packName", packName);
            pa.put("packPrice", packPrice);
            pa.put("endTime", endTime);
            JSONArray types = new JSONArray();
            // typeList must be non-null: a null list throws NullPointerException here, which the
            // JSONException catch does not handle. An empty list sends an empty array.
            for (PlatPackage.PackItem item : typeList) {
                types.put(new JSONObject().put("type", item.getType()).put("count", item.getCount()));
            }
            pa.put("typeList", types);
        } catch (JSONException e) {
            // On a JSONException the partly built object is still returned, so the body may lack
            // the keys after the failing put.
            e.printStackTrace();
        }
        return pa.toString();
    }
}
