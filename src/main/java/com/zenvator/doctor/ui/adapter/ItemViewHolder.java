/*
 * Holds one list row's title, icon, info and detail views along with the ArticleReviewAdapter that
 * created it.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final ArticleReviewAdapter adapter;

    ItemViewHolder(ArticleReviewAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;

    ImageView iconView;

    TextView infoView;

    TextView detailView;
}
