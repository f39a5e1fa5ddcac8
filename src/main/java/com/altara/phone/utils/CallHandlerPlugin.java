package com.altara.phone.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Places a call through another app (accounts with a negative id): the system phone here.
 */
public class CallHandlerPlugin {
	/** Account id of calls handed to the system phone. */
	public static final long SYSTEM_PHONE_ID = -2L;

	public interface OnLoadListener {
		void onLoad(CallHandlerPlugin ch);
	}

	private final Context context;
	private PendingIntent intent;
	private String nextExcludeTelNumber;

	public CallHandlerPlugin(Context context) {
		this.context = context;
	}

	/** Prepares the call of number through the handler of accountId, then tells listener. */
	public void loadFrom(long accountId, String number, OnLoadListener listener) {
		Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent = PendingIntent.getActivity(context, (int) accountId, call,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		nextExcludeTelNumber = number;
		if (listener != null) {
			listener.onLoad(this);
		}
	}

	public PendingIntent getIntent() {
		return intent;
	}

	/** The number the phone app's own dialer hook must let through once. */
	public String getNextExcludeTelNumber() {
		return nextExcludeTelNumber;
	}

	public Bitmap getIcon() {
		return null;
	}
}
