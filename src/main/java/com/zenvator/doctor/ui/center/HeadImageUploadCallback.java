/*
 * Upload callback for the avatar image that turns the server reply into messages for the
 * activity's handler: what -1 for success and what 0 for any failure.
 */
package com.zenvator.doctor.ui.center;

import android.os.Bundle;
import android.os.Message;

import com.zenvator.doctor.net.upload.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HeadImageUploadCallback implements UploadCallback {
    final EditHeadImageActivity activity;

    HeadImageUploadCallback(EditHeadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        // The error text goes as the message object; statusCode is not used.
        Message msg = new Message();
        msg.obj = errorMsg;
        msg.what = 0;
        activity.handler.sendMessage(msg);
        activity.uploadPending = false;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject obj = new JSONObject(responseBody);
            Bundle bundle = new Bundle();
            // optString yields an empty string when a key is absent, so a reply without
            // originalAvatar or avatar still counts as success.
            bundle.putString("originalAvatar", obj.optString("originalAvatar"));
            bundle.putString("avatar", obj.optString("avatar"));
            // Both values are added to the activity's own intent, which HeadImageHandler later
            // returns as the result.
            activity.intent.putExtras(bundle);
            Message msg = new Message();
            msg.obj = activity.intent;
            msg.what = -1;
            activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = new Message();
            // A reply that is not valid JSON posts the parser's message as what 0.
            msg.obj = e.getMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
        }
        // Runs whether or not the JSON parsed. When parsing fails, an error message is posted as what 0.
        activity.uploadPending = false;
    }
}
