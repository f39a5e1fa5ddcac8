/*
 * Holds one registration booking and also serves as a row of the business-message list through
 * MsgDisplayContent, which reads the row's title, avatar and click behaviour from the overrides at
 * the end. Only the id, patient, place, treatment date and time limit can be changed after
 * creation. Card, clinic, room, doctor, queue and price values can only be read.
 */
package com.zenvator.doctor.bean;

import com.zenvator.doctor.R;
import com.zenvator.widget.MsgDisplayContent;

/**
 * A registration booking: the patient, the clinic and doctor, the treatment date and its time limit, the queue number and price.
 */
public class BookRegBean implements java.io.Serializable, MsgDisplayContent {

    private String id;
    private String patientId;
    private String patientName;
    private String patientCard;
    private String clinicName;
    private String roomName;
    private String doctorName;
    private String place;
    private String treatDate;
    private String timeLimit;
    private String seqNumber;
    private String appointNum;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTreatDate() {
        return treatDate;
    }

    public void setTreatDate(String treatDate) {
        this.treatDate = treatDate;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getSeqNumber() {
        return seqNumber;
    }

    public String getAppointNum() {
        return appointNum;
    }

    public String getPrice() {
        return price;
    }

    // ---- the row of the business-message list (MsgDisplayContent) ----

    @Override
    public String getMsgTitle() {
        // The row title is the patient's name, so calling setPatientName changes what the list row
        // shows; a patient name that was never set gives a null title.
        return getPatientName();
    }

    @Override
    public String getMsgAvatar() {
        // Always empty, which leaves getDefaultAvatar as the only picture this type offers for its
        // row.
        return "";
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.icon_default_head;
    }

    /** Empty: the message's own description is shown. */
    @Override
    public String getContentDesc() {
        return "";
    }

    @Override
    public boolean isContentClickable() {
        // Every booking row reports itself as clickable, whatever its contents.
        return true;
    }

    @Override
    public int getViewRes() {
        // 0 is never a real Android resource id, so this names no custom layout of its own for the
        // row.
        return 0;
    }
}
