/*
 * Caches one template row's content TextView so TemplateAdapter looks it up only once.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

class TemplateViewHolder {
    final TemplateAdapter adapter;
    TextView contentView;

    TemplateViewHolder(TemplateAdapter adapter) {
        this.adapter = adapter;
    }
}
