/*
 * Offers two WeChat scenes in a list and sends one message built from the fields set beforehand,
 * so setShareImage or setShareText must come before the user picks a scene. The picked row index
 * selects the scene; share then checks for the WeChat app, builds an image or text message and
 * passes it to a WeChat API object created for the app id.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvator.doctor.R;
import com.zenvator.doctor.wxapi.WXContacts;

/**
 * Shares the QR card to WeChat, to a chat or to the moments: the card picture when one is set,
 * else the share text.
 */
public class QrShareDialog {

    private final Context context;
    private String shareText;
    private Bitmap shareImage;

    public QrShareDialog(Context context) {
        this.context = context;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareImage(Bitmap shareImage) {
        this.shareImage = shareImage;
    }

    public void show() {
        String[] scenes = {context.getString(R.string.share_wechat_session),
                context.getString(R.string.share_wechat_timeline)};
        new AlertDialog.Builder(context).setItems(scenes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 is the chat entry and any other row the moments entry, matching the order
                // of scenes above.
                share(which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
            }
        }).show();
    }

    private void share(int scene) {
        if (!WXContacts.isAvilible(context)) {
            Toast.makeText(context, R.string.weixin_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message;
        // An image wins over text when both are set; the text branch also copies the text into
        // description.
        if (shareImage != null) {
            message = new WXMediaMessage(new WXImageObject(shareImage));
        } else {
            WXTextObject text = new WXTextObject();
            text.text = shareText;
            message = new WXMediaMessage(text);
            message.description = shareText;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based tag sets this send apart from others: "qrcard" followed by the current
        // epoch milliseconds.
        req.transaction = "qrcard" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXContacts.appid);
        api.sendReq(req);
    }
}
