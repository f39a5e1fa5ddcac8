package com.zenvator.doctor.bean;

/**
 * One approval note on a health record: its text and the doctor who wrote it.
 */
public class Approval implements java.io.Serializable {

    private String approvaId;
    private String approvaContent;
    private String doctorName;

    public String getApprovaId() {
        return approvaId;
    }

    public String getApprovaContent() {
        return approvaContent;
    }

    public String getDoctorName() {
        return doctorName;
    }
}
