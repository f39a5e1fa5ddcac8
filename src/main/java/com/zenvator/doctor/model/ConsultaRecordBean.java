/*
 * Holds one record of sixteen private strings about a patient, a booking and a contact. Unlike the
 * package-private or public fields of the other model classes here, these are reachable only
 * through the getters and setters. Each accessor reads or writes one field with no conversion, so
 * faceTime, createTime and isHour stay as raw strings. toString prints all sixteen fields, and
 * equals comes from Object, so two records with the same id are still different objects.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 咨询记录bean
 * 
 */
public class ConsultaRecordBean implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized records fail to deserialize.
     */
    private static final long serialVersionUID = -909540906148875357L;

    private String id;
    private String rename;
    private String avatar;
    private String patientName;
    private String patientId;
    private String relation;
    private String createTime;
    /**
     * stats is stored and returned as given; nothing here maps it to named states.
     */
    private String stats;
    private String faceTime;
    private String address;
    private String remark;

    /**
     * bookType, friendName, tel and groupName are filled independently of the patient fields
     * above, and nothing ties friendName to patientName.
     */
    private String bookType;
    private String friendName;
    private String tel;
    private String groupName;
    /**
     * isHour is a String, not a boolean, so callers must compare its text rather than test it
     * directly.
     */
    private String isHour; // 是否需要小时

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBookType() {
        return bookType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFaceTime() {
        return faceTime;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getIsHour() {
        return isHour;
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

    public String getRemark() {
        return remark;
    }

    public String getRename() {
        return rename;
    }

    public String getStats() {
        return stats;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaceTime(String faceTime) {
        this.faceTime = faceTime;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHour(String isHour) {
        this.isHour = isHour;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Lists the fields in a different order from their declarations, with rename after faceTime.
     * tel and address are included verbatim, so any log of this text carries them.
     */
    @Override
    public String toString() {
        return "ConsultaRecordBean [id=" + id + ", avatar=" + avatar + ", patientName=" + patientName + ", patientId="
                + patientId + ", relation=" + relation + ", createTime=" + createTime + ", stats=" + stats
                + ", faceTime=" + faceTime + ", rename=" + rename + ", address=" + address + ", remark=" + remark
                + ", bookType=" + bookType + ", friendName=" + friendName + ", tel=" + tel + ", groupName=" + groupName
                + ", isHour=" + isHour + "]";
    }

}
