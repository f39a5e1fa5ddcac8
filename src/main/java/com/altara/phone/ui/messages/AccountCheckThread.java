/*
 * Runs MessageNewFragment.checkAccount on its own thread once start is called.
 */
package com.altara.phone.ui.messages;

class AccountCheckThread extends Thread {
	final MessageNewFragment fragment;

	AccountCheckThread(MessageNewFragment fragment){
		this.fragment=fragment;
	}

	/*
	 * 账户验证线程
	 */

	@Override
	public void run() {
		fragment.checkAccount();
	}


}
