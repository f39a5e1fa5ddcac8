package com.zenvator.doctor.ui.consult;

import android.view.View;

import com.zenvator.doctor.ui.view.a.k;

/**
 * 大图
 */
class LoadLargerViewTapListener implements k {
	final LoadLargerViewActivity activity;

	LoadLargerViewTapListener(LoadLargerViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(View view, float x, float y) {
		activity.finish();
	}
}
