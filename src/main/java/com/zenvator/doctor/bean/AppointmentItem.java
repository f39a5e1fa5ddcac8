/*
 * Carries one booking-history entry as a plain value object. It has only getters, so code outside
 * the class can read its values but never change them. Being Serializable, it can be passed
 * between screens in an Intent extra or a Bundle.
 */
package com.zenvator.doctor.bean;

/**
 * One appointment of the doctor's booking history: face-to-face or registration, with its patient, time and place.
 */
public class AppointmentItem implements java.io.Serializable {

    private String id;
    private String patientId;
    private String patientName;
    private String faceTime;
    private String isHour;
    private String place;
    private String createTime;
    /**
     * This is a primitive int, unlike the String fields, so an entry whose type was never set
     * reports 0 rather than null.
     */
    private int apptType;

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getFaceTime() {
        return faceTime;
    }

    public String getIsHour() {
        return isHour;
    }

    public String getPlace() {
        return place;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getApptType() {
        return apptType;
    }
}
