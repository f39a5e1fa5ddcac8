/*
 * Crop button handler. It takes the cropped bitmap from the image view, saves it with the current
 * rotation and starts the avatar upload from the saved file.
 */
package com.zenvator.doctor.ui.center;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zenvator.doctor.R;

class HeadImageCropClickListener implements View.OnClickListener {
    final EditHeadImageActivity activity;

    HeadImageCropClickListener(EditHeadImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        Bitmap bMap = activity.imageView.getCutBitmap();
        // A null crop does nothing.
        if (bMap != null) {
            String path = activity.saveBitmap(bMap, activity.rotation);
            System.out.println("dbg===================path=" + path);
            // uploadPending is set before uploadHead, and HeadImageUploadCallback clears it on
            // both success and error. An empty path shows a toast asking the user to pick a
            // picture.
            if (!TextUtils.isEmpty(path)) {
                activity.uploadPending = true;
                activity.uploadHead(path);
            } else {
                activity.playShortToast(R.string.please_select_picture_toast);
            }
        }
    }
}
