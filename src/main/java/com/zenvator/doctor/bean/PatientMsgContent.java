/*
 * Carries a patient business message as read-only values: the patient, his IM id and avatar, the
 * organisation and the refuse text. Unlike the other message contents, it does not implement
 * MsgDisplayContent, so it supplies no list-row title or avatar of its own.
 */
package com.zenvator.doctor.bean;

/**
 * Content of a patient business message: the patient, the organisation and a refusal reason.
 */
public class PatientMsgContent implements java.io.Serializable {

    private String id;
    private String patientId;
    private String patientName;
    private String patientAvatar;
    private String imid;
    private String orgId;
    private String orgShortName;
    private String refuse;

    public String getId() {
        return id;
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

    public String getImid() {
        return imid;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public String getRefuse() {
        return refuse;
    }
}
