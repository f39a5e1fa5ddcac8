/*
 * Holds one message record as nine String fields: sendto and sendtoUsercodeid, the content and
 * type, the send status and time, and the creator and creation time, each with a plain getter and
 * setter. Unlike the other models it does not implement Serializable, so passing it to
 * ObjectOutputStream throws NotSerializableException. It has no toString override, so printing it
 * shows only the class name and a hash code.
 */
package com.zenvator.doctor.model;

public class ModifyInfoBean {
	
	String id;
	String sendto;
	String sendtoUsercodeid;
	String messContent;
	String sendStatus;
	String sendTime;
	String messType;
	String createBy;
	String createTime;
	
	public String getCreateBy() {
		return createBy;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	public String getMessContent() {
		return messContent;
	}
	public String getMessType() {
		return messType;
	}
	public String getSendStatus() {
		return sendStatus;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getSendto() {
		return sendto;
	}
	public String getSendtoUsercodeid() {
		return sendtoUsercodeid;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMessContent(String messContent) {
		this.messContent = messContent;
	}
	public void setMessType(String messType) {
		this.messType = messType;
	}
	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public void setSendto(String sendto) {
		this.sendto = sendto;
	}
	public void setSendtoUsercodeid(String sendtoUsercodeid) {
		this.sendtoUsercodeid = sendtoUsercodeid;
	}


}
