/*
 * Holds the image view of one MedicalDetailAdapter grid cell.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;

class ImageHolder {
    ImageView imageView;
    final MedicalDetailAdapter adapter;

    ImageHolder(MedicalDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
