package com.zenvator.doctor.utils;

/**
 * Hands a position back from an adapter to its screen.
 */
public interface IntCallback {

    void onResult(int position);

    /** The adapters' click listeners call it under this name. */
    default void onItemClick(int position) {
        onResult(position);
    }
}
