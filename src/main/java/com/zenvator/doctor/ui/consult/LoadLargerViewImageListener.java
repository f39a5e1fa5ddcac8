/*
 * Drives the loading indicator of LoadLargerViewActivity from Universal Image Loader callbacks.
 * The indicator is shown when a load starts and hidden on each of the three ways a load can end,
 * so it never stays on after a cancel or a failure.
 */
package com.zenvator.doctor.ui.consult;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 大图
 */
class LoadLargerViewImageListener implements ImageLoadingListener {
	final LoadLargerViewActivity activity;

	LoadLargerViewImageListener(LoadLargerViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.layoutLoad.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		activity.layoutLoad.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		activity.layoutLoad.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.layoutLoad.setVisibility(View.VISIBLE);
	}
}
