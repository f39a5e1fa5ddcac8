/*
 * Holds one consultation message as a mutable bean: every field is private and reachable only
 * through its getter and setter pair, and no method derives, checks or converts a value. The three
 * constructors set nothing, only id, or every field in declaration order, so any field left out
 * stays null. Times are kept as raw Strings and state as a nullable Integer, so any parsing or
 * range check is left to the caller.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 会诊消息
 */
public class ConsultMessage implements Serializable {
    /**
     * The class is Serializable without a declared serialVersionUID, so the JVM computes one from
     * the class shape; adding, removing or retyping a field changes it, and copies serialized
     * earlier then fail to deserialize.
     */
    private Long id;
    private String patientId;          //综合是业务id,接受|拒绝 需要
    private String patientName;           //病人姓名
    private String avatar;          //医生头像
    private String msgId;               //消息id
    private String imId;              //参加会诊的医生手机号
    private String applyTime;           //申请时间
    private String refuse;             //拒绝原因
    /**
     * Boxed Integer: an unset state reads as null, so comparing it with a primitive int unboxes it
     * and throws NullPointerException. Nothing here rejects values outside the listed 1 to 5.
     */
    private Integer state;           //1:向医生发起会诊申请；2：医生接受了您的会诊；3：医生拒绝了您的会诊；4：您同意了XX的会诊；5：您拒绝了XX的会诊
    private String msgDesc;          //消息模块内的描述
    private String myUsercode;         //登陆者手机号
    private String handleTime;     //进行处理的时间
    /**
     * Held as a String rather than a boolean, unlike the Boolean flag of the interview patient
     * list, so callers must compare its text.
     */
    private String isNew;       //是否是新消息

    public ConsultMessage() {
    }

    public ConsultMessage(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order, and many adjacent parameters are Strings, so
     * swapping two of them compiles and silently stores values in the wrong fields.
     */
    public ConsultMessage(Long id, String patientId, String patientName, String avatar, String msgId, String imId, String applyTime, String refuse, Integer state, String msgDesc, String myUsercode, String handleTime, String isNew) {
        this.id = id;
        this.patientId = patientId;
        this.patientName = patientName;
        this.avatar = avatar;
        this.msgId = msgId;
        this.imId = imId;
        this.applyTime = applyTime;
        this.refuse = refuse;
        this.state = state;
        this.msgDesc = msgDesc;
        this.myUsercode = myUsercode;
        this.handleTime = handleTime;
        this.isNew = isNew;
    }

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getHandleTime() {
        return this.handleTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getImId() {
        return this.imId;
    }

    public String getIsNew() {
        return this.isNew;
    }

    public String getMsgDesc() {
        return this.msgDesc;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getMyUsercode() {
        return this.myUsercode;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public String getRefuse() {
        return this.refuse;
    }

    public Integer getState() {
        return this.state;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMyUsercode(String myUsercode) {
        this.myUsercode = myUsercode;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
