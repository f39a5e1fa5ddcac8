/*
 * Holds a patient record as String properties: names, province and city codes with their names, a
 * hospital name, and ids linking patient and doctor. Each field has a plain getter and setter,
 * toString prints all of them, and no method depends on another.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 患者
 */
public class PatientBean implements Serializable {

	private static final long serialVersionUID = -2033045032987256002L;

	/**
	 * One declaration introduces eight fields. None has an initializer, so each starts as null,
	 * and so do the fields declared after toString.
	 */
	String city, // 城市编码
			headSculpture, // 图片
			doctorName, // 医生姓名
			patientName, // 病患姓名
			province, // 省编码
			hosName, // 医院名称
			provinceName, cityName;

	public String getCity() {
		return city;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	/**
	 * JavaBeans takes property names from the accessors, so this pair exposes doctorid, not
	 * doctorId. getPatientid and getImid likewise give patientid and imid.
	 */
	public String getDoctorid() {
		return doctorid;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getHeadSculpture() {
		return headSculpture;
	}

	public String getHosName() {
		return hosName;
	}

	public String getId() {
		return id;
	}

	public String getImid() {
		return imid;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getPatientid() {
		return patientid;
	}

	public String getProvince() {
		return province;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getReMark() {
		return reMark;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getRenames() {
		return renames;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setRenames(String renames) {
		this.renames = renames;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	@Override
	public String toString() {
		// Includes every field, including those declared below, since Java resolves instance
		// fields wherever they appear in the class. Unset fields print as null.
		return "PatientBean [city=" + city + ", headSculpture=" + headSculpture + ", doctorName=" + doctorName + ", patientName=" + patientName + ", province=" + province + ", hosName=" + hosName + ", provinceName=" + provinceName + ", cityName=" + cityName
				+ ", renames=" + renames + ", doctorid=" + doctorid + ", patientid=" + patientid + ", relationType=" + relationType + ", id=" + id + ", usercode=" + usercode + ", groupName=" + groupName + ", imid=" + imid + ", reMark=" + reMark + "]";
	}

	/**
	 * These fields follow toString in the source but are ordinary instance fields, read and
	 * written by the accessors above.
	 */
	String renames;// 重命名

	String doctorid;// 医生id

	String patientid;// 病患id

	String relationType;

	String id;

	String usercode;

	String groupName;

	String imid;

	String reMark;

}
