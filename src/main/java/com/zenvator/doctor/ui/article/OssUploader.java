package com.zenvator.doctor.ui.article;

import android.content.Context;
import android.util.Base64;

import com.zenvator.doctor.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import http.HttpRequest;

/**
 * Keeps the article editor's files (HTML bodies, covers, pictures) as objects on the file service
 * under the paths the editor chooses, and reads them back. Each call ends in one callback on the
 * main thread: onSuccess with the object's path (and, for a download, its bytes), onFailure with
 * the service's code, or onError with a message when the file could not be read or sent.
 */
public class OssUploader {

    public interface OssCallback {
        void onSuccess(String path, byte[] data);

        void onFailure(String code);

        void onError(String message);
    }

    private final Context context;

    public OssUploader(Context context) {
        this.context = context;
    }

    /** Stores data under path. */
    public void upload(final String path, final byte[] data, final OssCallback callback) {
        ObjectRequest request = new ObjectRequest(context, "oss/upload", path, data);
        request.setCallback(new HttpRequest.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(String code, String message, JSONObject reply) {
                callback.onSuccess(path, data);
            }

            @Override
            public void onFailure(String code, String message, int errorCode) {
                report(code, message, errorCode, callback);
            }
        });
        request.execute(false);
    }

    /** Stores the local file localPath under path. */
    public void uploadFile(String path, String localPath, OssCallback callback) {
        byte[] data;
        try {
            data = read(localPath);
        } catch (IOException e) {
            callback.onError(e.getMessage());
            return;
        }
        upload(path, data, callback);
    }

    /** Stores each local file under a new "articlePic/" path; the callback hears of each one. */
    public void uploadFiles(List<String> localPaths, OssCallback callback) {
        for (String localPath : localPaths) {
            uploadFile("articlePic/" + Md5Utils.md5Hex("img" + System.currentTimeMillis() + localPath), localPath, callback);
        }
    }

    /** Reads the object at path. */
    public void download(final String path, final OssCallback callback) {
        ObjectRequest request = new ObjectRequest(context, "oss/download", path, null);
        request.setCallback(new HttpRequest.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(String code, String message, JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                callback.onSuccess(path, Base64.decode(data == null ? "" : data.optString("content"), Base64.NO_WRAP));
            }

            @Override
            public void onFailure(String code, String message, int errorCode) {
                report(code, message, errorCode, callback);
            }
        });
        request.execute(false);
    }

    /** A reply from the service is a failure with its code; no reply at all (no network, HTTP error) an error. */
    private static void report(String code, String message, int errorCode, OssCallback callback) {
        if (String.valueOf(errorCode).equals(code) && errorCode < 1000) {
            callback.onError(message);
        } else {
            callback.onFailure(code);
        }
    }

    private static byte[] read(String localPath) throws IOException {
        InputStream in = new FileInputStream(localPath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** One object call: the object's key and, for an upload, its content. */
    private static class ObjectRequest extends HttpRequest<JSONObject> {
        private final String apiPath;
        private final String objectKey;
        private final byte[] content;

        ObjectRequest(Context context, String apiPath, String objectKey, byte[] content) {
            super(context);
            this.apiPath = apiPath;
            this.objectKey = objectKey;
            this.content = content;
        }

        @Override
        public String getApiPath() {
            return apiPath;
        }

        @Override
        public String getParams() {
            JSONObject pa = new JSONObject();
            try {
                pa.put("objectKey", objectKey);
                if (content != null) {
                    pa.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return pa.toString();
        }

        @Override
        protected JSONObject parseResult(JSONObject reply) {
            return reply;
        }
    }
}
