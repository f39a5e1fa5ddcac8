/*
 * Holds one health record as read-only values; only the picture list can be replaced after
 * creation. Being Serializable, it can be passed between screens whole, picture list included.
 */
package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One health record (case, report, physical check...): its file, hospital, times, pictures and approval.
 */
public class HealthRecordItem implements java.io.Serializable {

    private String id;
    private String fileName;
    private String healthRecordName;
    private String hospitalName;
    private String roomName;
    private String checkTime;
    private String optTime;
    private String descripiton;
    private String approvaId;
    private String approvaContent;
    private String reportCount;
    /**
     * This is a primitive int, so a record whose type was never set reports 0 rather than null.
     */
    private int recorderType;
    /**
     * Starts as an empty list, so an object made with the constructor returns a list, never null,
     * from getPicList. getPicList hands out this same list, so edits through it change the record.
     * setPicList stores the caller's list without copying it, and may also store null.
     */
    private List<String> picList = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHealthRecordName() {
        return healthRecordName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getOptTime() {
        return optTime;
    }

    public String getDescripiton() {
        return descripiton;
    }

    public String getApprovaId() {
        return approvaId;
    }

    public String getApprovaContent() {
        return approvaContent;
    }

    public String getReportCount() {
        return reportCount;
    }

    public int getRecorderType() {
        return recorderType;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
