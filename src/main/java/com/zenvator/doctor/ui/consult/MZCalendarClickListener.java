/*
 * Opens the history screen, MoreConsultaRecordsActivity, from MZCalendarActivity. It uses the
 * context field stored on that activity and passes no extras.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.view.View;

/**
 * 查询历史记录
 */
class MZCalendarClickListener implements View.OnClickListener {
	final MZCalendarActivity activity;

	MZCalendarClickListener(MZCalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, MoreConsultaRecordsActivity.class);
		activity.startActivity(intent);
	}
}
