/*
 * Holds the views of one group list row together with the adapter that created it.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class GroupViewHolder {
	final GroupListAdapter adapter;

	CircleImageView iconImage;
	TextView nameText;
	TextView countText;
	View divider;
	View rightArrow;

	GroupViewHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
}
