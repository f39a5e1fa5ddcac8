/*
 * Holds one team's profile as a serializable value object: id and display text, the team-clinic
 * relation, account settings, a start and end time, a patient count and five service prices. Every
 * value is a String that the setters store unchanged, with no parsing or checks, so callers must
 * interpret each format themselves. The first five fields start as empty strings and the rest as
 * null, which decides what the getters return on an object nobody has filled.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class GroupBean implements Serializable {

    /**
     * Fixes the identity of the serialized form; changing it makes Java deserialization of data
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2557958787981535198L;
    // 团队id
    String id = "";
    // 团队简称
    String shortName = "";
    // 团队全称
    String fullName = "";
    // 团队logo
    String headSculpture = "";
    // 团队简介
    String intro = "";
    // 团队诊所关系：1合作，2签约，3入驻
    String relationType;
    /**
     * From here on the fields have no initializer, so until a setter runs their getters return
     * null rather than the empty string the fields above return.
     */
    String accountType;
    String accountLimit;
    String startTime;
    String endTime;
    String patientCount;
    /**
     * The five prices are kept as text exactly as set; any sum or comparison must parse them first
     * and handle null, since none of them has a default.
     */
    String szPrice;//收藏价格
    String lyPrice;//留言价格
    String zzPrice;//转诊价格
    String hzPrice;//会诊价格
    String mzPrice;//面诊价格

    public String getAccountLimit() {
        return accountLimit;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadSculpture() {
        return headSculpture;
    }

    public String getHzPrice() {
        return hzPrice;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getLyPrice() {
        return lyPrice;
    }

    public String getMzPrice() {
        return mzPrice;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSzPrice() {
        return szPrice;
    }

    public String getZzPrice() {
        return zzPrice;
    }

    public void setAccountLimit(String accountLimit) {
        this.accountLimit = accountLimit;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
    }

    public void setHzPrice(String hzPrice) {
        this.hzPrice = hzPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLyPrice(String lyPrice) {
        this.lyPrice = lyPrice;
    }

    public void setMzPrice(String mzPrice) {
        this.mzPrice = mzPrice;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSzPrice(String szPrice) {
        this.szPrice = szPrice;
    }

    public void setZzPrice(String zzPrice) {
        this.zzPrice = zzPrice;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; unset fields print as the word null,
        // while the first five print nothing after the equals sign when left at their empty
        // default.
        return "GroupBean [id=" + id + ", shortName=" + shortName + ", fullName=" + fullName + ", headSculpture="
                + headSculpture + ", intro=" + intro + ", relationType=" + relationType + ", accountType="
                + accountType + ", accountLimit=" + accountLimit + ", startTime=" + startTime + ", endTime=" + endTime
                + ", patientCount=" + patientCount + ", szPrice=" + szPrice + ", lyPrice=" + lyPrice + ", zzPrice="
                + zzPrice + ", hzPrice=" + hzPrice + ", mzPrice=" + mzPrice + "]";
    }

}
