/*
 * Builds a WeChat webpage share for a chat session from the activity's URL, title and description,
 * attaches the avatar as a compressed thumbnail, sends the request and finishes the activity; it
 * runs off the UI thread because the avatar is fetched over the network.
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

class WXSessionShareThread extends Thread {

    final WXShareActivity activity;

    WXSessionShareThread(WXShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = activity.shareUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage物体，填写标题、发送内容
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = activity.shareTitle;
        wxMediaMessage.description = activity.shareDesc;
        // If the download fails or the avatar cannot be decoded, thumbData is simply left unset
        // and the share is still sent without a thumbnail.
        try (InputStream in = new URL(activity.shareAvatar).openStream()) {
            Bitmap thumb = BitmapFactory.decodeStream(in);
            if (thumb != null) {
                wxMediaMessage.thumbData = WXShareActivity.bmpToByteArray(activity.compressBitmap(thumb), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The activity adds a timestamp to the "webpage" prefix to build this tag.
        req.transaction = activity.appendTimestamp("webpage"); // transaction字段用于唯一标识一个请求
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到聊天界面
        activity.wxApi.sendReq(req);

        // finish is called from this background thread right after sendReq, without waiting for
        // any reply.
        activity.finish();
    }
}
