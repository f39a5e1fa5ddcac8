/*
 * Receives JPush custom messages and registration callbacks. onMessage logs the message and passes
 * it to handleMessage. When push is not stopped, that method reads the JSON extras and posts a
 * PushEvent on the shared EventCenter for messages of type 1 that carry an id. onRegister stores
 * the registration id in ActionNames for later use.
 */
package com.zenvator.doctor.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenvator.doctor.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.LogUtils;

import config.ActionNames;

import org.json.JSONException;
import org.json.JSONObject;

import event.PushEvent;

import core.EventCenter;

public class PushMessageReceiver extends JPushMessageReceiver {

    private void handleMessage(Context context, CustomMessage customMessage) {
        //1.判断是否开启提示
        boolean checkOpen = JPushInterface.isPushStopped(context.getApplicationContext());
        if (checkOpen) return;

        try {
            JSONObject jsonObject = new JSONObject(customMessage.extra);
            String title = customMessage.message;
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.title_tw_tip);
            }
            String id = JsonUtils.getString(jsonObject, "id");
            // A missing msgType falls back to -1, so such messages never post an event.
            int msgType = JsonUtils.getInt(jsonObject, "msgType", -1);
            String sound = JsonUtils.getString(jsonObject, "sound");

            // Only type 1 with a non-empty id raises an event; the event carries just the context,
            // not the id or title.
            if (msgType == 1 && !TextUtils.isEmpty(id)) {
                PushEvent pushEvent = new PushEvent(context);
                EventCenter.getDefault().post(pushEvent);
            }

        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(getClass().getSimpleName(), "[onMessage] " + customMessage);
        handleMessage(context, customMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.e(getClass().getSimpleName(), "[onRegister] " + s);
        // Keeps the id from JPush so later code can fetch it from the ActionNames singleton.
        ActionNames.getInstance().setRegistrationId(s);
    }
}
