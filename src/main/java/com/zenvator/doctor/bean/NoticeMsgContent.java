/*
 * Adapts an organisation notice to the business-message list through MsgDisplayContent. The notice
 * name becomes the row title, no avatar URL is given, and the default logo resource supplies the
 * picture. The notice id, name and organisation id can only be read.
 */
package com.zenvator.doctor.bean;

import com.zenvator.doctor.R;
import com.zenvator.widget.MsgDisplayContent;

/**
 * Content of an organisation notice message.
 */
public class NoticeMsgContent implements java.io.Serializable, MsgDisplayContent {

    private String noticeId;
    private String noticeName;
    private String orgId;

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getOrgId() {
        return orgId;
    }

    // ---- the row of the business-message list (MsgDisplayContent) ----

    @Override
    public String getMsgTitle() {
        return getNoticeName();
    }

    @Override
    public String getMsgAvatar() {
        // Always empty, so getDefaultAvatar is the only picture source this type offers.
        return "";
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.ic_default_logo;
    }

    /** Empty: the message's own description is shown. */
    @Override
    public String getContentDesc() {
        return "";
    }

    @Override
    public boolean isContentClickable() {
        return true;
    }

    @Override
    public int getViewRes() {
        // 0 is never a real Android resource id, so this names no custom layout of its own.
        return 0;
    }
}
