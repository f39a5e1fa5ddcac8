/*
 * Holds one record of fifteen package-private strings covering patient, doctor, order, times,
 * evaluations, totals and status, with a plain getter and setter for each field and a toString
 * listing all fifteen. Times, total and commentCount stay as strings, and nothing here parses them
 * or checks that startTime comes before endTime. equals comes from Object, so beans are compared
 * by identity.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 随访
 * 
 */
public class ConsultFllowUpBean implements Serializable {

	/**
	 * Fixed serialization id, kept constant so previously serialized records can still be read
	 * after compatible changes.
	 */
	private static final long serialVersionUID = 6626900560371756164L;

	String patName; // 病患名称

	String renames;

	String commentCount;
	String docname;
	String endTime;
	String patientId;
	String doctorId;
	/**
	 * orderId, patientId and doctorId are plain ids stored as given; nothing here looks them up or
	 * validates them.
	 */
	String orderId;
	String suggestion;
	String patientEva;
	String doctorEva;
	String id;
	String startTime;
	String total;
	String status;

	/**
	 * Leaves every field null, so values arrive only through the setters.
	 */
	public ConsultFllowUpBean() {
		super();
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getDocname() {
		return docname;
	}

	public String getDoctorEva() {
		return doctorEva;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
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

	public String getRenames() {
		return renames;
	}

	public String getStartTime() {
		return startTime;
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

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public void setDoctorEva(String doctorEva) {
		this.doctorEva = doctorEva;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public void setRenames(String renames) {
		this.renames = renames;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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

	/**
	 * Concatenates all fifteen fields in declaration order, printing null for any that was never
	 * set.
	 */
	@Override
	public String toString() {
		return "ConsultFllowUpBean [patName=" + patName + ", renames="
				+ renames + ", commentCount=" + commentCount + ", docname="
				+ docname + ", endTime=" + endTime + ", patientId=" + patientId
				+ ", doctorId=" + doctorId + ", orderId=" + orderId
				+ ", suggestion=" + suggestion + ", patientEva=" + patientEva
				+ ", doctorEva=" + doctorEva + ", id=" + id + ", startTime="
				+ startTime + ", total=" + total + ", status=" + status + "]";
	}

}
