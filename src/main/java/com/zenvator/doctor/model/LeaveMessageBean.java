/*
 * Holds one entry for the messages page: the left message with its URL, the reply with its own
 * URL, reply and read status codes, both parties' names and avatars, and a server time with
 * several date strings. Fields are package-private Strings set through plain setters with no
 * defaults, so unset values read as null. Status values are text codes such as "0" and "1", so
 * they are compared as strings rather than numbers.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 消息页面
 */
public class LeaveMessageBean implements Serializable{

	/**
	 * Same number as the other message beans, but each class checks its own value independently
	 * during deserialization; changing it breaks reading instances serialized with the old value.
	 */
	private static final long serialVersionUID = -5485064063818988651L;

	String id;
//	回复状态，0，未回复；1，已回复
	String replyStatus;
//	医生阅读状态，0，未阅读；1，已阅读
	String doctorReadStatus;
	/**
	 * leaveContent and leaveUrl pair with replyContent and replyUrl further down; all four are
	 * free text with no format checks.
	 */
	String leaveContent;
	String leaveUrl;
	String patientId;
	//患者：和谁的关系
	String relationType;
	String renames;
	String leaveTime;
	String doctorId;
	String replyTime;
	String replyContent;
	String replyUrl;
//	医生名字，头像
	String docName;
	String headSculpture;
//	患者名字，头像
	String patName;
	String pheadSculpture;
//	服务器时间，留言日期年月日，留言日期月份，展示耗时
	String systime;
	String leavedate;
	String leavemonth;
	String showleavedate;

	public String getDocName() {
		return docName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctorReadStatus() {
		return doctorReadStatus;
	}

	public String getHeadSculpture() {
		return headSculpture;
	}

	public String getId() {
		return id;
	}

	public String getLeaveContent() {
		return leaveContent;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getLeaveUrl() {
		return leaveUrl;
	}

	public String getLeavedate() {
		return leavedate;
	}

	public String getLeavemonth() {
		return leavemonth;
	}

	public String getPatName() {
		return patName;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPheadSculpture() {
		return pheadSculpture;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getRenames() {
		return renames;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getReplyUrl() {
		return replyUrl;
	}

	public String getShowleavedate() {
		return showleavedate;
	}

	public String getSystime() {
		return systime;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorReadStatus(String doctorReadStatus) {
		this.doctorReadStatus = doctorReadStatus;
	}

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLeaveContent(String leaveContent) {
		this.leaveContent = leaveContent;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public void setLeaveUrl(String leaveUrl) {
		this.leaveUrl = leaveUrl;
	}

	public void setLeavedate(String leavedate) {
		this.leavedate = leavedate;
	}

	public void setLeavemonth(String leavemonth) {
		this.leavemonth = leavemonth;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setPheadSculpture(String pheadSculpture) {
		this.pheadSculpture = pheadSculpture;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setRenames(String renames) {
		this.renames = renames;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setReplyUrl(String replyUrl) {
		this.replyUrl = replyUrl;
	}

	public void setShowleavedate(String showleavedate) {
		this.showleavedate = showleavedate;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	@Override
	public String toString() {
		// Prints only ten fields; doctorReadStatus, relationType, renames, both names and avatars
		// and the four date fields are left out, so logging this object will not show them.
		return "LeaveMessageBean [id=" + id + ", replyStatus=" + replyStatus
				+ ", leaveContent=" + leaveContent + ", leaveUrl=" + leaveUrl
				+ ", patientId=" + patientId + ", leaveTime=" + leaveTime
				+ ", doctorId=" + doctorId + ", replyTime=" + replyTime
				+ ", replyContent=" + replyContent + ", replyUrl=" + replyUrl
				+ "]";
	}

	
}
