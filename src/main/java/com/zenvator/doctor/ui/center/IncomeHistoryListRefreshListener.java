package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.Callback;

/**
 * Refresh passes false, while the load listener passes true. requestIncome tells the two
 * apart by this flag.
 */
class IncomeHistoryListRefreshListener implements Callback {
    final IncomeHistoryActicity activity;

    IncomeHistoryListRefreshListener(IncomeHistoryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.requestIncome(false);
    }

}
