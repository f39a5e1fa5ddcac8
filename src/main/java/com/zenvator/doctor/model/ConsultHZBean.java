/*
 * Holds one record of seventeen package-private strings, with a plain getter and setter for each
 * field. toString, equals and hashCode come from Object, so printing a bean shows only its class
 * name and hash, and equality is by identity. Ids for the patient, the doctors, the order,
 * followupId and orgerConsulOrderId are kept as given, with no lookup or validation.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 会诊
 * 
 */
public class ConsultHZBean implements Serializable {

	/**
	 * Fixed serialization id; keep it stable so stored instances survive compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 3736223561662415046L;

	String patName; // 病患名称
	/**
	 * 会诊医生id
	 */
	String consultationDoctorId;
	/**
	 * 会诊医生id列表
	 */
	String consultationDoctorListId;
	
	/**
	 * followupId, orderId and orgerConsulOrderId are three independent strings; setting one never
	 * fills the others.
	 */
	String followupId;
	String orderId;
	String hosName;
	String consuTime;
	String id;
	String docName;
	String description;
	String patientId;
	String orgerConsulOrderId;
	String total;
	String status;
	String suggestion;
	String doctorId;
	/**
	 * consultationDoctortotal and total are separate values, and nothing here derives one from the
	 * other or keeps them in step.
	 */
	String consultationDoctortotal;
	/**
	 * Getters and setters only read or assign their field, with no copy or check, so an unset
	 * field returns null.
	 */
	public String getConsuTime() {
		return consuTime;
	}
	public String getConsultationDoctorId() {
		return consultationDoctorId;
	}
	/**
	 * consultationDoctorListId is a single String, not a collection, and is returned exactly as it
	 * was set.
	 */
	public String getConsultationDoctorListId() {
		return consultationDoctorListId;
	}
	public String getConsultationDoctortotal() {
		return consultationDoctortotal;
	}
	public String getDescription() {
		return description;
	}
	public String getDocName() {
		return docName;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getFollowupId() {
		return followupId;
	}
	public String getHosName() {
		return hosName;
	}
	public String getId() {
		return id;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrgerConsulOrderId() {
		return orgerConsulOrderId;
	}
	public String getPatName() {
		return patName;
	}
	public String getPatientId() {
		return patientId;
	}
	public String getStatus() {
		return status;
	}
	public String getSuggestion() {
		return suggestion;
	}
	public String getTotal() {
		return total;
	}
	public void setConsuTime(String consuTime) {
		this.consuTime = consuTime;
	}
	public void setConsultationDoctorId(String consultationDoctorId) {
		this.consultationDoctorId = consultationDoctorId;
	}
	public void setConsultationDoctorListId(String consultationDoctorListId) {
		this.consultationDoctorListId = consultationDoctorListId;
	}
	public void setConsultationDoctortotal(String consultationDoctortotal) {
		this.consultationDoctortotal = consultationDoctortotal;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setFollowupId(String followupId) {
		this.followupId = followupId;
	}
	public void setHosName(String hosName) {
		this.hosName = hosName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrgerConsulOrderId(String orgerConsulOrderId) {
		this.orgerConsulOrderId = orgerConsulOrderId;
	}
	public void setPatName(String patName) {
		this.patName = patName;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public void setTotal(String total) {
		this.total = total;
	}

}
