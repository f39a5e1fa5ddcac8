/*
 * Holds version data as five strings: code, name, description, download URL and an importance
 * flag, all starting as empty strings. Every value, versionCode included, is text, so a numeric
 * comparison of versions needs parsing first.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class VersionModel implements Serializable {

    private String versionCode = "";
    private String versionName = "";
    private String description = "";
    private String downloadUrl = "";
    private String isImportant = "";

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    @Override
    public String toString() {
        // Lists all five fields in a different order from their declaration, with description
        // last. A field set to null prints as "null" through string concatenation.
        return "VersionModel{versionCode=" + versionCode + ", versionName=" + versionName + ", isImportant="
                + isImportant + ", downloadUrl=" + downloadUrl + ", description=" + description + "}";
    }
}
