/*
 * Carries one row of the home page message list: the patient's id, name and avatar, the message
 * text, when it was left and answered, the patient's relation and the team name. All eight fields
 * are Strings with no initializer, so each getter returns null until its setter is called. The
 * accessors only store and return values, with no checks or conversion.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 首页留言列表
 *
 */
public class HomeLeaveMsgBean implements Serializable {

    /**
     * Changing this value stops previously serialized instances from deserializing against this
     * class.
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
    // 患者与本人关系 ：本人，血亲
    String relation;
    // 团队名
    String groupName;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getGroupName() {
        return groupName;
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

    public String getRelation() {
        return relation;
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

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order; any field never set prints as the word
        // null.
        return "HomeLeaveMsgBean [patientId=" + patientId + ", patientName=" + patientName + ", avatar=" + avatar
                + ", content=" + content + ", leaveTime=" + leaveTime + ", replyTime=" + replyTime + ", relation="
                + relation + ", groupName=" + groupName + "]";
    }

}
