/*
 * Maps one SIP account between the accounts table and a mutable object with public fields. The
 * Cursor constructor reads each column of full_projection and keeps a field's default when its
 * column is absent. getDbContentValues writes the fields back under the same names.
 * getProfileFromDbId combines a query by id with that constructor.
 */
package com.altara.phone.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One SIP account as stored in the module's "accounts" table.
 */
public class SipProfile {
	public static final String AUTHORITY = "com.altara.phone.doctor.db";
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/accounts");
	public static final Uri ACCOUNT_STATUS_URI = Uri.parse("content://" + AUTHORITY + "/accounts_status");
	public static final long INVALID_ID = -1L;

	/**
	 * The columns the Cursor constructor reads; DBProvider exposes this array as
	 * ACCOUNT_FULL_PROJECTION.
	 */
	public static final String[] full_projection = new String[] { "id", "active", "wizard",
			"display_name", "priority", "acc_id", "reg_uri", "identity", "proxy", "realm",
			"scheme", "username", "datatype", "data", "transport", "reg_timeout" };

	/**
	 * Stays INVALID_ID until loaded; getDbContentValues then omits id, so an insert gets a new
	 * one.
	 */
	public long id = INVALID_ID;
	public boolean active = true;
	public String wizard = "EXPERT";
	public String display_name = "";
	public int priority = 100;
	public String acc_id;
	public String reg_uri;
	public String identity;
	/**
	 * Kept in the single proxy column, joined by '|': {"a", "b"} is stored as a|b and split back
	 * into two entries.
	 */
	public String[] proxies;
	public String realm;
	public String scheme = "Digest";
	public String username;
	public int datatype = 0;
	public String data;
	public int transport = 0;
	public int reg_timeout = 900;

	public SipProfile() {
	}

	public SipProfile(Cursor c) {
		id = getLong(c, "id", id);
		// Only 1 counts as inactive's opposite, active; an absent or NULL column also gives
		// active.
		active = getInt(c, "active", 1) == 1;
		wizard = getString(c, "wizard", wizard);
		display_name = getString(c, "display_name", display_name);
		priority = getInt(c, "priority", priority);
		acc_id = getString(c, "acc_id", null);
		reg_uri = getString(c, "reg_uri", null);
		identity = getString(c, "identity", null);
		String proxy = getString(c, "proxy", null);
		// An empty or missing proxy leaves proxies null, instead of a one-element array holding an
		// empty string.
		if (!TextUtils.isEmpty(proxy)) {
			// The bar is escaped because split takes a regular expression.
			proxies = proxy.split("\\|");
		}
		realm = getString(c, "realm", null);
		scheme = getString(c, "scheme", scheme);
		username = getString(c, "username", null);
		datatype = getInt(c, "datatype", datatype);
		data = getString(c, "data", null);
		transport = getInt(c, "transport", transport);
		reg_timeout = getInt(c, "reg_timeout", reg_timeout);
	}

	private static int index(Cursor c, String col) {
		return c.getColumnIndex(col);
	}

	private static String getString(Cursor c, String col, String def) {
		int i = index(c, col);
		// Unlike the number helpers, this does not replace a present NULL value with def.
		return i < 0 ? def : c.getString(i);
	}

	private static int getInt(Cursor c, String col, int def) {
		int i = index(c, col);
		return (i < 0 || c.isNull(i)) ? def : c.getInt(i);
	}

	private static long getLong(Cursor c, String col, long def) {
		int i = index(c, col);
		return (i < 0 || c.isNull(i)) ? def : c.getLong(i);
	}

	public ContentValues getDbContentValues() {
		ContentValues cv = new ContentValues();
		if (id != INVALID_ID) {
			cv.put("id", id);
		}
		cv.put("active", active ? 1 : 0);
		cv.put("wizard", wizard);
		cv.put("display_name", display_name);
		cv.put("priority", priority);
		cv.put("acc_id", acc_id);
		cv.put("reg_uri", reg_uri);
		cv.put("identity", identity);
		cv.put("proxy", proxies == null ? null : TextUtils.join("|", proxies));
		cv.put("realm", realm);
		cv.put("scheme", scheme);
		cv.put("username", username);
		cv.put("datatype", datatype);
		cv.put("data", data);
		cv.put("transport", transport);
		cv.put("reg_timeout", reg_timeout);
		return cv;
	}

	/** The domain of the registrar, or of the account id when there is no registrar. */
	public String getDefaultDomain() {
		String uri = reg_uri;
		// reg_uri takes precedence; acc_id is used only when reg_uri is empty and acc_id contains
		// @.
		if (TextUtils.isEmpty(uri) && acc_id != null && acc_id.contains("@")) {
			uri = acc_id.substring(acc_id.indexOf('@') + 1);
		}
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		// Example: reg_uri <sip:host> loses its brackets and the sip: prefix, giving host; with no
		// reg_uri, acc_id sip:101@host also gives host.
		uri = uri.replace("<", "").replace(">", "");
		if (uri.startsWith("sip:")) {
			uri = uri.substring(4);
		}
		return uri;
	}

	public static SipProfile getProfileFromDbId(Context ctx, long accountId, String[] projection) {
		SipProfile account = null;
		// Returns null for INVALID_ID, a null cursor or no matching row; only the first row is
		// used, and the cursor is closed either way.
		if (accountId != INVALID_ID) {
			Cursor c = ctx.getContentResolver().query(ACCOUNT_URI, projection, "id=?",
					new String[] { String.valueOf(accountId) }, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						account = new SipProfile(c);
					}
				} finally {
					c.close();
				}
			}
		}
		return account;
	}
}
