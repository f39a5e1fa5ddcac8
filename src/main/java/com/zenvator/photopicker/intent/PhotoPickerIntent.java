package com.zenvator.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.zenvator.photopicker.PhotoGridActivity;
import com.zenvator.photopicker.PickerType;

/**
 * Opens the picture picker. The chosen files' paths come back as the string list extra
 * "select_result".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoGridActivity.class);
    }

    public void setPickerType(PickerType type) {
        putExtra(PhotoGridActivity.EXTRA_PICKER_TYPE, type.name());
    }

    /** The most pictures a MULTI pick may choose. */
    public void setMaxCount(int maxCount) {
        putExtra(PhotoGridActivity.EXTRA_MAX_COUNT, maxCount);
    }

    /** No crop tool is on the device: a picture picked for a crop comes back whole. */
    public void setCrop(boolean crop) {
        putExtra(PhotoGridActivity.EXTRA_CROP, crop);
    }
}
