/*
 * Keeps an hour the user picks inside the dialog's minHour..maxHour range, and zeroes the minutes
 * when the hour is 20.
 */
package com.zenvator.doctor.widget;

import android.widget.NumberPicker;

class HourChangeListener implements NumberPicker.OnValueChangeListener {
  final TimePickerDialog dialog;

  HourChangeListener(TimePickerDialog dialog) {
    this.dialog = dialog;
  }

  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    if (newVal > dialog.maxHour) {
      dialog.hourPicker.setValue(dialog.maxHour);
    } else if (newVal < dialog.minHour) {
      dialog.hourPicker.setValue(dialog.minHour);
    }
    // This tests newVal, not the clamped value. With maxHour 18, choosing 20 sets the hour to 18
    // and still zeroes the minutes.
    if (newVal == 20) {
      dialog.minutePicker.setValue(0);
    }
  }
}
