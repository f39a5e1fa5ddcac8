package com.zenvator.widget;

import android.view.View;

/** Click on a button inside a list row; position is the row's. */
public interface OnItemButtonClickListener {
    void onItemButtonClick(View view, int position);
}
