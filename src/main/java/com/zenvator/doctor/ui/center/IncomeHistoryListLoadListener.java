/*
 * Load action for the income list. It calls requestIncome with true, while the refresh listener
 * passes false.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.widget.ActionListener;

class IncomeHistoryListLoadListener implements ActionListener {
    final IncomeHistoryActicity activity;

    IncomeHistoryListLoadListener(IncomeHistoryActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.requestIncome(true);
    }
}
