/*
 * Holds one note record: its id, a file id, the writing doctor's id and name, the text, and a
 * diagnosis time, all as Strings that start as null.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 备注
 */
public class PatientNoteBean implements Serializable {

	private static final long serialVersionUID = 3719224462162608447L;

	String doctorId; // 医生id

	String doctorName; // 医生名字

	String fileId;

	String id;

	String content; // 内容

	/**
	 * Kept as a string, and nothing here parses or checks its format.
	 */
	String diagnoseTime; // 诊断时间

	public String getContent() {
		return content;
	}

	public String getDiagnoseTime() {
		return diagnoseTime;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getFileId() {
		return fileId;
	}

	public String getId() {
		return id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDiagnoseTime(String diagnoseTime) {
		this.diagnoseTime = diagnoseTime;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * There is no toString override, so printing this bean gives Object's class-name-and-hash form
	 * instead of the field values.
	 */
	public void setId(String id) {
		this.id = id;
	}

}
