/*
 * Caches one article row's views, including the header layouts found by id and the picture view
 * ArticleAdapter shrinks, plus a reference to the owning adapter.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ArticleViewHolder {
    ImageView image;
    TextView titleView;
    TextView authorView;
    TextView summaryView;
    TextView priceView;
    /**
     * 热门推荐布局
     */
    LinearLayout layoutHot, layoutHot1, layoutHot2;
    View pictureView;
    final ArticleAdapter adapter;

    ArticleViewHolder(ArticleAdapter adapter) {
        this.adapter = adapter;
    }
}
