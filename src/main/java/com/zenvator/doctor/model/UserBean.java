/*
 * Holds one user's profile as twenty-eight strings that Java serialization can write, covering
 * identity, contact details, two sets of location fields, body measurements and medical history.
 * Every field starts as the empty string, so a freshly built bean never returns null from a
 * getter. The setters do not reject null, so after setX(null) the matching getter returns null,
 * and callers must not assume a non-null value once a setter has run. No method validates,
 * converts or links values, and toString prints all twenty-eight fields.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class UserBean  implements Serializable {

	/**
	 * Java serialization compares this value with the one stored in a serialized stream; changing
	 * it makes earlier serialized users fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2027829024316090123L;

	/** 医生编码id **/
	String codeId = "";
	/** 操作人 **/
	String createBy = "";
	/** 创建时间 **/
	String createTime = "";
	/** 头像 **/
	String headSculpture = "";
	/** 省 **/
	String province = "";
	/** 市 **/
	String city = "";
	/** 姓名 **/
	String patName = "";
	/** 性别 **/
	String patSex = "";
	/** 生日 **/
	String patBirthday = "";
	/** 账号 **/
	String patAccount = "";
	/** 邮箱 **/
	String patEmail = "";
	/** 身份证 **/
	String identityCard = "";
	/** 证件类型 **/
	String identityType = "";
	/** 人群 **/
	String area = "";
	/** 出生地 **/
	String birthAddress = "";
	/** 过敏史 **/
	String drugAllergy = "";
	/** 是否已婚 **/
	String ismarry = "";
	/** 地址 **/
	String address = "";
	/** 主键 **/
	String id = "";
	/** 身高 **/
	String height = "";
	/** 体重 **/
	String weight = "";
	/** 产科病史 **/
	String obstericalHistory = "";
	/** 个人史 **/
	String persionHsitory = "";
	/** 家族信息 **/
	String familyHistory = "";
	/** 疾病史 **/
	String pastHistory = "";
	/** 省 **/
	String tprovince = "";
	/** 市 **/
	String tcity = "";
	/** 区/县 **/
	String tcountries = "";

	/**
	 * The fields have package access, so code in this package can read or assign them directly,
	 * bypassing these accessors and the empty-string starting values.
	 */
	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getBirthAddress() {
		return birthAddress;
	}

	public String getCity() {
		return city;
	}

	public String getCodeId() {
		return codeId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDrugAllergy() {
		return drugAllergy;
	}

	public String getFamilyHistory() {
		return familyHistory;
	}

	public String getHeadSculpture() {
		return headSculpture;
	}

	/**
	 * height and weight are free text with no unit and no numeric check; arithmetic needs parsing,
	 * and Double.parseDouble throws NumberFormatException on text that is not a number.
	 */
	public String getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	/**
	 * identityCard and identityType are stored independently; nothing here checks that the card
	 * text matches the chosen type.
	 */
	public String getIdentityCard() {
		return identityCard;
	}

	public String getIdentityType() {
		return identityType;
	}

	/**
	 * ismarry is a string, not a boolean, so callers compare it as text.
	 */
	public String getIsmarry() {
		return ismarry;
	}

	public String getObstericalHistory() {
		return obstericalHistory;
	}

	public String getPastHistory() {
		return pastHistory;
	}

	public String getPatAccount() {
		return patAccount;
	}

	public String getPatBirthday() {
		return patBirthday;
	}

	public String getPatEmail() {
		return patEmail;
	}

	public String getPatName() {
		return patName;
	}

	public String getPatSex() {
		return patSex;
	}

	public String getPersionHsitory() {
		return persionHsitory;
	}

	/**
	 * province and city sit beside tprovince, tcity and tcountries as two separate location sets;
	 * a setter for one set never updates the other.
	 */
	public String getProvince() {
		return province;
	}

	public String getTcity() {
		return tcity;
	}

	public String getTcountries() {
		return tcountries;
	}

	public String getTprovince() {
		return tprovince;
	}

	public String getWeight() {
		return weight;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthAddress(String birthAddress) {
		this.birthAddress = birthAddress;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDrugAllergy(String drugAllergy) {
		this.drugAllergy = drugAllergy;
	}

	public void setFamilyHistory(String familyHistory) {
		this.familyHistory = familyHistory;
	}

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setIsmarry(String ismarry) {
		this.ismarry = ismarry;
	}

	public void setObstericalHistory(String obstericalHistory) {
		this.obstericalHistory = obstericalHistory;
	}

	public void setPastHistory(String pastHistory) {
		this.pastHistory = pastHistory;
	}

	public void setPatAccount(String patAccount) {
		this.patAccount = patAccount;
	}

	public void setPatBirthday(String patBirthday) {
		this.patBirthday = patBirthday;
	}

	public void setPatEmail(String patEmail) {
		this.patEmail = patEmail;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public void setPatSex(String patSex) {
		this.patSex = patSex;
	}

	public void setPersionHsitory(String persionHsitory) {
		this.persionHsitory = persionHsitory;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setTcity(String tcity) {
		this.tcity = tcity;
	}

	public void setTcountries(String tcountries) {
		this.tcountries = tcountries;
	}

	public void setTprovince(String tprovince) {
		this.tprovince = tprovince;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Values are printed unquoted and null appears as the text null. A value holding ", " can look
	 * like a separator: address "A, id=B" prints as address=A, id=B, id=..., which hides where the
	 * real id begins.
	 */
	@Override
	public String toString() {
		return "UserBean [codeId=" + codeId + ", createBy=" + createBy + ", createTime=" + createTime + ", headSculpture=" + headSculpture + ", province=" + province
				+ ", city=" + city + ", patName=" + patName + ", patSex=" + patSex + ", patBirthday=" + patBirthday + ", patAccount=" + patAccount + ", patEmail="
				+ patEmail + ", identityCard=" + identityCard + ", identityType=" + identityType + ", area=" + area + ", birthAddress=" + birthAddress
				+ ", drugAllergy=" + drugAllergy + ", ismarry=" + ismarry + ", address=" + address + ", id=" + id + ", height=" + height + ", weight=" + weight
				+ ", obstericalHistory=" + obstericalHistory + ", persionHsitory=" + persionHsitory + ", familyHistory=" + familyHistory + ", pastHistory="
				+ pastHistory + ", tprovince=" + tprovince + ", tcity=" + tcity + ", tcountries=" + tcountries + "]";
	}

}
