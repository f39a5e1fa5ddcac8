/*
 * Holds one referral of a patient between doctors: the patient, attending doctor and target doctor
 * ids and names, the linked business id and description, price, opinion, remark, apply and over
 * times, two refusal text fields, a messaging id and an avatar. All are Strings set and read
 * through plain accessors with no checks. The class does not implement Serializable and has no
 * toString override, so printing an instance shows only its class name and hash.
 */
package com.zenvator.doctor.model;

public class ReferralBean {

    /**
     * Fields have no access modifier, so classes in the same package can set them directly without
     * going through the setters.
     */
    String patientId;
    String patientName;

    String attendDoctorId;
    String attendDoctorName;

    String doctorId;
    String doctorName;

    String bizId;
    String bizDescription;

    String remark;
    /**
     * price is text, so any arithmetic on the amount needs parsing first, and nothing here fixes
     * its unit or format.
     */
    String price;
    String referralOpinion;

    String applyTime;
    String overTime;

    /**
     * msgRefuse and messRefuse are separate fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    String msgRefuse;
    /**
     * Because the name starts with two capitals, JavaBeans introspection maps getIMID and setIMID
     * to a property named IMID rather than iMID.
     */
    String IMID;
    String avatar;

    String messRefuse;

    /**
     * Getters return stored values unchanged, so any field that was never set reads as null.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public String getAttendDoctorId() {
        return attendDoctorId;
    }

    public String getAttendDoctorName() {
        return attendDoctorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBizDescription() {
        return bizDescription;
    }

    public String getBizId() {
        return bizId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getIMID() {
        return IMID;
    }

    public String getMessRefuse() {
        return messRefuse;
    }

    public String getMsgRefuse() {
        return msgRefuse;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPrice() {
        return price;
    }

    public String getReferralOpinion() {
        return referralOpinion;
    }

    public String getRemark() {
        return remark;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAttendDoctorId(String attendDoctorId) {
        this.attendDoctorId = attendDoctorId;
    }

    public void setAttendDoctorName(String attendDoctorName) {
        this.attendDoctorName = attendDoctorName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBizDescription(String bizDescription) {
        this.bizDescription = bizDescription;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setIMID(String IMID) {
        this.IMID = IMID;
    }

    public void setMessRefuse(String messRefuse) {
        this.messRefuse = messRefuse;
    }

    public void setMsgRefuse(String msgRefuse) {
        this.msgRefuse = msgRefuse;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReferralOpinion(String referralOpinion) {
        this.referralOpinion = referralOpinion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
