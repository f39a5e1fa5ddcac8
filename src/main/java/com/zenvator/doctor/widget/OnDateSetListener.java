package com.zenvator.doctor.widget;

/**
 * 日期设定监听器
 */
public interface OnDateSetListener {

  /**
   * 确认选择日期时触发
   *
   * @param year  年
   * @param month 月（从0开始）
   * @param day   日
   */
  public void onDateSet(int year, int month, int day);
}
