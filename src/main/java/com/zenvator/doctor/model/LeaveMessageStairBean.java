/*
 * Represents one row of the first-level message list: a patient's id, name and avatar, the message
 * text, when it was left and answered, and a read flag. All seven fields are Strings without
 * initializers that the accessors store and return unchanged, so unset ones read as null.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 消息界面，一级菜单
 *
 */
public class LeaveMessageStairBean implements Serializable {

    /**
     * Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5485064063818988651L;

    // 患者ID
    String patientId;
    // 患者姓名
    String patientName;
    // 头像
    String avatar;
    // 内容
    String content;
    // 留言时间
    String leaveTime;
    // 回复时间
    String replyTime;
    // 是否阅读，0，未阅读；1，已阅读
    String isLook;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the read flag as text, "0" or "1", or null when never set; compare it as a string.
     */
    public String getIsLook() {
        return isLook;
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

    public String getReplyTime() {
        return replyTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsLook(String isLook) {
        this.isLook = isLook;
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

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    @Override
    public String toString() {
        return "LeaveMessageStairBean [patientId=" + patientId + ", patientName=" + patientName + ", avatar=" + avatar
                + ", content=" + content + ", leaveTime=" + leaveTime + ", replyTime=" + replyTime + ", isLook="
                + isLook + "]";
    }

}
