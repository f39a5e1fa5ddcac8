/*
 * Runnable that calls MessageNewFragment.forwardMessage on whatever thread or handler runs it.
 */
package com.altara.phone.ui.messages;

class ForwardMessageRunnable implements Runnable{
	
	final MessageNewFragment fragment;

	ForwardMessageRunnable(MessageNewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		fragment.forwardMessage();
	}

}
