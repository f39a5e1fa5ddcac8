/*
 * Holds a picture cell's image and check-mark views, stored as the cell's tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;

class PictureItemHolder
{

    final SelectPictureAdapter adapter;

    ImageView imageView;

    ImageView checkView;

    PictureItemHolder(SelectPictureAdapter adapter)
    {
        this.adapter = adapter;
    }
}
