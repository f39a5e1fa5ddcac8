/*
 * Watches one price input on ServiceSettingActivity and marks that service as changed when its
 * text changes, ignoring changes made while the screen is initializing.
 */
package com.zenvator.doctor.ui.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ServiceSettingTextWatcher implements TextWatcher {
    private EditText editText;
    final ServiceSettingActivity activity;

    public ServiceSettingTextWatcher(ServiceSettingActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable arg0) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watched field is matched by reference against the four price inputs; a field that is
        // none of them sets nothing.
        if (this.editText == activity.onlinePriceInput) {
            // Text set while initializing is true does not count as a change; these flags are only
            // ever set here and never cleared.
            if (!activity.initializing) {
                activity.onlineChanged = true;
            }
        } else if (this.editText == activity.messagePriceInput) {
            if (!activity.initializing) {
                activity.messageChanged = true;
            }
        } else if (this.editText == activity.groupPriceInput) {
            if (!activity.initializing) {
                activity.groupChanged = true;
            }
        } else if (this.editText == activity.facePriceInput) {
            if (!activity.initializing) {
                activity.faceChanged = true;
            }
        }

    }
}
