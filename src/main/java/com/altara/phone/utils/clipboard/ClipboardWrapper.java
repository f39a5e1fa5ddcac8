package com.altara.phone.utils.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardWrapper {
	private final ClipboardManager manager;

	private ClipboardWrapper(Context ctx) {
		manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static ClipboardWrapper getInstance(Context ctx) {
		return new ClipboardWrapper(ctx);
	}

	public void setText(String label, String text) {
		manager.setPrimaryClip(ClipData.newPlainText(label, text));
	}
}
