/*
 * Carries one electronic medical record entry as a serializable JavaBean of private String fields,
 * each read and replaced only through its getter and setter with no checks. Every field starts as
 * null, and no toString, equals or hashCode is defined, so two instances with equal values are
 * still different objects.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * @Description: 电子病历的Bean
 */
public class ElectronicMedicalBean implements Serializable{

	/**
	 * Set explicitly to 1L; changing it makes instances serialized under the old value fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	// 病历描述
	private String descripiton;
	private String electronicDoctorName;// 就诊医生
	private String electronicMedicalIconUrl; // 图标地址
	private String electronicMedicalName;// 病历名称
	private String electronicMedicalText;// 病历内容
	private String electronicMedicalTime;// 病历时间
	private String electronicMedicalType;// 病历类型
	private String hospitalName;
	private String roomName;

	/**
	 * The property name is descripiton exactly as spelled, so anything that binds by property
	 * name, such as a JSON or bean mapper, must use that spelling.
	 */
	public String getDescripiton() {
		return descripiton;
	}
	public String getElectronicDoctorName() {
		return electronicDoctorName;
	}
	public String getElectronicMedicalIconUrl() {
		return electronicMedicalIconUrl;
	}
	public String getElectronicMedicalName() {
		return electronicMedicalName;
	}
	public String getElectronicMedicalText() {
		return electronicMedicalText;
	}
	/**
	 * The record time is plain text; nothing here parses, validates or orders it.
	 */
	public String getElectronicMedicalTime() {
		return electronicMedicalTime;
	}
	public String getElectronicMedicalType() {
		return electronicMedicalType;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getId() {
		return id;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setDescripiton(String descripiton) {
		this.descripiton = descripiton;
	}
	public void setElectronicDoctorName(String electronicDoctorName) {
		this.electronicDoctorName = electronicDoctorName;
	}
	public void setElectronicMedicalIconUrl(String electronicMedicalIconUrl) {
		this.electronicMedicalIconUrl = electronicMedicalIconUrl;
	}
	public void setElectronicMedicalName(String electronicMedicalName) {
		this.electronicMedicalName = electronicMedicalName;
	}
	public void setElectronicMedicalText(String electronicMedicalText) {
		this.electronicMedicalText = electronicMedicalText;
	}
	public void setElectronicMedicalTime(String electronicMedicalTime) {
		this.electronicMedicalTime = electronicMedicalTime;
	}
	public void setElectronicMedicalType(String electronicMedicalType) {
		this.electronicMedicalType = electronicMedicalType;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}



}
