/*
 * Resizes a thumbnail ImageView once ImageLoader delivers its bitmap, using the width and height
 * carried in the name parts split by loadThumbnail. Start, failure and cancel do nothing, so after
 * a failure the view keeps the wrap-content size from applyLayout and the failure placeholder.
 */
package com.zenvator.doctor.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenvator.doctor.utils.ScreenUtils;

class ThumbnailLoadListener implements ImageLoadingListener {
    final MessageBoardDetailAdapter adapter;
    final String[] nameParts;
    final ImageView imageView;

    ThumbnailLoadListener(MessageBoardDetailAdapter adapter, String[] strings, ImageView imageView) {
        this.adapter = adapter;
        this.nameParts = strings;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * For parts img, 300, 200 the view becomes scaleByWidth(300) by scaleByHeight(200), and a
     * non-numeric part throws NumberFormatException here; FIT_XY then stretches the bitmap to that
     * box whatever its own aspect ratio.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 调整视图大小适合上传图片大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleByWidth(Integer.parseInt(this.nameParts[1])), ScreenUtils.scaleByHeight(Integer.parseInt(this.nameParts[2])));
        layoutParams.setMargins(0, 0, 0, ScreenUtils.scaleByHeight(20));
        this.imageView.setLayoutParams(layoutParams);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
