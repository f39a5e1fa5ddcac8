/*
 * Represents a group health-check service message as a mutable Serializable bean, with static
 * String codes for the outcomes such a message can have. Callers test msgCode against these codes
 * with equals. The field layout matches the consultation notification bean, but the code values
 * differ in meaning: PROCESSED_CODE is 0000004 here and 0000005 there, so a code must never be
 * checked against the wrong class. Apart from field access, the class has no behaviour.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 首页消息对象Message
 */
public class MemberService implements Serializable {

    /**
     * 团检服务拒绝 code
     */
    public static String REFUSE_CODE = "0000001";
    /**
     * 团检服务接受 code
     */
    public static String ACCEPT_CODE = "0000002";
    /**
     * 团检服务填写登记表 code
     */
    public static String PERSON_FILL_CODE = "0000003";
    /**
     * 团检服务 已处理 code
     */
    public static String PROCESSED_CODE = "0000004";

    /**
     * 团检服务超时 code
     */
    public static String OUTTIME_CODE = "0000005";


    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one. Fields run
     * from msgId first to bizId last, and the full constructor follows this order, unlike the
     * consultation notification bean, whose constructor starts with bizId.
     */
    private Long msgId;
    private String myUserCode;
    /**
     * For example, a value of 0000003 matches PERSON_FILL_CODE here, while the same string is
     * REPLY_CODE in the consultation bean.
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
    /**
     * Text, not Boolean, so a caller reading it as a flag must compare the string.
     */
    private String msgIsoperat;
    private String msgContent;
    private Long bizId;                     //业务id

    public MemberService() {
    }

    /**
     * Sets only bizId, leaving msgId and every other field null.
     */
    public MemberService(Long bizId) {
        this.bizId = bizId;
    }

    /**
     * The two Long arguments sit at opposite ends, msgId first and bizId last, so passing them in
     * swapped order compiles and stores each id in the other's field.
     */
    public MemberService(Long msgId, String myUserCode, String msgCode, String sendTo, String createBy, String createName, String createTime, String overTime, String msgTitle, String msgDesc, String msgBiztype, String msgIsoperat, String msgContent, Long bizId) {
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

    public Long getBizId() {
        return bizId;
    }

    public void setBizId(Long bizId) {
        this.bizId = bizId;
    }

    public String getMsgBiztype() {
        return msgBiztype;
    }

    public void setMsgBiztype(String msgBiztype) {
        this.msgBiztype = msgBiztype;
    }

    public Long getMsgId() {
        return msgId;
    }

    public String getMyUserCode() {
        return myUserCode;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgIsoperat() {
        return msgIsoperat;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMyUserCode(String myUserCode) {
        this.myUserCode = myUserCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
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

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgIsoperat(String msgIsoperat) {
        this.msgIsoperat = msgIsoperat;
    }

}
