/*
 * Caches the content TextView of one template-select row, found once when TemplateSelectAdapter
 * inflates it.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

class TemplateSelectViewHolder {
    final TemplateSelectAdapter adapter;
    TextView contentView;

    TemplateSelectViewHolder(TemplateSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
