/*
 * Load-more callback that calls MoreConsultaRecordsActivity.requestRecords(true) each time the
 * list asks for more records.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

/**
 * MoreConsultaRecordsActivity加载更多回调
 */
class MoreConsultaRecordsLoadMoreListener
		implements ActionListener {
	final MoreConsultaRecordsActivity activity;

	MoreConsultaRecordsLoadMoreListener(
			MoreConsultaRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.requestRecords(true);
	}
}
