/*
 * Attached to AddFriendActivity's request field; only afterTextChanged acts, setting the
 * visibility of activity.clearIcon from the text length.
 */
package com.zenvator.doctor.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon only while the request text is not empty.
 */
class AddFriendTextWatcher implements TextWatcher {
    final AddFriendActivity activity;

    AddFriendTextWatcher(AddFriendActivity activity) {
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
        // The raw length decides, not the trimmed text, so a field holding only spaces still shows
        // the icon.
        if (s.length() == 0) {
            activity.clearIcon.setVisibility(View.GONE);
        } else {
            activity.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
