/*
 * Runs the countdown on NewRegisterCheckActivity's send-code button once per second, reading and
 * writing the activity's countdown, handler and button. When the count runs out it re-enables the
 * button and resets the count.
 */
package com.zenvator.doctor.ui.register;

import com.zenvator.doctor.R;

class CheckCodeCountdownRunnable implements Runnable {
    /** 外类 */
    final NewRegisterCheckActivity activity;

    CheckCodeCountdownRunnable(NewRegisterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While countdown is above 1 and a handler exists, this reposts countdownTask one second
        // later and shows the decremented number. For example, 2 becomes 1 and shows "1" plus the
        // suffix text, and the next run takes the else branch.
        if (activity.countdown > 1 && activity.handler != null) {
            activity.handler.postDelayed(activity.countdownTask, 1000);
            activity.countdown--;
            activity.sendCodeButton.setText(activity.countdown
                    + activity.context.getResources().getString(R.string.change_password_get_random_after_number));
        } else {
            // The count goes back to totalSeconds so the next send starts a full countdown.
            activity.countdown = activity.totalSeconds;
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(R.string.change_password_get_random_after_minute);
        }
    }
}
