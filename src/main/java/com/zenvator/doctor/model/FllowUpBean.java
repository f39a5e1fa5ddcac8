/*
 * Holds one follow-up prescription record as a JavaBean of package-private String fields, each
 * with a getter and setter that store or return it unchanged, plus a toString for logging. It is
 * not Serializable and every field starts as null.
 */
package com.zenvator.doctor.model;

/**
 * @Description: 随访处方
 */
public class FllowUpBean {

	String endTime;

	String patientId;

	String doctorId;

	String orderId;

	String doctorEva;// 医生诊断

	String suggestion;// 保健建议

	String patientEva;// 病人症状

	String id;

	/**
	 * startTime and endTime are text; nothing here parses them or checks that one comes before the
	 * other.
	 */
	String startTime;

	String status;// 状态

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

	public String getPatientEva() {
		return patientEva;
	}

	public String getPatientId() {
		return patientId;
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

	public void setPatientEva(String patientEva) {
		this.patientEva = patientEva;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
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

	/**
	 * Prints fields unquoted in declaration order, so a new instance shows FllowUpBean
	 * [endTime=null, patientId=null, ...]; an empty value appears as endTime= while an unset one
	 * appears as endTime=null.
	 */
	@Override
	public String toString() {
		return "FllowUpBean [endTime=" + endTime + ", patientId=" + patientId + ", doctorId=" + doctorId + ", orderId=" + orderId + ", doctorEva=" + doctorEva + ", suggestion=" + suggestion
				+ ", patientEva=" + patientEva + ", id=" + id + ", startTime=" + startTime + ", status=" + status + "]";
	}

}
