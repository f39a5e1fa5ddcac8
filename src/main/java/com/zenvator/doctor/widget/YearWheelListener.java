/*
 * Year-wheel listener that rebuilds the day wheel's adapter for the new year and the month
 * currently shown, so February switches between 28 and 29 days.
 */
package com.zenvator.doctor.widget;

import java.util.List;

final class YearWheelListener implements OnWheelChangedListener {
    final List longMonths;
    final WheelView monthWheel;
    final WheelView dayWheel;
    final List shortMonths;

    YearWheelListener(List longMonths, WheelView monthWheel, WheelView dayWheel, List shortMonths) {
        this.longMonths = longMonths;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index plus minYear gives the year; for example, index 124 is 2024.
        int n_year = newValue + DatePickerHelper.minYear;
        // The month wheel index is zero-based, so adding one matches the month strings in the
        // lists.
        int n_month = monthWheel.getCurrentItem() + 1;// 月

        // Only February reaches the leap-year test: 2024 gives 29 days, and 2100 gives 28.
        if (longMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(n_month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((n_year % 4 == 0 && n_year % 100 != 0) || (n_year % 400 == 0))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
