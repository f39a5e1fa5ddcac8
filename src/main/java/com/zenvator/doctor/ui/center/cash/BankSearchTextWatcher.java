package com.zenvator.doctor.ui.center.cash;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clearing the search box shows the full bank list again; a search itself starts from the
 * keyboard's search action.
 */
class BankSearchTextWatcher implements TextWatcher {
    final AddBankActivity activity;

    BankSearchTextWatcher(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            activity.bankList.clear();
            activity.bankList.addAll(activity.searchResults);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
