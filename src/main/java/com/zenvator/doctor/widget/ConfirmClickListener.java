/*
 * Positive-button handler for the date dialog. It turns the three wheel indexes into a date and
 * passes that date to the caller's OnDateSetListener. It also stores the date as the next dialog's
 * initial date, then dismisses the dialog and clears the showing flag.
 */
package com.zenvator.doctor.widget;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OnDateSetListener callback;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;

    ConfirmClickListener(OnDateSetListener callback, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.callback = callback;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            // The year index is offset by minYear, the month stays zero-based, and the day index
            // is shifted by one; for example, indexes 124, 2 and 4 give 2024, 2 and 5.
            callback.onDateSet(yearWheel.getCurrentItem() + DatePickerHelper.minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
            DatePickerHelper.year = yearWheel.getCurrentItem() + DatePickerHelper.minYear;
            DatePickerHelper.month = monthWheel.getCurrentItem();
            DatePickerHelper.day = dayWheel.getCurrentItem() + 1;
        dialog.dismiss();
        DatePickerHelper.isShowing = false;
    }
}
