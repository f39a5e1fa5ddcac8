/*
 * Holds one record of sixteen package-private strings, with a plain getter and setter for each
 * field. toString, equals and hashCode come from Object, so logging shows only the default object
 * text and equality is by identity. Times such as recommendTime and referralTime stay as strings
 * and are neither parsed nor ordered here.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 转诊
 * 
 */
public class ConsultZZBean implements Serializable {

	/**
	 * Fixed serialization id, also exposed through the static getSerialversionuid below.
	 */
	private static final long serialVersionUID = 4566743550481495707L;

	String patName; // 病患名称

	String recommendTime;
	String id;
	String referralTime;
	String docName;
	String hosName;
	/**
	 * total and status are strings passed through unchanged; nothing here checks their format or
	 * their allowed values.
	 */
	String total;
	String status;
	String patientId;
	/**
	 * orgerRefferOrderId, followupId and orderId are independent strings; each setter updates only
	 * its own field.
	 */
	String orgerRefferOrderId;
	String followupId;
	String orderId;
	String content;
	String doctorId;
	String doctorEva;
	String patientEva;

	/**
	 * Static, so it can be called without an instance, and it always returns the fixed
	 * serialVersionUID declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Each accessor below just reads or assigns one field, so an unset field reads back as null.
	 */
	public String getContent() {
		return content;
	}

	public String getDocName() {
		return docName;
	}

	public String getDoctorEva() {
		return doctorEva;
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

	public String getOrgerRefferOrderId() {
		return orgerRefferOrderId;
	}

	public String getPatName() {
		return patName;
	}

	public String getPatientEva() {
		return patientEva;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getRecommendTime() {
		return recommendTime;
	}

	public String getReferralTime() {
		return referralTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTotal() {
		return total;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDoctorEva(String doctorEva) {
		this.doctorEva = doctorEva;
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

	public void setOrgerRefferOrderId(String orgerRefferOrderId) {
		this.orgerRefferOrderId = orgerRefferOrderId;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public void setPatientEva(String patientEva) {
		this.patientEva = patientEva;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}

	public void setReferralTime(String referralTime) {
		this.referralTime = referralTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
