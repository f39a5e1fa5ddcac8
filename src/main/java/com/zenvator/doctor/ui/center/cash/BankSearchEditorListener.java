/*
 * Runs a bank-name search with the input's current text when the keyboard's search action is
 * pressed.
 */
package com.zenvator.doctor.ui.center.cash;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BankSearchEditorListener implements TextView.OnEditorActionListener{
    final AddBankActivity activity;

    BankSearchEditorListener(AddBankActivity addBankActivity) {
        activity = addBankActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchBanks(activity.searchInput.getText()
                    .toString());
        }
        // Returning false means the event is not marked as consumed, so the editor's default
        // handling still runs after the search starts.
        return false;
    }
}
