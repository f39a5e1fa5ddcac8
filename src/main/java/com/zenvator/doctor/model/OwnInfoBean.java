/*
 * Holds a doctor's own profile as private String properties, reached only through getters and
 * setters, plus a toString that prints all of them. Every field starts as the empty string, so
 * getters on a fresh bean return "" instead of null until a setter stores null. Compared with
 * MyDoctorInfoBean, it has a single roomId and roomName pair, adds originalAvatar and status, and
 * has no certificate fields. No method depends on another, so setters can be called in any order.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 个人信息
 */
public class OwnInfoBean implements Serializable {

	/**
	 * Java serialization checks this value, and if it changes, earlier serialized instances fail
	 * with InvalidClassException. Field initializers do not run during deserialization, so a field
	 * absent from an older stream is restored as null rather than empty.
	 */
	private static final long serialVersionUID = 1L;

	private String avatar = "";

	/**
	 * Stored separately from avatar. No code here copies one into the other, so each has to be set
	 * on its own.
	 */
	private String originalAvatar = "";

	private String sex = "";

	private String birthday = "";

	private String doctorEmail = "";

	private String doctorId = "";

	private String doctorName = "";

	private String doctorDescription = "";

	private String teacherTitle = "";

	private String doctorTitle = "";

	private String doctorExports = "";

	private String hospitalId = "";

	private String hospitalName = "";

	private String binaryPicture = "";

	/**
	 * A single room id and name pair. Nothing here links roomId to roomName, so changing one
	 * leaves the other as it was.
	 */
	private String roomId = "";

	private String roomName = "";

	private String positive = "";

	private String moderate = "";

	private String negative = "";

	private String teacherTitleName = "";

	private String doctorTitleName = "";

	/**
	 * Stored as free text. The setter accepts any string, and nothing here restricts its values.
	 */
	private String status = "";

	private String cityId = "";

	private String provinceId = "";

	public String getAvatar() {
		return avatar;
	}

	public String getBinaryPicture() {
		return binaryPicture;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCityId() {
		return cityId;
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

	public String getDoctorTitleName() {
		return doctorTitleName;
	}

	/**
	 * Unlike in MyDoctorInfoBean, the field here is hospitalId in lower camel case, matching its
	 * accessor names.
	 */
	public String getHospitalId() {
		return hospitalId;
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

	public String getOriginalAvatar() {
		return originalAvatar;
	}

	public String getPositive() {
		return positive;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getTeacherTitle() {
		return teacherTitle;
	}

	public String getTeacherTitleName() {
		return teacherTitleName;
	}

	/**
	 * The setters assign directly, with no trimming, null check or validation, so setAvatar(null)
	 * makes getAvatar return null.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBinaryPicture(String binaryPicture) {
		this.binaryPicture = binaryPicture;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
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

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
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

	public void setOriginalAvatar(String originalAvatar) {
		this.originalAvatar = originalAvatar;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTeacherTitle(String teacherTitle) {
		this.teacherTitle = teacherTitle;
	}

	public void setTeacherTitleName(String teacherTitleName) {
		this.teacherTitleName = teacherTitleName;
	}

	@Override
	public String toString() {
		// Joins each field in declaration order as name=value. With fresh defaults the result
		// reads OwnInfoBean [avatar=, originalAvatar=, ..., and a field set to null shows as null.
		return "OwnInfoBean [avatar=" + avatar + ", originalAvatar=" + originalAvatar + ", sex=" + sex + ", birthday=" + birthday + ", doctorEmail=" + doctorEmail + ", doctorId=" + doctorId + ", doctorName=" + doctorName + ", doctorDescription=" + doctorDescription
				+ ", teacherTitle=" + teacherTitle + ", doctorTitle=" + doctorTitle + ", doctorExports=" + doctorExports + ", hospitalId=" + hospitalId + ", hospitalName=" + hospitalName + ", binaryPicture=" + binaryPicture + ", roomId=" + roomId
				+ ", roomName=" + roomName + ", positive=" + positive + ", moderate=" + moderate + ", negative=" + negative + ", teacherTitleName=" + teacherTitleName + ", doctorTitleName=" + doctorTitleName + ", status=" + status + ", cityId=" + cityId
				+ ", provinceId=" + provinceId + "]";
	}

}
