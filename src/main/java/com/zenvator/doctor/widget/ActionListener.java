/*
 * Single-method callback with no arguments or result; implementers define onAction.
 */
package com.zenvator.doctor.widget;

public abstract interface ActionListener {
	public abstract void onAction();
}
