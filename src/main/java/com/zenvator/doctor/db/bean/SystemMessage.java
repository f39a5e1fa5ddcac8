/*
 * Holds one system message as a mutable Serializable bean with the same fields as the group-check
 * message bean, but with bizId typed as String rather than Long and with no code constants. Each
 * getter and setter passes its field through unchanged. The constructors set nothing, only msgId,
 * or all fields in declaration order.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 首页消息对象Message
 */
public class SystemMessage implements Serializable {
    /**
     * Serializable with a computed serialVersionUID, so any field change breaks reading previously
     * serialized instances.
     */
    private Long msgId;
    private String myUserCode;
    /**
     * No code constants are defined here, so whatever values msgCode takes are interpreted outside
     * this class.
     */
    private String msgCode;
    private String sendTo;
    private String createBy;
    private String createName;
    private String createTime;
    private String overTime;
    private String msgTitle;
    private String msgDesc;
    private String msgBiztype;
    private String msgIsoperat;
    private String msgContent;
    /**
     * A String here, while the sibling beans use Long, so copying between them needs an explicit
     * conversion such as Long.valueOf, which throws NumberFormatException on non-numeric text.
     */
    private String bizId;                     //业务id

    public SystemMessage() {
    }

    /**
     * The group-check bean's one-argument constructor sets bizId, but this one sets msgId; both
     * take a Long, so choosing the wrong one still compiles.
     */
    public SystemMessage(Long msgId) {
        this.msgId = msgId;
    }

    /**
     * Every parameter after msgId is a String, bizId included, so any two of them can be swapped
     * without a compile error.
     */
    public SystemMessage(Long msgId, String myUserCode, String msgCode, String sendTo, String createBy, String createName, String createTime, String overTime, String msgTitle, String msgDesc, String msgBiztype, String msgIsoperat, String msgContent, String bizId) {
        this.msgId = msgId;
        this.myUserCode = myUserCode;
        this.msgCode = msgCode;
        this.sendTo = sendTo;
        this.createBy = createBy;
        this.createName = createName;
        this.createTime = createTime;
        this.overTime = overTime;
        this.msgTitle = msgTitle;
        this.msgDesc = msgDesc;
        this.msgBiztype = msgBiztype;
        this.msgIsoperat = msgIsoperat;
        this.msgContent = msgContent;
        this.bizId = bizId;
    }

    public String getBizId() {
        return this.bizId;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public String getCreateName() {
        return this.createName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getMsgBiztype() {
        return this.msgBiztype;
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public String getMsgDesc() {
        return this.msgDesc;
    }

    public Long getMsgId() {
        return this.msgId;
    }

    public String getMsgIsoperat() {
        return this.msgIsoperat;
    }

    public String getMsgTitle() {
        return this.msgTitle;
    }

    public String getMyUserCode() {
        return this.myUserCode;
    }

    public String getOverTime() {
        return this.overTime;
    }

    public String getSendTo() {
        return this.sendTo;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgBiztype(String msgBiztype) {
        this.msgBiztype = msgBiztype;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgIsoperat(String msgIsoperat) {
        this.msgIsoperat = msgIsoperat;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMyUserCode(String myUserCode) {
        this.myUserCode = myUserCode;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }
}
