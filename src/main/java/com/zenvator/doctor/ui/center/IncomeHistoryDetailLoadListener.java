/*
 * Load action for the disbursement list. It calls requestDisbursement with true, while the
 * matching refresh listener passes false.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.ActionListener;

class IncomeHistoryDetailLoadListener implements ActionListener {
    final IncomeHistoryActicity activity;

    IncomeHistoryDetailLoadListener(IncomeHistoryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.requestDisbursement(true);
    }
}
