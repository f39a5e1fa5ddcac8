/*
 * Carries a minute wrap-around into the hour picker. Rolling from the last minute to the first
 * adds an hour, and the reverse subtracts one, with the result kept inside the dialog's
 * minHour..maxHour.
 */
package com.zenvator.doctor.widget;

import android.widget.NumberPicker;

    class MinuteChangeListener implements NumberPicker.OnValueChangeListener {
        final TimePickerDialog dialog;
        MinuteChangeListener(TimePickerDialog dialog) {
            this.dialog = dialog;
        }

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            int minValue = dialog.minutePicker.getMinValue();
            int maxValue = dialog.minutePicker.getMaxValue();
            // wrapping past the end of the minutes moves the hour along
            if (oldVal == maxValue && newVal == minValue) {
                // Example: a wrap from 10:59 to 00 sets the hour to 11. At hour 23 with maxHour
                // 23, the next hour of 24 is clamped back to 23.
                int nextHour = 1 + dialog.hourPicker.getValue();
                if (nextHour > dialog.maxHour) {
                    dialog.hourPicker.setValue(dialog.maxHour);
                } else if (nextHour < dialog.minHour) {
                    dialog.hourPicker.setValue(dialog.minHour);
                } else {
                    dialog.hourPicker.setValue(nextHour);
                }
            } else if (oldVal == minValue && newVal == maxValue) {
                int previousHour = -1 + dialog.hourPicker.getValue();
                if (previousHour > dialog.maxHour) {
                    dialog.hourPicker.setValue(dialog.maxHour);
                } else if (previousHour < dialog.minHour) {
                    dialog.hourPicker.setValue(dialog.minHour);
                } else{
                    dialog.hourPicker.setValue(previousHour);
                }
            }
            // Checked after any hour adjustment, so landing on hour 20 forces the minutes to 0.
            if (dialog.hourPicker.getValue() == 20) {
                dialog.minutePicker.setValue(0);
            }
        }
    }
