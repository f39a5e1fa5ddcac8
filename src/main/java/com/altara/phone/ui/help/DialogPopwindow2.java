/*
 * Builds a two-button AlertDialog with null dialog-level handlers. After it is shown, each
 * button's clicks go to a listener object that is given this popup: PopupPositiveClickListener for
 * OK, PopupNegativeClickListener for cancel. This replaces the AlertDialog's automatic close.
 */
package com.altara.phone.ui.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A confirm/cancel dialog whose buttons go to onclickListener (set it before show); the
 * listener decides when the dialog closes.
 */
public class DialogPopwindow2 {
	public interface DialogPopwindowonClickListener2 {
		void onPositivBtnclick(View v);

		void onNegativeBtnclick(View v);
	}

	protected final Context context;
	protected AlertDialog dialog;
	public DialogPopwindowonClickListener2 onclickListener;

	public DialogPopwindow2(Context context) {
		this.context = context;
	}

	public AlertDialog createDialog(int title, int message, int ok, int cancel, boolean cancelable) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(ok, (DialogInterface.OnClickListener) null)
				.setNegativeButton(cancel, (DialogInterface.OnClickListener) null)
				.setCancelable(cancelable).create();
		return dialog;
	}

	public void setOnclickListener(DialogPopwindowonClickListener2 listener) {
		this.onclickListener = listener;
	}

	/**
	 * Needs createDialog first: dialog is null until then, and dialog.show() would throw a
	 * NullPointerException.
	 */
	public void show() {
		dialog.show();
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		ok.setOnClickListener(new PopupPositiveClickListener(this));
		cancel.setOnClickListener(new PopupNegativeClickListener(this));
	}

	/**
	 * Does nothing if the dialog was never created or is already closed.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
