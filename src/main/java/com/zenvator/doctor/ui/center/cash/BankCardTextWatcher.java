/*
 * Keeps the card number field formatted while the user types, records in the activity whether
 * anything has been entered, and then refreshes the submit button.
 */
package com.zenvator.doctor.ui.center.cash;

import android.text.Selection;

class BankCardTextWatcher extends SimpleTextWatcher {
    final MyAccountActivity activity;

    BankCardTextWatcher(MyAccountActivity myAccountActivity) {
        super(myAccountActivity);
        this.activity = myAccountActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When the text grows past 4 characters, the activity's formatter output replaces it, but
        // only when the two differ, so setText runs only when formatting changes something.
        if (before < count) {
            if (s.length() > 4) {
                String input = s.toString(); //用户输入的银行卡号
                String bankCard = activity.formatCardNumber(s.toString()); //格式化后的带空格的银行卡号
                if (!input.equals(bankCard)) {
                    activity.cardInput.setText(bankCard);
                    Selection.setSelection(activity.cardInput.getText(), bankCard.length()); //显示选择框在改变银行卡号处
                }
            }
        } else if (s.length() > 0 && s.length() % 5 == 0) {
            String input = s.toString().substring(0, s.length() - 1);
            activity.cardInput.setText(input);
            Selection.setSelection(activity.cardInput.getText(), input.length());
        }
        if (s.toString().trim().length() > 0) {
            activity.cardValid = true;
        } else {
            activity.cardValid = false;
        }
        activity.updateSubmitButton();
    }
}
