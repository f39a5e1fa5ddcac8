/*
 * Holds one doctor's reading of a report as plain text: who read it (id, name, title, hospital,
 * room, avatar) and what was written and when. All ten fields are Strings with getters only, so
 * nothing in this class sets or checks their values.
 */
package com.zenvator.doctor.bean;

/**
 * One reading of a report by a doctor: the doctor's card and what he wrote when.
 */
public class ReportReadInfo implements java.io.Serializable {

    private String reportInterId;
    private String doctorId;
    private String doctorName;
    private String doctorTitle;
    private String doctorExports;
    private String hospitalName;
    private String roomName;
    private String avatar;
    /**
     * The content and its time are both raw text; any date parsing or formatting is up to the
     * reader.
     */
    private String reportInterContent;
    private String reportInterTime;

    public String getReportInterId() {
        return reportInterId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getDoctorExports() {
        return doctorExports;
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

    public String getReportInterContent() {
        return reportInterContent;
    }

    public String getReportInterTime() {
        return reportInterTime;
    }
}
