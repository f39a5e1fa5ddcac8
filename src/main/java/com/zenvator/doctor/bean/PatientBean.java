/*
 * Describes a patient for display and editing. Most values are strings with their own setters. The
 * VIP packages and the base-info map have no setters and are reached only through getters that
 * return the live collections. So a caller that adds to getVipList() or puts into getInfo()
 * changes this object itself.
 */
package com.zenvator.doctor.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A patient as the newer screens show him: card fields, mood shares, VIP packages and the base-info values by key.
 */
public class PatientBean implements java.io.Serializable {

    private String patientId;
    private String patientName;
    private String avatar;
    private String imid;
    private String relation;
    private String attention;
    private String groupName;
    private String remark;
    private String sex;
    private String age;
    private String positive;
    private String moderate;
    private String negative;
    /** When the patient last visited (the visiting-patients list pages by it). */
    private String opTime;
    /**
     * Created empty and never replaced by this class, so callers fill or clear it through the list
     * returned by getVipList.
     */
    private List<VipInfo> vipList = new ArrayList<VipInfo>();
    /**
     * A HashMap, so each key holds one value, a repeated put replaces the earlier value, iteration
     * order is unspecified, and null keys and values are accepted.
     */
    private Map<String, String> info = new HashMap<String, String>();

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getModerate() {
        return moderate;
    }

    public void setModerate(String moderate) {
        this.moderate = moderate;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    /**
     * opTime has no setter, so only code that fills the private field directly can give it a
     * value.
     */
    public String getOpTime() {
        return opTime;
    }

    public List<VipInfo> getVipList() {
        return vipList;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    /**
     * Returns null both when the key is absent and when it maps to null. For example, the key
     * "sex" missing and "sex" mapped to null give the same result. Only getInfo().containsKey
     * tells the two cases apart.
     */
    public String getInfo(String key) {
        return info.get(key);
    }

}
