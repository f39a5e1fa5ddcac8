/*
 * Carries one doctor's full profile as a flat set of String properties: personal details, hospital
 * and department names with their ids, titles, certificate fields, and the positive, moderate and
 * negative values. Each property has a getter and a setter that read or write the field directly.
 * No property depends on another, so the calls can come in any order. The profile fields share
 * names with OwnInfoBean and the certificate fields with OwnPracticeInfoBean, but this class keeps
 * first and secondary room pairs where OwnInfoBean has a single room. toString prints every field
 * for logging.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 我的医生
 */
public class MyDoctorInfoBean implements Serializable {

	/**
	 * Java serialization compares this value with the one recorded in a stream, and changing it
	 * makes earlier serialized beans fail to load with InvalidClassException. Field initializers
	 * do not run during deserialization, so a field missing from an older stream comes back null,
	 * not the empty string.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields are package-private, so any class in com.zenvator.doctor.model can read or write them
	 * directly, bypassing the setters. Most start as the empty string, so a fresh bean returns ""
	 * rather than null. The setters do not check their argument, and passing null replaces that
	 * default.
	 */
	String doctorId = "";

	String doctorName = "";

	String sex = "";

	String age = "";

	String birthday = "";

	String hospitalName = "";

	String provinceName = "";

	String cityName = "";

	String firstRoomName = "";

	String secondaryRoomName = "";

	String doctorTitle = "";

	String teacherTitle = "";

	/**
	 * Unlike most fields here, this one and doctorTitleName have no initializer. A fresh bean
	 * therefore returns null from their getters, and toString prints "null" for them until a
	 * setter is called.
	 */
	String teacherTitleName;

	String doctorTitleName;

	String doctorDescription = "";

	String cerType = "";

	String cerCode = "";

	String doctorEmail = "";

	String avatar = "";

	String qualificationCertificate = "";

	String practiceCertificate = "";

	String practiceCode = "";

	String qualificationCode = "";
	
	String cityId = "";
	
	/**
	 * The field name starts with a capital H. JavaBeans introspection takes property names from
	 * the accessors, so getHospitalId and setHospitalId expose it as hospitalId, while toString
	 * labels it HospitalId.
	 */
	String HospitalId = "";
	
	String provinceId = "";
	
	String firstRoomId = "";
	
	String secondaryRoomId = "";
	
	String positive = "";
	
	String moderate = "";

	String negative = "";
	
	String serviceCode = "";

	String doctorExports = "";

	String binaryPicture = "";


	/**
	 * age is stored as text rather than a number, and the getter returns whatever string was last
	 * set, with no parsing or range check.
	 */
	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBinaryPicture() {
		return binaryPicture;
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

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDoctorDescription() {
		return doctorDescription;
	}

	public String getDoctorEmail() {
		return doctorEmail;
	}

	public String getDoctorExports() {
		return doctorExports;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	/**
	 * Returns null on a fresh bean because doctorTitleName has no initializer, so callers that
	 * compare or concatenate it have to allow for null.
	 */
	public String getDoctorTitleName() {
		return doctorTitleName;
	}

	public String getFirstRoomId() {
		return firstRoomId;
	}

	public String getFirstRoomName() {
		return firstRoomName;
	}

	public String getHospitalId() {
		return HospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getModerate() {
		return moderate;
	}

	public String getNegative() {
		return negative;
	}

	public String getPositive() {
		return positive;
	}

	public String getPracticeCertificate() {
		return practiceCertificate;
	}

	public String getPracticeCode() {
		return practiceCode;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getQualificationCertificate() {
		return qualificationCertificate;
	}

	public String getQualificationCode() {
		return qualificationCode;
	}

	public String getSecondaryRoomId() {
		return secondaryRoomId;
	}

	public String getSecondaryRoomName() {
		return secondaryRoomName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getSex() {
		return sex;
	}

	public String getTeacherTitle() {
		return teacherTitle;
	}

	public String getTeacherTitleName() {
		return teacherTitleName;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBinaryPicture(String binaryPicture) {
		this.binaryPicture = binaryPicture;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCerCode(String cerCode) {
		this.cerCode = cerCode;
	}

	public void setCerType(String cerType) {
		this.cerType = cerType;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDoctorDescription(String doctorDescription) {
		this.doctorDescription = doctorDescription;
	}

	public void setDoctorEmail(String doctorEmail) {
		this.doctorEmail = doctorEmail;
	}

	public void setDoctorExports(String doctorExports) {
		this.doctorExports = doctorExports;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public void setDoctorTitleName(String doctorTitleName) {
		this.doctorTitleName = doctorTitleName;
	}

	public void setFirstRoomId(String firstRoomId) {
		this.firstRoomId = firstRoomId;
	}

	public void setFirstRoomName(String firstRoomName) {
		this.firstRoomName = firstRoomName;
	}

	/**
	 * No "this." qualifier is needed because the parameter hospitalId and the field HospitalId
	 * differ in case, so the assignment writes the field.
	 */
	public void setHospitalId(String hospitalId) {
		HospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setModerate(String moderate) {
		this.moderate = moderate;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public void setPracticeCertificate(String practiceCertificate) {
		this.practiceCertificate = practiceCertificate;
	}

	public void setPracticeCode(String practiceCode) {
		this.practiceCode = practiceCode;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setQualificationCertificate(String qualificationCertificate) {
		this.qualificationCertificate = qualificationCertificate;
	}

	public void setQualificationCode(String qualificationCode) {
		this.qualificationCode = qualificationCode;
	}

	public void setSecondaryRoomId(String secondaryRoomId) {
		this.secondaryRoomId = secondaryRoomId;
	}

	public void setSecondaryRoomName(String secondaryRoomName) {
		this.secondaryRoomName = secondaryRoomName;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTeacherTitle(String teacherTitle) {
		this.teacherTitle = teacherTitle;
	}

	public void setTeacherTitleName(String teacherTitleName) {
		this.teacherTitleName = teacherTitleName;
	}

	@Override
	public String toString() {
		// Joins each field in declaration order as name=value pairs. A null field appears as the
		// text null and an empty one as nothing after the equals sign, so a fresh bean prints
		// doctorName= and teacherTitleName=null. Long strings such as binaryPicture are printed in
		// full, so the output grows with the stored values.
		return "MyDoctorInfoBean [doctorId=" + doctorId + ", doctorName=" + doctorName + ", sex=" + sex + ", age=" + age + ", birthday=" + birthday + ", hospitalName=" + hospitalName + ", provinceName=" + provinceName + ", cityName=" + cityName + ", firstRoomName="
				+ firstRoomName + ", secondaryRoomName=" + secondaryRoomName + ", doctorTitle=" + doctorTitle + ", teacherTitle=" + teacherTitle + ", teacherTitleName=" + teacherTitleName + ", doctorTitleName=" + doctorTitleName + ", doctorDescription="
				+ doctorDescription + ", cerType=" + cerType + ", cerCode=" + cerCode + ", doctorEmail=" + doctorEmail + ", avatar=" + avatar + ", qualificationCertificate=" + qualificationCertificate + ", practiceCertificate=" + practiceCertificate
				+ ", practiceCode=" + practiceCode + ", qualificationCode=" + qualificationCode + ", cityId=" + cityId + ", HospitalId=" + HospitalId + ", provinceId=" + provinceId + ", firstRoomId=" + firstRoomId + ", secondaryRoomId=" + secondaryRoomId
				+ ", positive=" + positive + ", moderate=" + moderate + ", negative=" + negative + ", serviceCode=" + serviceCode + ", doctorExports=" + doctorExports + ", binaryPicture=" + binaryPicture + "]";
	}
}
