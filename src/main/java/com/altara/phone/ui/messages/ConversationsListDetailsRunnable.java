package com.altara.phone.ui.messages;

/**
 * Carries the values read from the cursor to viewDetails on the UI thread.
 */
class ConversationsListDetailsRunnable implements Runnable {
	final ConversationsListItemThread thread;
	final String number;
	final String fullSender;

	ConversationsListDetailsRunnable(ConversationsListItemThread thread,
			String number, String fullSender) {
		this.thread = thread;
		this.number = number;
		this.fullSender = fullSender;
	}

	@Override
	public void run() {
		thread.fragment.viewDetails(thread.position, number,
				fullSender);
	}
}
