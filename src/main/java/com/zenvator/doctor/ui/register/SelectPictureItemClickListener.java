/*
 * Returns the clicked picture's path only when SelectPictureActivity was opened from
 * "CaptureActivity". From any other source the click is consumed and nothing happens.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.adapter.PictureClickCallback;

class SelectPictureItemClickListener implements PictureClickCallback {
    final SelectPictureActivity activity;

    SelectPictureItemClickListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPictureClick(View v, int position) {
        if ("CaptureActivity".equals(activity.fromSource)) {
            // The adapter item's string form is used as the path and returned under "bitmapPath"
            // with RESULT_OK.
            String path = activity.adapter.getItem(position).toString();
            Intent data = new Intent();
            data.putExtra("bitmapPath", path);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        // true is returned in every case.
        return true;
    }

}
