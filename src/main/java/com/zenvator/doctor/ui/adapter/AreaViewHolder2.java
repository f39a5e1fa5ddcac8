/*
 * Caches a row's label and check icon, stored on its tag by AreaBeanAdapter.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AreaViewHolder2 {
	final AreaBeanAdapter adapter;
	TextView label;
	ImageView check;

	AreaViewHolder2(AreaBeanAdapter adapter) {
		this.adapter = adapter;
	}
}
