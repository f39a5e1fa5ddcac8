/*
 * Caches a row's label, check icon and layout for SpecialityGridAdapter, keeping a reference back
 * to that adapter.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SelectItemViewHolder {
	final SpecialityGridAdapter adapter;
	TextView label;
	ImageView check;
	RelativeLayout layout;

	SelectItemViewHolder(SpecialityGridAdapter adapter) {
		this.adapter = adapter;
	}
}
