/*
 * Models a consultation notification as a mutable Serializable bean, with a set of static String
 * codes naming the outcomes a message can carry. A caller classifies a message by comparing
 * msgCode with these codes using equals, since text read from elsewhere is a distinct String
 * object and reference comparison can fail. The group-check message bean in this package reuses
 * the same code strings with different meanings, so a code only has meaning together with the
 * class it came from. Beyond field access the bean has no logic.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 首页消息对象Message
 */
public class HzConsultMessage implements Serializable {
    /**
     * 会诊 拒绝 code
     */
    public static String REFUSE_CODE = "0000001";
    /**
     * 会诊 接受 code
     */
    public static String ACCEPT_CODE = "0000002";
    /**
     * 会诊 回复 code
     */
    public static String REPLY_CODE = "0000003";

    /**
     * 会诊 完成 code
     */
    public static String COMPLETE_CODE = "0000004";
    /**
     * 会诊 已经被受理 code
     */
    public static String PROCESSED_CODE = "0000005";

    /**
     * 会诊 过期 code
     */
    public static String OUTTIME_CODE = "0000006";


    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one and breaks
     * reading older serialized copies. Unlike the other consult beans, both bizId and msgId are
     * Longs here, and the one-argument constructor sets bizId, not msgId.
     */
    private Long bizId;                     //业务id ,及hz_id
    private Long msgId;                    //消息id
    private String myUserCode;             //登陆者手机号
    /**
     * Compare it with the class codes by equals. For example, a msgCode of 0000003 means a reply
     * here, whereas the group-check bean reads the same string as a filled registration form.
     */
    private String msgCode;                //消息枚举类型
    private String sendTo;                //发送人手机号
    private String createBy;              //发送人姓名
    private String createName;            //业务名称
    private String createTime;              //发起时间
    private String overTime;                 //结束时间
    private String msgTitle;               //消息标题
    private String msgDesc;                //消息模块内的描述
    private String msgBiztype;             //消息枚举类型，需要查询该枚举类型表---消息是类聚，还是非类聚
    /**
     * Held as text rather than a Boolean, so a true-or-false test means comparing the string.
     */
    private String msgIsoperat;               //消息枚举类型  是否基于业务进行操作---true or false
    private String msgContent;            //消息内容

    public HzConsultMessage() {
    }

    public HzConsultMessage(Long bizId) {
        this.bizId = bizId;
    }

    /**
     * Parameters follow field declaration order, starting with bizId; most of them are Strings, so
     * misordered arguments compile without error.
     */
    public HzConsultMessage(Long bizId, Long msgId, String myUserCode, String msgCode, String sendTo, String createBy, String createName, String createTime, String overTime, String msgTitle, String msgDesc, String msgBiztype, String msgIsoperat, String msgContent) {
        this.bizId = bizId;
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
    }

    public Long getBizId() {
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

    public void setBizId(Long bizId) {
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
