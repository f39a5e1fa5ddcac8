package com.zenvator.doctor;

/**
 * Attribute sets that the app's own views read from their layout attributes.
 */
public final class StyleableAttrs {

    /** AutoListView and TopAutoListView: index 0 pull to refresh, index 1 load more. */
    public static final int[] AutoListView = R.styleable.AutoListView;

    private StyleableAttrs() {
    }
}
