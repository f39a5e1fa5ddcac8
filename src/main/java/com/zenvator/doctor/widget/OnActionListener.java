/*
 * Declares onAction, a single no-argument callback for signalling that an action has happened.
 */
package com.zenvator.doctor.widget;

public interface OnActionListener {
  void onAction();
}
