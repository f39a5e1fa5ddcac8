/*
 * Carries the SipMessage that a ConnectionThread downloads files for and then writes to the
 * content provider.
 */
package com.altara.phone.ui.messages.offlinedown;

import com.altara.phone.api.SipMessage;

/**
 * 
 * @Description: Request
 *
 */
public class Request {

	SipMessage sipMessage;

	public SipMessage getSipMessage() {
		return sipMessage;
	}

	public void setSipMessage(SipMessage sipMessage) {
		this.sipMessage = sipMessage;
	}
}
