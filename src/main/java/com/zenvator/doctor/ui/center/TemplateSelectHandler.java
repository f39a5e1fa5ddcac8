/*
 * Handles results of loading the user's templates on the UI thread: for both 1005 and 1006 it
 * first hides the progress dialog, then 1005 passes the payload text to showTemplates and 1006
 * shows it as a toast.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class TemplateSelectHandler extends Handler {

    final TemplateSelectActivity activity;

    TemplateSelectHandler(TemplateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // 获取我的模板信息成功
                activity.dismissProgressDialog();
                activity.showTemplates(msg.obj.toString());
                break;
            case 1006:
                // 获取我的模板信息失败
                activity.dismissProgressDialog();
                activity.playShortToast("" + msg.obj.toString());
                break;
        }
    }
}
