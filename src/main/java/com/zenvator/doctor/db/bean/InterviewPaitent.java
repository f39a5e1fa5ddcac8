/*
 * Holds one row of a face-to-face consultation patient list as a mutable bean of nine fields with
 * getters and setters and no logic. It does not implement Serializable, unlike most beans in this
 * package. The full constructor takes values in field declaration order, and the one-argument form
 * sets only id, leaving the rest null.
 */
package com.zenvator.doctor.db.bean;

/**
 * 面诊病人列表
 */
public class InterviewPaitent {
    private Long id;
    private String patientId;          //病人id
    private String patientName;          //病人姓名
    private String headSculpture;          //用户头像
    /**
     * The opertion spelling carries into getOpertionContent and getOpertionTime, so any mapped
     * keys must use it exactly as written.
     */
    private String opertionContent;          //   面诊内容
    private String opertionTime;          //  面诊时间
    private String myUsercode;          //  当前用户登陆者id
    private String handleTime;          //  处理时间
    /**
     * A boxed Boolean has three states: getIsNew may return null, and an unchecked if on it throws
     * NullPointerException. The JavaBeans is-prefix rule applies only to primitive boolean, so
     * this property is exposed through getIsNew.
     */
    private Boolean isNew;          //  最新


    public InterviewPaitent() {
    }

    public InterviewPaitent(Long id) {
        this.id = id;
    }

    public InterviewPaitent(Long id, String patientId, String patientName, String headSculpture, String opertionContent, String opertionTime, String myUsercode, String handleTime, Boolean isNew) {
        this.id = id;
        this.patientId = patientId;
        this.patientName = patientName;
        this.headSculpture = headSculpture;
        this.opertionContent = opertionContent;
        this.opertionTime = opertionTime;
        this.myUsercode = myUsercode;
        this.handleTime = handleTime;
        this.isNew = isNew;
    }

    public String getHandleTime() {
        return this.handleTime;
    }

    public String getHeadSculpture() {
        return this.headSculpture;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIsNew() {
        return this.isNew;
    }

    public String getMyUsercode() {
        return this.myUsercode;
    }

    public String getOpertionContent() {
        return this.opertionContent;
    }

    public String getOpertionTime() {
        return this.opertionTime;
    }

    public String getPatientId() {
        return this.patientId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setMyUsercode(String myUsercode) {
        this.myUsercode = myUsercode;
    }

    public void setOpertionContent(String opertionContent) {
        this.opertionContent = opertionContent;
    }

    public void setOpertionTime(String opertionTime) {
        this.opertionTime = opertionTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
