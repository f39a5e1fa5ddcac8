/*
 * Single-method callback interface; call takes no arguments and returns nothing.
 */
package com.zenvator.doctor.widget;

public abstract interface Callback {
  public abstract void call();
}
