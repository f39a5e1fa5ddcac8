package com.zenvator.doctor.widget;

/**
 * Supplies the wheel's item texts by index, from 0 to getItemCount() - 1.
 */
public abstract interface WheelAdapter {
  /**
   * Gets items count
   * 
   * @return the count of wheel items
   */
  public int getItemCount();

  /**
   * Gets a wheel item by index.
   * 
   * @param index
   *          the item index
   * @return the wheel item text
   */
  public String getItem(int index);

  public int getDefaultIndex();
}
