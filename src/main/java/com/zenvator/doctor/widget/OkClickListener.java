/*
 * On OK, passes the pickers' current hour and minute to the dialog's OnTimeSetListener, then
 * dismisses the dialog.
 */
package com.zenvator.doctor.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
  final TimePickerDialog dialog;

  OkClickListener(TimePickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    int hour = dialog.hourPicker.getValue();
    int minute = dialog.minutePicker.getValue();
    dialog.onTimeSetListener.onTimeSet(hour, minute);
    dialog.dismiss();
  }
}
