/*
 * One tick of the get-code button countdown in ChangePasswordActivity. While countdownSeconds is
 * above 1 it reposts countdownTask a second later and shows the lower number. Otherwise it resets
 * to 60 and makes the button clickable again. Starting at 60, the button shows 59 down to 1, and
 * the next run resets it.
 */
package com.zenvator.doctor.ui.center;

import com.zenvator.doctor.R;

class PasswordCountdownRunnable implements Runnable {

    final ChangePasswordActivity activity;

    PasswordCountdownRunnable(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // A null handler skips straight to the reset branch, which ends the countdown at once.
        if (activity.countdownHandler != null && activity.countdownSeconds > 1) {
            activity.countdownHandler.postDelayed(activity.countdownTask, 1000);

            activity.countdownSeconds--;
            activity.getCodeButton.setText(activity.countdownSeconds
                    + activity.context
                    .getResources()
                    .getString(
                            R.string.change_password_get_random_after_number));
        } else {
            activity.countdownSeconds = 60;
            activity.getCodeButton.setClickable(true);
            activity.getCodeButton
                    .setText(R.string.change_password_get_random_after_minute);
        }
    }
}
