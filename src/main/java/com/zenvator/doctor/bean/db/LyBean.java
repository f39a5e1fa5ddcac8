/*
 * Extending LitePalSupport makes each object a LitePal record whose fields map to table columns,
 * so save, update and delete act on the local database directly. Every field has a getter and a
 * setter, and nothing here checks or converts values.
 */
package com.zenvator.doctor.bean.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One leave message (留言) of a patient and the doctor's reply, as the leave-message history gives it; stored per user (LitePal) so the conversation pages from the local store.
 */
public class LyBean extends LitePalSupport implements Serializable {

    /**
     * Queries need a condition on userId to return only the current user's rows. Nothing in this
     * class sets it automatically.
     */
    private String userId;
    /**
     * lyId is a field of its own, separate from the row id LitePal keeps for each saved record,
     * and this class does not enforce that it is unique.
     */
    private String lyId;
    private String patientId;
    private String patientName;
    private String avatar;
    private String content;
    private String leavePicture;
    private String leaveTime;
    private String replyContent;
    private String replyTime;
    /**
     * Defaults to false. When an existing row is changed with update or updateAll, LitePal skips
     * fields that hold the Java default, so setting expire back to false there needs
     * setToDefault("expire").
     */
    private boolean expire;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLyId() {
        return lyId;
    }

    public void setLyId(String lyId) {
        this.lyId = lyId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeavePicture() {
        return leavePicture;
    }

    public void setLeavePicture(String leavePicture) {
        this.leavePicture = leavePicture;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }
}
