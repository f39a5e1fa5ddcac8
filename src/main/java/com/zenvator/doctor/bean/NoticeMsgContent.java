package com.zenvator.doctor.bean;

/**
 * Content of an organisation notice message.
 */
public class NoticeMsgContent implements java.io.Serializable {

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
}
