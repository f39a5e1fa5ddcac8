/*
 * Declares onImageTouched, a single no-argument callback that returns nothing.
 */
package com.zenvator.doctor.widget;

/**
 * 定义图像触摸接口
 */
public interface OnImageTouchedListener {
    void onImageTouched();
}
