/*
 * Reacts to template-setting results on the UI thread, hiding the progress dialog for each known
 * code before using the text in msg.obj.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class TemplateSettingHandler extends Handler {

    final TemplatSettingActicity activity;

    TemplateSettingHandler(TemplatSettingActicity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // 获取我的模板信息成功
                activity.dismissProgressDialog();
                activity.loadTemplates(msg.obj.toString());
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast("" + msg.obj.toString());
                break;
            // Code 1030 shows its message and closes the screen, while 1006 and 1031 only show the
            // message and leave the screen open.
            case 1030:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.finish();
                break;
            case 1031:
                activity.dismissProgressDialog();
                activity.playShortToast("" + msg.obj.toString());
                break;
            // Unknown codes are ignored, and any progress dialog stays on screen.
            default:
                break;
        }
    }
}
