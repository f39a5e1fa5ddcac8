package com.altara.phone.models;

import android.content.Context;
import android.database.Cursor;

import com.altara.phone.api.SipMessage;
import com.altara.phone.utils.messages.MessageUtils;

/**
 * Who is behind a SIP address: the doctor's contact with that IM id, if there is one.
 */
public class CallerInfo {
	public boolean contactExists;
	public String name;
	public String phoneNumber;

	public static CallerInfo getCallerInfoFromSipUri(Context ctx, String sipUri) {
		CallerInfo info = new CallerInfo();
		String imid = MessageUtils.getImidFromSipContact(sipUri);
		info.phoneNumber = imid;
		if (imid == null) {
			return info;
		}
		Cursor c = ctx.getContentResolver().query(SipMessage.BJXH_CONTACT_URI,
				new String[] { "name" }, "im_id=?", new String[] { imid }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				info.contactExists = true;
				info.name = c.getString(0);
			}
			c.close();
		}
		return info;
	}
}
