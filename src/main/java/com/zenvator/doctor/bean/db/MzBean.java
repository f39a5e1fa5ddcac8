/*
 * Extends LitePalSupport, so each booking is saved, updated and queried through LitePal with its
 * fields as columns. Most values are Strings; bookType and state are ints. Every field has a
 * getter and a setter, and the class holds no logic of its own.
 */
package com.zenvator.doctor.bean.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A face-diagnosis (面诊) booking of a patient: who, when (faceTime; isHour "1" for a time of day), where, and its handling (state, result, handleTime); stored per user (LitePal) as the booking list gives it. bookType 0: for the patient, 1: for a friend of the patient.
 */
public class MzBean extends LitePalSupport implements Serializable {

    /**
     * Rows for every user share one table, so a query must add a condition on userId to see only
     * the current user's bookings.
     */
    private String userId;
    /**
     * mzId is separate from the row id LitePal assigns, and this class does not keep it unique.
     */
    private String mzId;
    private String patientId;
    private String patientName;
    private String friendName;
    private String tel;
    private String pcard;
    private String faceTime;
    /**
     * isHour is text, so code testing it must compare strings such as "1", not numbers.
     */
    private String isHour;
    private String address;
    private String remark;
    /**
     * bookType and state start at 0 in a new object, so an unset bookType reads as 0. LitePal's
     * update and updateAll skip fields that hold the Java default, so writing 0 into either field
     * of an existing row needs setToDefault with the field name.
     */
    private int bookType;
    /**
     * state is an int with no range check here; result, msgDesc and handleTime below it are plain
     * text.
     */
    private int state;
    private String result;
    private String msgDesc;
    private String handleTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMzId() {
        return mzId;
    }

    public void setMzId(String mzId) {
        this.mzId = mzId;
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

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPcard() {
        return pcard;
    }

    public void setPcard(String pcard) {
        this.pcard = pcard;
    }

    public String getFaceTime() {
        return faceTime;
    }

    public void setFaceTime(String faceTime) {
        this.faceTime = faceTime;
    }

    public String getIsHour() {
        return isHour;
    }

    public void setIsHour(String isHour) {
        this.isHour = isHour;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
