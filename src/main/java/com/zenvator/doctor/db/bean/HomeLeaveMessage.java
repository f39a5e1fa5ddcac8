/*
 * Carries one leave-message entry for the home screen as a mutable Serializable bean with plain
 * getters and setters and no logic. Unlike the consult beans, patientId is a Long here. The unread
 * total is a nullable Long, so a missing count reads as null rather than zero. Every time value is
 * a String, stored exactly as given.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 首页留言Message
 */
public class HomeLeaveMessage implements Serializable {
    private Long id;
    private Long patientId;          //患者id
    /**
     * The property is myUserCode with a capital C, giving getMyUserCode; the consult and interview
     * beans spell it myUsercode, which matters to any mapper that binds by property name.
     */
    private String myUserCode;         //登陆者手机号
    private String patientName;  //患者姓名
    private String avatar;         //头像地址
    private String content;        //留言内容
    private String dealTime;    //处理时间
    private String leaveTime;  //留言时间
    private String replyTime;    //回复时间
    /**
     * Null until set, so code that adds to or compares this count must null-check before unboxing.
     */
    private Long unReadCount;     //未读数量

    public HomeLeaveMessage() {
    }

    public HomeLeaveMessage(Long id) {
        this.id = id;
    }

    /**
     * Parameters run in field declaration order; dealTime, leaveTime and replyTime are adjacent
     * Strings, so passing them in the wrong order compiles without any warning.
     */
    public HomeLeaveMessage(Long id, Long patientId, String myUserCode, String patientName, String avatar, String content, String dealTime, String leaveTime, String replyTime, Long unReadCount) {
        this.id = id;
        this.patientId = patientId;
        this.myUserCode = myUserCode;
        this.patientName = patientName;
        this.avatar = avatar;
        this.content = content;
        this.dealTime = dealTime;
        this.leaveTime = leaveTime;
        this.replyTime = replyTime;
        this.unReadCount = unReadCount;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getContent() {
        return this.content;
    }

    public String getDealTime() {
        return this.dealTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getLeaveTime() {
        return this.leaveTime;
    }

    public String getMyUserCode() {
        return this.myUserCode;
    }

    public Long getPatientId() {
        return this.patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public String getReplyTime() {
        return this.replyTime;
    }

    public Long getUnReadCount() {
        return this.unReadCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setMyUserCode(String myUserCode) {
        this.myUserCode = myUserCode;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setUnReadCount(Long unReadCount) {
        this.unReadCount = unReadCount;
    }
}
