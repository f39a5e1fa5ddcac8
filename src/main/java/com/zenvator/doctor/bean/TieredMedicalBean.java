/*
 * Carries one tiered-medical referral as a flat set of String fields and also serves as a row of
 * the business-message list through MsgDisplayContent. The list methods at the end read the
 * patient fields, so the row shows the patient's name and avatar. Only status can be changed once
 * the object is filled; every other field is read-only here.
 */
package com.zenvator.doctor.bean;

import com.zenvator.doctor.R;
import com.zenvator.widget.MsgDisplayContent;

/**
 * A tiered-medical referral: the patient, the referring, receiving and attending doctors and organisations, booking and its current state.
 */
public class TieredMedicalBean implements java.io.Serializable, MsgDisplayContent {

    private String refId;
    private String msgCode;
    private String msgDesc;
    /**
     * status is kept as text, so checks against it compare strings, not numbers; curTime and
     * curDesc next to it are plain text too.
     */
    private String status;
    private String curTime;
    private String curDesc;
    private String createTime;
    private String patientId;
    private String patientName;
    private String patientAvatar;
    private String patientCard;
    private String identityCard;
    private String refDoctorId;
    private String refDoctorName;
    private String refExplain;
    private String recOrgId;
    private String recOrgShortName;
    private String recRoomId;
    private String recRoomName;
    private String recDoctorId;
    private String recDoctorName;
    private String recSuggest;
    /**
     * Both book-type values are held as text, exactly as received, and nothing in this class
     * checks them against a set of allowed values.
     */
    private String recBookTypeValue;
    private String intBookTypeValue;
    /**
     * bookTime and isHour are stored separately, and nothing in this class joins them.
     */
    private String bookTime;
    private String isHour;
    private String sugRoomName;
    private String traOrgShortName;
    private String attDoctorId;
    private String attDoctorName;
    private String tubDoctorId;
    private String tubDoctorName;

    public String getRefId() {
        return refId;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so the state of a bean already held can be changed in place without
     * rebuilding it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurTime() {
        return curTime;
    }

    public String getCurDesc() {
        return curDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getRefDoctorId() {
        return refDoctorId;
    }

    public String getRefDoctorName() {
        return refDoctorName;
    }

    public String getRefExplain() {
        return refExplain;
    }

    public String getRecOrgId() {
        return recOrgId;
    }

    public String getRecOrgShortName() {
        return recOrgShortName;
    }

    public String getRecRoomId() {
        return recRoomId;
    }

    public String getRecRoomName() {
        return recRoomName;
    }

    public String getRecDoctorId() {
        return recDoctorId;
    }

    public String getRecDoctorName() {
        return recDoctorName;
    }

    public String getRecSuggest() {
        return recSuggest;
    }

    public String getRecBookTypeValue() {
        return recBookTypeValue;
    }

    public String getIntBookTypeValue() {
        return intBookTypeValue;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getIsHour() {
        return isHour;
    }

    public String getSugRoomName() {
        return sugRoomName;
    }

    public String getTraOrgShortName() {
        return traOrgShortName;
    }

    public String getAttDoctorId() {
        return attDoctorId;
    }

    public String getAttDoctorName() {
        return attDoctorName;
    }

    public String getTubDoctorId() {
        return tubDoctorId;
    }

    public String getTubDoctorName() {
        return tubDoctorName;
    }

    // ---- the row of the business-message list (MsgDisplayContent) ----

    @Override
    public String getMsgTitle() {
        // The row title comes from patientName, so a null name gives a null title.
        return getPatientName();
    }

    @Override
    public String getMsgAvatar() {
        return getPatientAvatar();
    }

    @Override
    public int getDefaultAvatar() {
        // A drawable resource id from the app's R class, the same for every referral.
        return R.drawable.icon_default_head;
    }

    /** Empty: the message's own description is shown. */
    @Override
    public String getContentDesc() {
        // A non-null empty string rather than null, so callers can use it without a null check.
        return "";
    }

    @Override
    public boolean isContentClickable() {
        // Always true, so every referral row accepts taps whatever its status.
        return true;
    }

    @Override
    public int getViewRes() {
        // 0 is never a valid Android resource id, so this row names no view resource of its own.
        return 0;
    }
}
