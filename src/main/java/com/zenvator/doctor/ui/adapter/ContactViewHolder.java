package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

/**
 * Child views of one contact row and the contact it shows, stored as the view tag in newView and
 * filled in bindView; the contacts tab's context menu reads the contact from it.
 */
public class ContactViewHolder {

	CircleImageView iconImage;
	TextView unreadText;
	TextView nameText;
	String imId;
	String name;
	String phone;

	public String getImId() {
		return imId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
