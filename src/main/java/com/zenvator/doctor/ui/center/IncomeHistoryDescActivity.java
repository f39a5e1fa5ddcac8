/*
 * Static screen that sets a title and a fixed layout; it loads no data and attaches no listeners.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.base.BaseActivity;

/**
 * 收入账单描述
 */
public class IncomeHistoryDescActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setupTitleRes(2131755393, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId() {
        return 2131492946;
    }
}
