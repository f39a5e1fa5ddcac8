/*
 * Hides the delete view while the doctor search text is empty or only blanks. The before and
 * on-change callbacks are left empty.
 */
package com.zenvator.doctor.ui.doctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Keeps the clear button of the doctor search box in step with its text. */
class SearchTextWatcher implements TextWatcher {
    final SelectDoctorActivity activity;

    SearchTextWatcher(SelectDoctorActivity activity) {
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
        // The text is trimmed before its length is checked, e.g. "   " hides the button.
        activity.searchDeleteView.setVisibility(
                s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
    }
}
