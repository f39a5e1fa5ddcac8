/*
 * Closes the Dialog handed to the constructor on any click, without an isShowing check, instead of
 * the fragment's dlg field.
 */
package com.altara.phone.ui.messages;

import android.app.Dialog;
import android.view.View;

/**
 * 单纯关闭dialog
 */
class DismissDialogClickListener implements View.OnClickListener {
	final MessageNewFragment fragment;
	final Dialog dialog;

	DismissDialogClickListener(MessageNewFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
