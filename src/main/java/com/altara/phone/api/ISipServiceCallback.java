package com.altara.phone.api;

import android.os.IInterface;

// Declare following interfaces for callback to invoke.
public interface ISipServiceCallback extends IInterface {
	/**
	 * Called across Binder with one int event code as its only argument.
	 */
	public void OnEvent(int event);
}
