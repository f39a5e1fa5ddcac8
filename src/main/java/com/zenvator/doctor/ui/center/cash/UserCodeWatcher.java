package com.zenvator.doctor.ui.center.cash;

/**
 * The user code is valid while any non-blank text remains.
 */
class UserCodeWatcher extends SimpleTextWatcher {

    UserCodeWatcher(MyAccountActivity activity) {
        super(activity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.userCodeValid = s.toString().trim().length() > 0;
        activity.updateSubmitButton();
    }
}
