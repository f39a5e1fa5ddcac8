/*
 * Save button handler for the first-practice screen. It checks that an area choice exists, then
 * asks for confirmation before FirstPracticeConfirmListener submits it.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.R;

class FirstPracticeSaveClickListener implements View.OnClickListener {
    final FirstPracticeActivity activity;

    FirstPracticeSaveClickListener(FirstPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // If any of the four areas is still null, the screen closes with no request and no dialog.
        if (activity.areaOne == null || activity.areaTwo == null
                || activity.areaThree == null || activity.areaFour == null) {
            activity.finish();
            return;
        }
        // Cancel has no listener; only OK goes on to the update.
        activity.setDialogStyle(activity.getString(R.string.update_practice_note),
                activity.getString(R.string.note_warm), activity
                        .getString(R.string.cancel), null, activity
                        .getString(R.string.ok), new FirstPracticeConfirmListener(this));
    }
}
