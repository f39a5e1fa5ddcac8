package com.zenvator.doctor.bean;

/**
 * An organisation the doctor belongs to: id and short name.
 */
public class OrgBean implements java.io.Serializable {

    private String id;
    private String shortName;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }
}
