/*
 * Stores the eight display values of one posted item as strings that Java serialization can write:
 * setters store each value as given and getters return it unchanged. There is no toString
 * override, so logging an instance prints only the class name and identity hash code, not its
 * fields.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class SpeakBean implements Serializable{

    private static final long serialVersionUID = -6602059289825608045L;
    /** 发表说说时间 */
    String speakTime;
    /** 点赞数 */
    String praiseCount;
    /** 评论数 */
    String replyCount;
    /** 说说内容 */
    String content;
    /** 说说图片 */
    String speakImg;
    /** 医生头像 */
    String docIcon;
    /** 医生名称 */
    String docName;
    /** 医生位置 */
    String docLocation;


    public String getContent() {
        return content;
    }

    public String getDocIcon() {
        return docIcon;
    }

    public String getDocLocation() {
        return docLocation;
    }

    public String getDocName() {
        return docName;
    }

    /**
     * The praise and reply counts are text, so counting or sorting needs parsing first:
     * Integer.parseInt throws NumberFormatException on null or non-digit input, and string
     * comparison puts "9" after "10".
     */
    public String getPraiseCount() {
        return praiseCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getSpeakImg() {
        return speakImg;
    }

    public String getSpeakTime() {
        return speakTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocIcon(String docIcon) {
        this.docIcon = docIcon;
    }

    public void setDocLocation(String docLocation) {
        this.docLocation = docLocation;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setSpeakImg(String speakImg) {
        this.speakImg = speakImg;
    }

    public void setSpeakTime(String speakTime) {
        this.speakTime = speakTime;
    }
}
