/*
 * Dialog with two-digit hour and minute pickers that reports the chosen time through
 * OnTimeSetListener. onCreate inflates the layout, finds the views, configures the pickers, then
 * attaches listeners, in that order because each step uses what the previous one set. The hour
 * picker itself spans 0–23. HourChangeListener and MinuteChangeListener hold it within
 * minHour..maxHour, and OkClickListener hands both values on.
 */
package com.zenvator.doctor.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenvator.doctor.R;

public class TimePickerDialog extends AlertDialog {
  int maxHour = 23;
  int minHour = 0;
  NumberPicker hourPicker;
  NumberPicker minutePicker;
  TextView okButton;
  int initialHour = 0;
  int initialMinute = 0;
  OnTimeSetListener onTimeSetListener;
  /**
   * Shared by both pickers so hours and minutes render as two digits.
   */
  public final NumberPicker.Formatter formatter = new TimeFormatter(this);

  public TimePickerDialog(Context context, int maxHour, int minHour, int initialHour,
      int initialMinute) {
    super(context);
    this.maxHour = maxHour;
    this.minHour = minHour;
    this.initialHour = initialHour;
    this.initialMinute = initialMinute;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_mtimepicker);
    initViews();
    setupPickers();
    setupListeners();
  }

  private void initViews() {
    hourPicker = (NumberPicker) findViewById(R.id.np_hour);
    minutePicker = (NumberPicker) findViewById(R.id.np_minute);
    okButton = (TextView) findViewById(R.id.btnOk);
  }

  private void setupPickers() {
    hourPicker.setMinValue(0);
    hourPicker.setMaxValue(23);
    minutePicker.setMinValue(0);
    minutePicker.setMaxValue(59);
    hourPicker.setFormatter(formatter);
    minutePicker.setFormatter(formatter);
    // Initial values are applied after the ranges and formatter so they are shown formatted.
    hourPicker.setValue(initialHour);
    minutePicker.setValue(initialMinute);
  }

  private void setupListeners() {
    hourPicker.setOnValueChangedListener(new HourChangeListener(this));
    minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
    okButton.setOnClickListener(new OkClickListener(this));
  }

  /**
   * Set this before OK is pressed, because OkClickListener calls the listener without checking for
   * null.
   */
  public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
    this.onTimeSetListener = onTimeSetListener;
  }

}
