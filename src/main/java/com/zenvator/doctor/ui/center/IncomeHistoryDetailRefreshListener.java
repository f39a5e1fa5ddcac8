/*
 * Refresh callback for the disbursement list. It calls requestDisbursement with false, the
 * opposite of the load listener's true.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.Callback;

class IncomeHistoryDetailRefreshListener implements Callback {
    final IncomeHistoryActicity activity;

    IncomeHistoryDetailRefreshListener(IncomeHistoryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.requestDisbursement(false);
    }

}
