/*
 * Holds one record linking a doctor id to a patient id, with the kind of relation between them and
 * display details for the patient, all as ten private strings. It is a plain mutable holder:
 * setters store values as given, getters return them, and no method checks that either id is
 * present. It implements neither Serializable nor equals or toString, so Java serialization of an
 * object holding it throws NotSerializableException and two records compare equal only when they
 * are the same object.
 */
package com.zenvator.doctor.model;

/***
 * 特殊患者对象
 * 
 */
public class SpecialRecordBean {
	/**
	 * 主键
	 */
	private String id;
	/**
	 * 医生id
	 */
	private String doctorId;
	/**
	 * 患者id
	 */
	private String patientId;
	/**
	 * 关系
	 */
	private String relation;
	/**
	 * 关系类型
	 */
	private String relationType;
	/**
	 * 重命名
	 */
	private String renames;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 头像地址
	 */
	private String headSculpture;
	/**
	 * 患者姓名
	 */
	private String patientName;

	/**
	 * 省份
	 */
	private String tprovince;

	public String getCreateTime() {
		return createTime;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getHeadSculpture() {
		return headSculpture;
	}

	public String getId() {
		return id;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getRelation() {
		return relation;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getRenames() {
		return renames;
	}

	/**
	 * tprovince uses the same field name as UserBean's tprovince; nothing in this class copies
	 * values between the two.
	 */
	public String getTprovince() {
		return tprovince;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setRenames(String renames) {
		this.renames = renames;
	}

	public void setTprovince(String tprovince) {
		this.tprovince = tprovince;
	}

}
