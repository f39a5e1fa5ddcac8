/*
 * Caches one update list row's text view, found once when UpdateApkAdapter inflates it.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

class UpdateApkViewHolder {
    final UpdateApkAdapter adapter;
    TextView contentView;

    UpdateApkViewHolder(UpdateApkAdapter adapter) {
        this.adapter = adapter;
    }
}
