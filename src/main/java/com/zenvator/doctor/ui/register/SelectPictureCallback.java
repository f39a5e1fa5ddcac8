/*
 * Receives the picture upload outcome for SelectPictureActivity. On success it parses the JSON
 * reply, returns its "path" value under "data" through reloadIntent with RESULT_OK, and closes.
 * Upload and parse errors are both shown as a long toast on the UI thread.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.os.Bundle;

import com.zenvator.doctor.net.upload.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SelectPictureCallback implements UploadCallback {
    final SelectPictureActivity activity;

    SelectPictureCallback(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int id, String message) {
        // runOnUiThread makes the dialog and toast work happen on the UI thread whatever thread
        // calls onError.
        activity.runOnUiThread(new ErrorToastRunnable(this, message));
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject object = new JSONObject(result);
            Bundle b = new Bundle();
            // optString yields an empty string when "path" is missing, so such a reply still
            // finishes with an empty path.
            b.putString("data", object.optString("path"));
            activity.reloadIntent.putExtras(b);
            activity.setResult(Activity.RESULT_OK, activity.reloadIntent);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON is reported with the parse exception's message.
            activity.runOnUiThread(new ErrorToastRunnable(this, e.getMessage()));
        }
    }
}
