/*
 * Receives a chosen hour and minute; TimePickerDialog's OK button calls it.
 */
package com.zenvator.doctor.widget;

public interface OnTimeSetListener {
  void onTimeSet(int hour, int minute);
}
