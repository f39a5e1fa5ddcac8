/*
 * Holds the six certificate fields of a doctor's practice information, with getters, setters, a
 * toString, and clearData to blank them all at once.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 个人信息 执业信息
 */
public class OwnPracticeInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets all six fields back to the empty string, the same state a new instance starts in, so
	 * one bean can be reused without stale values. It is declared above the fields, which Java
	 * allows.
	 */
	public void clearData() {
		cerType = "";
		cerCode = "";
		qualificationCertificate = "";
		qualificationCode = "";
		practiceCertificate = "";
		practiceCode = "";
	}

	private String cerType = "";

	private String cerCode = "";

	private String qualificationCertificate = "";

	private String qualificationCode = "";

	private String practiceCertificate = "";

	private String practiceCode = "";

	public String getCerCode() {
		return cerCode;
	}

	public String getCerType() {
		return cerType;
	}

	public String getPracticeCertificate() {
		return practiceCertificate;
	}

	public String getPracticeCode() {
		return practiceCode;
	}

	public String getQualificationCertificate() {
		return qualificationCertificate;
	}

	public String getQualificationCode() {
		return qualificationCode;
	}

	/**
	 * The setters store the argument as given, so a null passed here stays until clearData resets
	 * it to empty.
	 */
	public void setCerCode(String cerCode) {
		this.cerCode = cerCode;
	}

	public void setCerType(String cerType) {
		this.cerType = cerType;
	}

	public void setPracticeCertificate(String practiceCertificate) {
		this.practiceCertificate = practiceCertificate;
	}

	public void setPracticeCode(String practiceCode) {
		this.practiceCode = practiceCode;
	}

	public void setQualificationCertificate(String qualificationCertificate) {
		this.qualificationCertificate = qualificationCertificate;
	}

	public void setQualificationCode(String qualificationCode) {
		this.qualificationCode = qualificationCode;
	}

	@Override
	public String toString() {
		// Prints the six fields in declaration order, with a space after the opening bracket, as
		// in OwnPracticeInfoBean [ cerType=.
		return "OwnPracticeInfoBean [ cerType=" + cerType + ", cerCode=" + cerCode + ", qualificationCertificate=" + qualificationCertificate + ", qualificationCode="
				+ qualificationCode + ", practiceCertificate=" + practiceCertificate + ", practiceCode=" + practiceCode + "]";
	}

}
