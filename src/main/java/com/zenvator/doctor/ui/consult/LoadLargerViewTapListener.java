/*
 * Closes LoadLargerViewActivity when the user taps anywhere on the photo, so a single tap
 * dismisses the full-size viewer.
 */
package com.zenvator.doctor.ui.consult;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图
 */
class LoadLargerViewTapListener implements PhotoViewAttacher.OnViewTapListener {
	final LoadLargerViewActivity activity;

	LoadLargerViewTapListener(LoadLargerViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		activity.finish();
	}
}
