/*
 * Month-wheel listener that swaps the day wheel's adapter to 31, 30, 29 or 28 days for the newly
 * selected month, using the year currently on the year wheel for February.
 */
package com.zenvator.doctor.widget;

import java.util.List;

final class MonthWheelListener implements OnWheelChangedListener {
    final List longMonths;
    final WheelView dayWheel;
    final List shortMonths;
    final WheelView yearWheel;

    MonthWheelListener(List longMonths, WheelView dayWheel, List shortMonths, WheelView yearWheel) {
        this.longMonths = longMonths;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
        this.yearWheel = yearWheel;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the zero-based wheel index, so index 1 is month 2, which misses both lists
        // and goes to the leap-year test.
        int n_month = newValue + 1;

        if (longMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // The year is rebuilt as index plus minYear; for example, index 100 gives 2000, which
            // is divisible by 400 and so gets 29 days.
            if (((yearWheel.getCurrentItem() + DatePickerHelper.minYear) % 4 == 0 && (yearWheel.getCurrentItem() + DatePickerHelper.minYear) % 100 != 0)
                    || (yearWheel.getCurrentItem() + DatePickerHelper.minYear) % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
