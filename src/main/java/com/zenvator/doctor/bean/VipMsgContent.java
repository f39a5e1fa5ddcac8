/*
 * Carries a VIP business message as five read-only Strings: the patient's id, name and avatar, a
 * description and the content.
 */
package com.zenvator.doctor.bean;

/**
 * Content of a VIP business message: the patient and the message.
 */
public class VipMsgContent implements java.io.Serializable {

    private String patientId;
    private String patientName;
    private String patientAvatar;
    /**
     * msgDesc and content are separate fields, and nothing here derives one from the other.
     */
    private String msgDesc;
    private String content;

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getContent() {
        return content;
    }
}
