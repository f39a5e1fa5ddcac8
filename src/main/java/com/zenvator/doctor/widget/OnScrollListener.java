/*
 * Scroll callback taking first visible position, visible and total item counts, and a state.
 */
package com.zenvator.doctor.widget;

public abstract interface OnScrollListener {
  public abstract void onScroll(int firstVisiblePosition, int visibleItem, int totalItem,
      int state);
}
