/*
 * Caches the six views of one VIP row, so VipInfoAdapter can reach them without lookups when a row
 * is reused; it is stored as the row view's tag.
 */
package com.zenvator.doctor.ui.consult;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VipInfoViewHolder {

    public RelativeLayout itemLayout;
    public ImageView picture;
    public TextView name;
    public TextView total;
    public TextView remainString;
    public TextView remain;
    final VipInfoAdapter adapter;

    VipInfoViewHolder(VipInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
