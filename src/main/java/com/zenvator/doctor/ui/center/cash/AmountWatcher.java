package com.zenvator.doctor.ui.center.cash;

/**
 * The amount is valid when it reads as a number above zero.
 */
class AmountWatcher extends SimpleTextWatcher {

    AmountWatcher(MyAccountActivity activity) {
        super(activity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean valid;
        try {
            valid = Double.parseDouble(s.toString().trim()) > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        activity.amountValid = valid;
        activity.updateSubmitButton();
    }
}
