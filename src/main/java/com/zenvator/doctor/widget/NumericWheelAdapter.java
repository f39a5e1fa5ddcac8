/*
 * Wheel adapter that presents the consecutive integers from minValue to maxValue, formatted with
 * an optional String.format pattern.
 */
package com.zenvator.doctor.widget;

public class NumericWheelAdapter implements WheelAdapter {

  private int minValue;
  private int maxValue;
  private String format;

  public NumericWheelAdapter() {
    this(0, 9);
  }

  public NumericWheelAdapter(int minValue, int maxValue) {
    this(minValue, maxValue, null);
  }

  public NumericWheelAdapter(int minValue, int maxValue, String format) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
  }

  @Override
  public int getItemCount() {
    return maxValue - minValue + 1;
  }

  @Override
  public String getItem(int index) {
    if (index >= 0) {
      // Indexes wrap modulo the count, so with values 1 to 12, index 13 shows 2; negative indexes
      // give null.
      int value = minValue + index % getItemCount();
      return (null == format) ? Integer.toString(value) : String.format(format, value);
    }
    return null;
  }

  @Override
  public int getDefaultIndex() {
    // Returns the character width of the widest value, plus one for a minus sign; for example, -5
    // to 12 gives 3.
    int length = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
    return (minValue < 0) ? length + 1 : length;
  }
}
