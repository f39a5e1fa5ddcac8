/*
 * Carries one doctor's profile as flat String properties: identity and certificate data, hospital
 * and department ids and names, location, titles, messaging ids, ratings, relation type and the
 * on/off switches for four services. Plain getters and setters store and return the values
 * unchanged, with no validation or conversion. Every field is null until its setter runs. toString
 * renders all of them for logging or debugging.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class PlantDoctorBean implements Serializable {//主医生人员信息实体类


    /**
     * Pins the serialized form so that saved or transferred instances still deserialize after
     * edits to the class; changing it causes InvalidClassException on older data.
     */
    private static final long serialVersionUID = 320351470215940606L;
    /**
     * The three praise fields are text, so any total or ratio over good, normal and bad ratings
     * needs each value parsed first.
     */
    String badPraise;//差评
    String birthday;//生日
    String cerCode;//证件号
    String cerType;//证件类型
    String city;//市
    /**
     * codeid, doctorid, id and friendId are separate fields that this class never keeps in step;
     * setting one leaves the others as they were.
     */
    String codeid;//医生ID
    String countries;//区
    String createBy;
    String createTime;
    String docAccount;//融云token id
    String docDescription;//医生简介
    String docEmail;//医生邮箱
    String docExports;//医生专长
    /**
     * docHospitalid and docRoomid are independent of hospital and troom; nothing here derives one
     * from the other or keeps them consistent.
     */
    String docHospitalid;//医院ID
    String docName;//医生姓名
    String docRoomid;//科室ID
    String docTeachTitle;//教学头衔

    String docTitle;//医生头衔
    /**
     * doctorid has its own accessors and is never compared with or copied from codeid.
     */
    String doctorid;
    String friendId;
    String goodPraise;//好评
    /**
     * headSculpture and qualificationCertificate are stored exactly as given; nothing here checks
     * their form.
     */
    String headSculpture;//照片
    String hospital;//医院
    /**
     * Status flags are strings, so test them with "1".equals(getHzStatus()); that expression is
     * false for null, "0" or any other text instead of throwing.
     */
    String hzStatus;//0 不开启，1 开启。
    String id;
    /**
     * isValid uses the same "0"/"1" string convention, and no method in this class reads it.
     */
    String isValid;//0无效，1有效
    String lyStatus;//是否留言 //0 不开启，1 开启。
    String normalPraise;//中评
    String province;//省
    String qualificationCertificate;//证书
    /**
     * relationType is a code string as well; compare it against "1" or "2" rather than parsing it.
     */
    String relationType;//关系：1.部分2全部
    String sex;//性别
    String szStatus;//是否随访 //0 不开启，1 开启。
    /**
     * tcity, tcountries and tprovince are independent of city, countries and province; setting one
     * group never changes the other.
     */
    String tcity;
    String tcountries;
    String title;//医生职称
    String tprovince;
    String troom;
    /**
     * userCode and docAccount are distinct fields, each with its own setter, and neither is copied
     * into the other.
     */
    String userCode;//IM ID


    /**
     * zzStatus follows the same "0"/"1" string convention as the other status fields; read it with
     * "1".equals as well.
     */
    String zzStatus;//是否转诊 //0 不开启，1 开启。

    /**
     * Getters return the stored reference with no defaulting, so a field that was never set reads
     * as null.
     */
    public String getBadPraise() {
        return badPraise;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCerCode() {
        return cerCode;
    }

    public String getCerType() {
        return cerType;
    }

    public String getCity() {
        return city;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getCountries() {
        return countries;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDocAccount() {
        return docAccount;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public String getDocEmail() {
        return docEmail;
    }

    public String getDocExports() {
        return docExports;
    }

    public String getDocHospitalid() {
        return docHospitalid;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocRoomid() {
        return docRoomid;
    }

    public String getDocTeachTitle() {
        return docTeachTitle;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getGoodPraise() {
        return goodPraise;
    }

    public String getHeadSculpture() {
        return headSculpture;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHzStatus() {
        return hzStatus;
    }

    /**
     * The class does not override equals or hashCode, so two beans with the same id are still
     * distinct in sets and maps.
     */
    public String getId() {
        return id;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getLyStatus() {
        return lyStatus;
    }

    public String getNormalPraise() {
        return normalPraise;
    }

    public String getProvince() {
        return province;
    }

    public String getQualificationCertificate() {
        return qualificationCertificate;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getSex() {
        return sex;
    }

    public String getSzStatus() {
        return szStatus;
    }

    public String getTcity() {
        return tcity;
    }

    public String getTcountries() {
        return tcountries;
    }

    public String getTitle() {
        return title;
    }

    public String getTprovince() {
        return tprovince;
    }

    public String getTroom() {
        return troom;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getZzStatus() {
        return zzStatus;
    }

    /**
     * Setters assign the given value as is, including null or empty text, with no trimming or
     * format checks.
     */
    public void setBadPraise(String badPraise) {
        this.badPraise = badPraise;
    }

    /**
     * No date parsing happens on set, so birthday keeps whatever format the caller supplies.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCerCode(String cerCode) {
        this.cerCode = cerCode;
    }

    public void setCerType(String cerType) {
        this.cerType = cerType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocAccount(String docAccount) {
        this.docAccount = docAccount;
    }

    public void setDocDescription(String docDescription) {
        this.docDescription = docDescription;
    }

    public void setDocEmail(String docEmail) {
        this.docEmail = docEmail;
    }

    public void setDocExports(String docExports) {
        this.docExports = docExports;
    }

    public void setDocHospitalid(String docHospitalid) {
        this.docHospitalid = docHospitalid;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocRoomid(String docRoomid) {
        this.docRoomid = docRoomid;
    }

    public void setDocTeachTitle(String docTeachTitle) {
        this.docTeachTitle = docTeachTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setGoodPraise(String goodPraise) {
        this.goodPraise = goodPraise;
    }

    public void setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * Any string is accepted here; the 0/1 convention in the field comment is not enforced, so "2"
     * or "" is stored too.
     */
    public void setHzStatus(String hzStatus) {
        this.hzStatus = hzStatus;
    }

    /**
     * Changing id after the bean is in a collection does not affect lookups, because
     * identity-based equals ignores field values.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setLyStatus(String lyStatus) {
        this.lyStatus = lyStatus;
    }

    public void setNormalPraise(String normalPraise) {
        this.normalPraise = normalPraise;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQualificationCertificate(String qualificationCertificate) {
        this.qualificationCertificate = qualificationCertificate;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSzStatus(String szStatus) {
        this.szStatus = szStatus;
    }

    public void setTcity(String tcity) {
        this.tcity = tcity;
    }

    public void setTcountries(String tcountries) {
        this.tcountries = tcountries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTprovince(String tprovince) {
        this.tprovince = tprovince;
    }

    public void setTroom(String troom) {
        this.troom = troom;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setZzStatus(String zzStatus) {
        this.zzStatus = zzStatus;
    }

    /**
     * Lists all forty fields, each wrapped in single quotes, so null prints as 'null' and an empty
     * value as ''.
     */
    @Override
    public String toString() {
        // The order here follows neither the declarations nor the accessors. A newly added field
        // must be appended here as well, or it will not appear in the output. The output includes
        // the certificate number, email and birthday, so anything that logs it records those
        // values too.
        return "PlantDoctorBean{" +
                "codeid='" + codeid + '\'' +
                ", docName='" + docName + '\'' +
                ", sex='" + sex + '\'' +
                ", docHospitalid='" + docHospitalid + '\'' +
                ", cerType='" + cerType + '\'' +
                ", cerCode='" + cerCode + '\'' +
                ", docRoomid='" + docRoomid + '\'' +
                ", docTitle='" + docTitle + '\'' +
                ", docDescription='" + docDescription + '\'' +
                ", docAccount='" + docAccount + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", docEmail='" + docEmail + '\'' +
                ", birthday='" + birthday + '\'' +
                ", headSculpture='" + headSculpture + '\'' +
                ", qualificationCertificate='" + qualificationCertificate + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", countries='" + countries + '\'' +
                ", isValid='" + isValid + '\'' +
                ", id='" + id + '\'' +
                ", relationType='" + relationType + '\'' +
                ", tcountries='" + tcountries + '\'' +
                ", hospital='" + hospital + '\'' +
                ", troom='" + troom + '\'' +
                ", tprovince='" + tprovince + '\'' +
                ", tcity='" + tcity + '\'' +
                ", title='" + title + '\'' +
                ", docTeachTitle='" + docTeachTitle + '\'' +
                ", userCode='" + userCode + '\'' +
                ", friendId='" + friendId + '\'' +
                ", doctorid='" + doctorid + '\'' +
                ", szStatus='" + szStatus + '\'' +
                ", zzStatus='" + zzStatus + '\'' +
                ", hzStatus='" + hzStatus + '\'' +
                ", lyStatus='" + lyStatus + '\'' +
                ", goodPraise='" + goodPraise + '\'' +
                ", docExports='" + docExports + '\'' +
                ", normalPraise='" + normalPraise + '\'' +
                ", badPraise='" + badPraise + '\'' +
                '}';
    }
}
