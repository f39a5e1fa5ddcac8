/*
 * Sends the file given by the fragment's arguments im_path, im_mimetype and im_time through
 * prepareSendFile, tagged with consultType, which must parse as an integer.
 */
package com.altara.phone.ui.messages;

class SendPendingFileRunnable implements Runnable{

	final MessageNewFragment fragment;

	SendPendingFileRunnable(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		fragment.prepareSendFile(fragment.getArguments().getString("im_path"),
				fragment.getArguments().getString("im_mimetype"),
				fragment.getArguments().getString("im_time"),
				Integer.parseInt(fragment.consultType));
	}

}
