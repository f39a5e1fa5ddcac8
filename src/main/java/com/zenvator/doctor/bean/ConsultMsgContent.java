package com.zenvator.doctor.bean;

import com.zenvator.doctor.R;
import com.zenvator.widget.MsgDisplayContent;

/**
 * Content of a consultation business message: the doctor and the patient it concerns.
 */
public class ConsultMsgContent implements java.io.Serializable, MsgDisplayContent {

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

    // ---- the row of the business-message list (MsgDisplayContent) ----

    @Override
    public String getMsgTitle() {
        return getDoctorName();
    }

    @Override
    public String getMsgAvatar() {
        return getAvatar();
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.icon_default_doctor;
    }

    /** Empty: the message's own description is shown. */
    @Override
    public String getContentDesc() {
        return "";
    }

    @Override
    public boolean isContentClickable() {
        return true;
    }

    @Override
    public int getViewRes() {
        return 0;
    }
}
