package com.zenvator.doctor.ui.center.cash;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Base of the withdrawal form's field watchers: only onTextChanged matters to them.
 */
abstract class SimpleTextWatcher implements TextWatcher {
    final MyAccountActivity activity;

    SimpleTextWatcher(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
