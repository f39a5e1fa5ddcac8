/*
 * Shares the activity's webpage to the WeChat timeline instead of a chat: it fills in the URL,
 * title and description, adds the avatar as a compressed thumbnail, sends the request and finishes
 * the activity, all off the UI thread.
 */
package com.zenvator.doctor.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class WXTimelineShareThread extends Thread {

    final WXShareActivity activity;

    WXTimelineShareThread(WXShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = activity.shareUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObject);
        wxMediaMessage.title = activity.shareTitle;
        wxMediaMessage.description = activity.shareDesc;
        // try-with-resources closes the avatar stream; on an IOException or a null decode, the
        // request goes out without a thumbnail.
        try (InputStream avatarStream = new URL(activity.shareAvatar).openStream()) {
            Bitmap thumb = BitmapFactory.decodeStream(avatarStream);
            if (thumb != null) {
                wxMediaMessage.thumbData = WXShareActivity.bmpToByteArray(activity.compressBitmap(thumb), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This uses the same "webpage"-prefixed transaction as the session share; the scene field
        // is the only difference between the two threads.
        req.transaction = activity.appendTimestamp("webpage");
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;// 分享到朋友圈
        activity.wxApi.sendReq(req);

        activity.finish();
    }
}
