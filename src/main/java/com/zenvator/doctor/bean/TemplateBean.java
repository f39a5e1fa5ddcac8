package com.zenvator.doctor.bean;

/**
 * A reply template of the newer screens: its text, its group (type) and its doctor.
 */
public class TemplateBean implements java.io.Serializable {

    private String content;
    private String type;
    private String doctorId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }


}
