/*
 * Caches the child views of one SelectDoctorAdapter row; they are filled once when the row is
 * inflated and read back from the view tag on reuse, and only checkIcon is reachable outside the
 * package.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

public class DoctorItemHolder {
	LinearLayout container;
	LinearLayout infoLayout;
	public ImageView checkIcon;
	RelativeLayout iconLayout;
	CircleImageView avatarView;
	TextView iconTitle;
	LinearLayout nameTitleLayout;
	TextView nameView;
	TextView channelView;
	TextView hospitalView;
	TextView roomView;
	TextView titleView;
	View divider;
	TextView exportsView;
}
