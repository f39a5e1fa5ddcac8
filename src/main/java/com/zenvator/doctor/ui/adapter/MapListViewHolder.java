/*
 * Caches a row's label and check icon, stored on its tag by MapListAdapter.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MapListViewHolder {
	final MapListAdapter adapter;
	TextView label;
	ImageView check;

	MapListViewHolder(MapListAdapter adapter) {
		this.adapter = adapter;
	}
}
