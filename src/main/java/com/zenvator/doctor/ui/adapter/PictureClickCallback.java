/*
 * Returning true consumes a cell click before the selection toggles.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;

public interface PictureClickCallback
{
    public boolean onPictureClick(View view, int position);
}
