package com.zenvator.photopicker;

/** How the picture picker chooses: several pictures, or one picture for a crop (a cover). */
public enum PickerType {
    MULTI, UCROP
}
