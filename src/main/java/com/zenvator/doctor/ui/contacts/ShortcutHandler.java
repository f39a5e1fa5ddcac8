/*
 * Manages a shortcut for the displayed doctor. 1124 adds one from the doctor's name, id,
 * doctorImid and headPicture, passing the disc-cached avatar file's path. 1125 removes the
 * shortcut for the given status, then posts 1124 with the same status to activity.popupHandler.
 * 1005 opens the VIP info screen.
 */
package com.zenvator.doctor.ui.contacts;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ShortcutUtils;

import java.io.File;

/**
 * 添加快捷方式
 */
class ShortcutHandler extends Handler {
    final DoctorInfoActivity activity;

    ShortcutHandler(DoctorInfoActivity doctorInfoActivity) {
        activity = doctorInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1124:
                Logger.logInfo("DoctorInfo", "dev==================== CREATE_SHORTCUT !!!");
                String url = MobileMedicalApplication.getInstance().getAvatarUrl(activity.headPicture, "", 1);
                File file = ImageLoader.getInstance().getDiscCache().get(url);
                String imgPath = file.getAbsolutePath();
                String status = msg.obj.toString();
                ShortcutUtils.addShortcut(activity.context, "1", status,
                        R.drawable.app_icon, activity.doctorName, activity.doctorId, activity.doctorImid, activity.headPicture, imgPath);
                activity.playShortToast(activity.getString(R.string.added));
                break;
            case 1125:
                status = msg.obj.toString();
                ShortcutUtils.removeShortcut(activity.context, status);
                // A new Message is needed because the Looper recycles msg once this dispatch
                // returns, and resending a message that is still in use throws; only its obj, the
                // status, is carried over.
                Message message = new Message();
                message.what = 1124;
                message.obj = msg.obj;
                activity.popupHandler.sendMessage(message);
                break;
            case 1005:
                activity.openVipInfoActivity();
                break;
        }
    }
}
