/*
 * Builds an AlertDialog with a title, a message and two buttons whose dialog-level handlers are
 * null. Once the dialog is shown, each button's view listener is replaced, so a press goes to
 * onclickListener instead of the usual automatic close. createDialog must run before show, because
 * show reads the dialog field. With no listener set, either button just dismisses.
 */
package com.altara.phone.ui.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A confirm/cancel dialog whose buttons go to a DialogPopwindowonClickListener; the listener
 * decides when the dialog closes.
 */
public class DialogPopwindow {
	public interface DialogPopwindowonClickListener {
		void onPositivBtnclick(View v);

		void onNegativeBtnclick(View v);
	}

	protected final Context context;
	protected AlertDialog dialog;
	public DialogPopwindowonClickListener onclickListener;

	public DialogPopwindow(Context context) {
		this.context = context;
	}

	public AlertDialog createDialog(int title, int message, int ok, int cancel, boolean cancelable) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(ok, (DialogInterface.OnClickListener) null)
				.setNegativeButton(cancel, (DialogInterface.OnClickListener) null)
				.setCancelable(cancelable).create();
		return dialog;
	}

	public void setOnclickListener(DialogPopwindowonClickListener listener) {
		this.onclickListener = listener;
	}

	public void show() {
		dialog.show();
		// The buttons are looked up only after dialog.show(), when the AlertDialog has built them;
		// setting view listeners on them overrides the built-in dismiss on click.
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onclickListener != null) {
					onclickListener.onPositivBtnclick(v);
				} else {
					dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onclickListener != null) {
					onclickListener.onNegativeBtnclick(v);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Does nothing if createDialog was never called or the dialog is no longer showing.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
