/*
 * Represents one entry on the second-level message screen: a single message by id with its text,
 * picture and thumbnail, the reply text and time, an expiry flag and the patient's id, name and
 * avatar. The eleven String fields have plain accessors and no initializer, so each reads null
 * until set. The isExpire flag holds a text code rather than a boolean.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 消息界面，二级菜单
 *
 */
public class LeaveMessageSecondBean implements Serializable {

    /**
     * Changing this value breaks deserialization of instances written with the old one.
     */
    private static final long serialVersionUID = -5485064063818988651L;

    // 留言id
    String id;
    // 是否过期， 0，未过期；1，已过期
    String isExpire;
    // 留言时间
    String leaveTime;
    // 回复时间
    String replyTime;
    // 回复内容
    String replyContent;
    // 留言内容
    String content;
    // 留言图片
    String leavePicture;
    // 患者id
    String patientId;
    // 患者姓名
    String patientName;
    // 头像
    String avatar;
    // 缩略图
    String thumbnailPicture;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the code as stored, such as "0" or "1"; a caller testing expiry must compare strings
     * and decide how to treat null.
     */
    public String getIsExpire() {
        return isExpire;
    }

    public String getLeavePicture() {
        return leavePicture;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    /**
     * Independent of leavePicture; setting one never fills the other, so both must be supplied.
     */
    public String getThumbnailPicture() {
        return thumbnailPicture;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public void setLeavePicture(String leavePicture) {
        this.leavePicture = leavePicture;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setThumbnailPicture(String thumbnailPicture) {
        this.thumbnailPicture = thumbnailPicture;
    }

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order; null fields appear as the word null.
        return "LeaveMessageSecondBean [id=" + id + ", isExpire=" + isExpire + ", leaveTime=" + leaveTime
                + ", replyTime=" + replyTime + ", replyContent=" + replyContent + ", content=" + content
                + ", leavePicture=" + leavePicture + ", patientId=" + patientId + ", patientName=" + patientName
                + ", avatar=" + avatar + ", thumbnailPicture=" + thumbnailPicture + "]";
    }

}
