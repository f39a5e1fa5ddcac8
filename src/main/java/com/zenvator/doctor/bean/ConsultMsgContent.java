package com.zenvator.doctor.bean;

/**
 * Content of a consultation business message: the doctor and the patient it concerns.
 */
public class ConsultMsgContent implements java.io.Serializable {

    private String doctorId;
    private String doctorName;
    private String avatar;
    private String patientId;
    private String patientName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }
}
