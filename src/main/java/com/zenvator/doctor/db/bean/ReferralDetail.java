/*
 * Holds one referral message: the sending doctor, the patient, the message id, the logged-in user
 * it was stored for and when it was handled. It has the entity shape the greenDAO code here uses:
 * a boxed Long id, a no-argument constructor, a key-only constructor, a full constructor, and a
 * getter and setter for every field.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 * 转诊消息
 */
public class ReferralDetail implements Serializable {
    /**
     * Boxed so that null can mean a row with no key yet. In the pattern ConsultMessageDao shows, a
     * null id is left unbound and SQLite supplies the row id.
     */
    private Long id;
    private String doctorId;          //转诊发起医生id
    private String doctorName;          //转诊发起医生姓名
    private String avatar;          //医生头像
    private String description;          //消息描述
    private String patientId;          //病人id
    private String patientName;          //病人姓名
    private String msgId;          //消息id
    private String myUsercode;          //登陆者
    private String handleTime;          //处理时间

    /**
     * Builds an object with every field null, for code that fills it through setters.
     */
    public ReferralDetail() {
    }

    /**
     * Builds an object carrying only the key, with every other field null.
     */
    public ReferralDetail(Long id) {
        this.id = id;
    }

    /**
     * The arguments are positional and nine of them are Strings, so passing two in the wrong order
     * still compiles and quietly stores values in the wrong fields.
     */
    public ReferralDetail(Long id, String doctorId, String doctorName, String avatar, String description, String patientId, String patientName, String msgId, String myUsercode, String handleTime) {
        this.id = id;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.avatar = avatar;
        this.description = description;
        this.patientId = patientId;
        this.patientName = patientName;
        this.msgId = msgId;
        this.myUsercode = myUsercode;
        this.handleTime = handleTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctorId() {
        return this.doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMyUsercode() {
        return this.myUsercode;
    }

    public void setMyUsercode(String myUsercode) {
        this.myUsercode = myUsercode;
    }

    public String getHandleTime() {
        return this.handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
