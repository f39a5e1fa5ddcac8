package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altara.phone.utils.messages.MessageUtils;

/**
 * The chat partner lookup (ImUserListRequest, 1060) stored the partner among the contacts: a chat
 * opened without his customer uid takes it from there and then asks for its consult state.
 */
class PartnerLookupCallback implements Handler.Callback {
	final MessageNewFragment fragment;

	PartnerLookupCallback(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1060 && TextUtils.isEmpty(fragment.uid)) {
			fragment.uid = MessageUtils.getContactUidByImid(fragment.mActivity, fragment.imid);
			fragment.patient_id = fragment.uid;
			fragment.initBJXHData();
		}
		return false;
	}
}
