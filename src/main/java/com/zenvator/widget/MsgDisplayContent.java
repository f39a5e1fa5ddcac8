package com.zenvator.widget;

/**
 * What the business-message list shows of a message's content: the content object of a message
 * implements it to give the row its title, avatar, description and action text, and to say
 * whether tapping the row opens it.
 */
public interface MsgDisplayContent {

    String getMsgTitle();

    String getMsgAvatar();

    /** Drawable shown while the avatar loads or when there is none. */
    int getDefaultAvatar();

    /** Empty: the message's own description is shown. */
    String getContentDesc();

    boolean isContentClickable();

    /** String resource of the row's action text; 0 for the default. */
    int getViewRes();
}
