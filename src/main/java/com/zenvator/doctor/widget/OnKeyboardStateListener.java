/*
 * Callback receiving a keyboard state as a single int.
 */
package com.zenvator.doctor.widget;

public abstract interface OnKeyboardStateListener {
  public abstract void onKeyboardStateChanged(int state);
}
