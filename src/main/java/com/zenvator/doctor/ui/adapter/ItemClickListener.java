/*
 * Click handler fixed to one grid position; it forwards that position to the
 * SpecialityGridAdapter's listener field, which must be set before any click arrives.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SpecialityGridAdapter adapter;
    final int position;

    ItemClickListener(SpecialityGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
