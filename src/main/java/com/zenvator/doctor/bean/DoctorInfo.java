/*
 * Carries a doctor's card as read-only values behind getters. Being Serializable, it can travel
 * between screens in an Intent or a Bundle.
 */
package com.zenvator.doctor.bean;

/**
 * A doctor's card: name, title, hospital and department, avatar and QR picture.
 */
public class DoctorInfo implements java.io.Serializable {

    /**
     * Every field is a String, ids included, so no number parsing happens here and any value never
     * set reads as null.
     */
    private String doctorId;
    private String doctorName;
    private String doctorTitleName;
    private String hospitalName;
    private String roomName;
    private String avatar;
    private String binaryPicture;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitleName() {
        return doctorTitleName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBinaryPicture() {
        return binaryPicture;
    }
}
