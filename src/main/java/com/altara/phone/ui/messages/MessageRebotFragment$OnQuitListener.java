package com.altara.phone.ui.messages;

/**
 * Implemented by the host activity; MessageRebotActivity finishes itself on onQuit.
 */
public interface MessageRebotFragment$OnQuitListener {
	public void onQuit();
}
