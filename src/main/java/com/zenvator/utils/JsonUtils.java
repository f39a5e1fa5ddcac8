package com.zenvator.utils;

import org.json.JSONObject;

/** Lenient reads from a JSON object: a missing key (or null object) gives the default. */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }
}
