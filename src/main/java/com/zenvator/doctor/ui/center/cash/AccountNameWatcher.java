package com.zenvator.doctor.ui.center.cash;

/**
 * The account holder's name is valid while any non-blank text remains.
 */
class AccountNameWatcher extends SimpleTextWatcher {

    AccountNameWatcher(MyAccountActivity activity) {
        super(activity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.nameValid = s.toString().trim().length() > 0;
        activity.updateSubmitButton();
    }
}
