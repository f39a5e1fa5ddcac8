package com.zenvator.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.zenvator.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/** Opens pictures full screen, one page each: a list of paths or URLs, or one URL. */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    public void setPhotoUrl(String url) {
        ArrayList<String> one = new ArrayList<String>();
        one.add(url);
        setPhotoPaths(one);
    }

    /** The page shown first. */
    public void setCurrentItem(int index) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT, index);
    }

    /** Editable: the pictures can be removed, and the rest come back as the "photos" extra. */
    public void setEditable(boolean editable) {
        putExtra(PhotoPreviewActivity.EXTRA_EDITABLE, editable);
    }
}
