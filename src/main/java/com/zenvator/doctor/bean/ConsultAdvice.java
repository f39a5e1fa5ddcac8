package com.zenvator.doctor.bean;

/**
 * Advice a doctor gave a patient when he finished a consultation or follow-up.
 */
public class ConsultAdvice implements java.io.Serializable {

    private String doctorName;
    private String suggestion;
    private String endTime;

    public String getDoctorName() {
        return doctorName;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getEndTime() {
        return endTime;
    }
}
