package com.altara.phone.api;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for "Display name" &lt;sip:user@domain&gt; strings.
 */
public final class SipUri {
	/** Set by the login screens once a login went through. */
	public static boolean check_login = false;
	/** Tab to open for missed calls (set from the CALL_LOG extra). */
	public static int miss_call = 0;

	private static final Pattern SIP_CONTACT = Pattern
			.compile("^(?:\"?([^\"<]*?)\"?\\s*)?<?(sips?):([^@>]+)@([^>;]+)(?:;[^>]*)?>?$");

	private SipUri() {
	}

	public static class ParsedSipContactInfos {
		public String displayName = "";
		public String scheme = "sip";
		public String userName = "";
		public String domain = "";

		@Override
		public String toString() {
			return scheme + ":" + userName + "@" + domain;
		}
	}

	public static ParsedSipContactInfos parseSipContact(String sipContact) {
		ParsedSipContactInfos infos = new ParsedSipContactInfos();
		if (!TextUtils.isEmpty(sipContact)) {
			Matcher m = SIP_CONTACT.matcher(sipContact.trim());
			if (m.matches()) {
				infos.displayName = m.group(1) == null ? "" : m.group(1).trim();
				infos.scheme = m.group(2);
				infos.userName = m.group(3);
				infos.domain = m.group(4);
			} else {
				infos.userName = sipContact.trim();
			}
		}
		return infos;
	}

	/** "Name" &lt;sip:user@domain&gt; gives sip:user@domain. */
	public static String getCanonicalSipContact(String sipContact) {
		if (TextUtils.isEmpty(sipContact)) {
			return sipContact;
		}
		ParsedSipContactInfos infos = parseSipContact(sipContact);
		if (TextUtils.isEmpty(infos.domain)) {
			return sipContact;
		}
		return infos.toString();
	}

	/** The display name when there is one, else user@domain. */
	public static String getDisplayedSimpleContact(String uri) {
		ParsedSipContactInfos infos = parseSipContact(uri);
		if (!TextUtils.isEmpty(infos.displayName)) {
			return infos.displayName;
		}
		if (TextUtils.isEmpty(infos.domain)) {
			return infos.userName;
		}
		return infos.userName + "@" + infos.domain;
	}
}
