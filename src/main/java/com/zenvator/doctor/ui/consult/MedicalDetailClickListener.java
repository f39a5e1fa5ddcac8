/*
 * Click listener that hands each clicked view to MedicalDetailActivity.onNotationClick, which
 * decides what the click means.
 */
package com.zenvator.doctor.ui.consult;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 电子病历详情点击事件
 */
class MedicalDetailClickListener implements OnClickListener {
	final MedicalDetailActivity activity;

	MedicalDetailClickListener(MedicalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onNotationClick(v);
	}
}
