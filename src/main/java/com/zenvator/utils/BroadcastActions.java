package com.zenvator.utils;

/** Broadcast actions the newer screens send to each other. */
public class BroadcastActions {

    /** An article of the doctor was saved, published, withdrawn or deleted: article lists reload. */
    public static final String ARTICLE_CHANGED = "com.zenvator.doctor.action.ARTICLE_CHANGED";
}
