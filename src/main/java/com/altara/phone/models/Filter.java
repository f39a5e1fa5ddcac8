/*
 * Converts one outgoing-call filter between a database row and plain fields, and builds the short
 * label shown for it in the filter list.
 */
package com.altara.phone.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvator.doctor.R;

/**
 * One outgoing-call filter of an account (table outgoing_filters): numbers matching
 * "matches" are rewritten with "replace" and then called, refused or let through.
 */
public class Filter {
	/**
	 * Action codes are kept as plain ints in the action column, and a new filter starts as
	 * ACTION_CAN_CALL.
	 */
	public static final int ACTION_CAN_CALL = 0;
	public static final int ACTION_CANT_CALL = 1;
	public static final int ACTION_REPLACE = 2;
	public static final int ACTION_DIRECTLY_CALL = 3;
	public static final int ACTION_AUTO_ANSWER = 4;

	public int id = -1;
	public int priority;
	public int account;
	public String matches = "";
	public String replace = "";
	public int action = ACTION_CAN_CALL;

	public ContentValues getDbContentValues() {
		ContentValues cv = new ContentValues();
		// An id of -1 means the filter is not stored yet, so _id is left out and the insert lets
		// the database choose it.
		if (id != -1) {
			cv.put("_id", id);
		}
		cv.put("priority", priority);
		cv.put("account", account);
		cv.put("matches", matches);
		cv.put("replace", replace);
		cv.put("action", action);
		return cv;
	}

	/**
	 * Reads whatever row the cursor is on now, so the caller must position it first.
	 */
	public void createFromDb(Cursor c) {
		id = c.getInt(c.getColumnIndex("_id"));
		priority = c.getInt(c.getColumnIndex("priority"));
		account = c.getInt(c.getColumnIndex("account"));
		matches = c.getString(c.getColumnIndex("matches"));
		replace = c.getString(c.getColumnIndex("replace"));
		action = c.getInt(c.getColumnIndex("action"));
	}

	/** "matches → replace" as shown in the filter list. */
	public String getRepresentation(Context ctx) {
		StringBuilder sb = new StringBuilder(matches == null ? "" : matches);
		// Only the replace and refuse actions add a suffix: matches "^0" with replace "+33" gives
		// "^0 → +33" under ACTION_REPLACE, "^0 ✖" under ACTION_CANT_CALL, and just "^0" for any
		// other action.
		if (action == ACTION_REPLACE) {
			sb.append(" \u2192 ").append(replace);
		} else if (action == ACTION_CANT_CALL) {
			sb.append(" \u2716");
		}
		return sb.toString();
	}
}
