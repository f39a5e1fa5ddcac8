/*
 * Holds one report attached to an electronic medical record, with every field a private String
 * that starts as null and is accessed only through plain getters and setters.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * @Description: 电子病历Report报告的Bean
 */
public class ElectronicMedicalReportBean implements Serializable{

	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
	 * adding or changing members changes it and makes older serialized instances fail to load.
	 */
	private String reportID;
	private String patientId;//患者ID
	private String reportDescripiton;
	/**
	 * The check time is stored as unparsed text.
	 */
	private String reportCheckTime;//检查时间
	private String reportFileName;//报告文件名
	private String reportHospitalName;//医院
	private String reportRoomName;//科室
	private String reportRecorderType;
	public String getPatientId() {
		return patientId;
	}
	public String getReportCheckTime() {
		return reportCheckTime;
	}

	/**
	 * The property name is reportDescripiton as spelled, which name-based mappers must match.
	 */
	public String getReportDescripiton() {
		return reportDescripiton;
	}
	public String getReportFileName() {
		return reportFileName;
	}
	public String getReportHospitalName() {
		return reportHospitalName;
	}
	public String getReportID() {
		return reportID;
	}
	public String getReportRecorderType() {
		return reportRecorderType;
	}

	public String getReportRoomName() {
		return reportRoomName;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public void setReportCheckTime(String reportCheckTime) {
		this.reportCheckTime = reportCheckTime;
	}

	public void setReportDescripiton(String reportDescripiton) {
		this.reportDescripiton = reportDescripiton;
	}
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}
	public void setReportHospitalName(String reportHospitalName) {
		this.reportHospitalName = reportHospitalName;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public void setReportRecorderType(String reportRecorderType) {
		this.reportRecorderType = reportRecorderType;
	}
	public void setReportRoomName(String reportRoomName) {
		this.reportRoomName = reportRoomName;
	}



}
