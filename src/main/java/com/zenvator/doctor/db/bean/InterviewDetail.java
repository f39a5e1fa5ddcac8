/*
 * Carries the full record of one face-to-face consultation request as a mutable Serializable bean:
 * nineteen fields, each with a plain getter and setter and no validation or conversion. It follows
 * the same state numbering style as the consultation message bean and shares its msgDesc,
 * myUsercode and handleTime fields. Like that bean, it keeps patientId and msgId as Strings.
 * Dates, times and the immediate-request flag are all raw Strings, so interpreting them is up to
 * the caller.
 */
package com.zenvator.doctor.db.bean;

import java.io.Serializable;

/**
 *面诊详情
 */
public class InterviewDetail implements Serializable{
    /**
     * Serializable without a declared serialVersionUID, so the computed value changes whenever the
     * set of fields changes, and earlier serialized copies then fail to load.
     */
    private Long id;
    private String patientId;          //病人id
    private String patientName;          //病人姓名
    private String doctorName;          //医生姓名
    private String address;          //   地址
    private String applyTime;          //   申请时间
    private String bookType;          //   体检类型
    private String faceTime;          //   面诊时间
    /**
     * A String, not a Boolean, so testing it means comparing text; nothing here restricts what
     * values it may hold.
     */
    private String isHour;          //  是否立即发起
    private String remark;          //   面诊介绍
    private String friendName;          //  家属姓名
    private String tel;          //    电话
    private String msgId;         //  信息id
    /**
     * refuse and reason are separate fields, so a rejection can carry both a cause and a note, and
     * either one may be null on its own.
     */
    private String refuse;         //    拒绝原因
    private String reason;         //    拒绝备注
    /**
     * Boxed Integer that is null until set; unboxing it unchecked throws NullPointerException, and
     * values outside 1 to 5 are stored as given.
     */
    private Integer state;         //    1:向医生发起面诊预约，2：医生已经接受了您的面诊，3：医生拒绝了您的面诊预约，4：您同意了XXX的预约，5：您拒绝了XXX的预约
    private String msgDesc;        //消息模块内的描述
    /**
     * Spelled myUsercode, giving getMyUsercode, which differs from the getMyUserCode of the
     * message beans when binding by property name.
     */
    private String myUsercode;     //登陆者手机号
    private String handleTime;     //进行处理的时间

    public InterviewDetail() {
    }

    public InterviewDetail(Long id) {
        this.id = id;
    }

    /**
     * Takes all nineteen values in field declaration order; runs of adjacent String parameters,
     * such as applyTime, bookType and faceTime, let misordered calls compile silently.
     */
    public InterviewDetail(Long id, String patientId, String patientName, String doctorName, String address, String applyTime, String bookType, String faceTime, String isHour, String remark, String friendName, String tel, String msgId, String refuse, String reason, Integer state, String msgDesc, String myUsercode, String handleTime) {
        this.id = id;
        this.patientId = patientId;
        this.patientName = patientName;
        this.doctorName = doctorName;
        this.address = address;
        this.applyTime = applyTime;
        this.bookType = bookType;
        this.faceTime = faceTime;
        this.isHour = isHour;
        this.remark = remark;
        this.friendName = friendName;
        this.tel = tel;
        this.msgId = msgId;
        this.refuse = refuse;
        this.reason = reason;
        this.state = state;
        this.msgDesc = msgDesc;
        this.myUsercode = myUsercode;
        this.handleTime = handleTime;
    }

    public String getAddress() {
        return this.address;
    }

    public String getApplyTime() {
        return this.applyTime;
    }

    public String getBookType() {
        return this.bookType;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public String getFaceTime() {
        return this.faceTime;
    }

    public String getFriendName() {
        return this.friendName;
    }

    public String getHandleTime() {
        return this.handleTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getIsHour() {
        return this.isHour;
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

    public String getReason() {
        return this.reason;
    }

    public String getRefuse() {
        return this.refuse;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getState() {
        return this.state;
    }

    public String getTel() {
        return this.tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFaceTime(String faceTime) {
        this.faceTime = faceTime;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsHour(String isHour) {
        this.isHour = isHour;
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
