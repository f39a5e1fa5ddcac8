/*
 * Holds the views of one friend list row so FriendListAdapter can bind it without repeated
 * lookups, along with the cursor that bound it.
 */
package com.zenvator.doctor.ui.adapter;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

public class FriendViewHolder {

	LinearLayout itemLayout;
	RelativeLayout iconLayout;
	CircleImageView iconImage;
	TextView unreadText;
	TextView nameText;
	View divider;
	public Cursor cursor;
}
