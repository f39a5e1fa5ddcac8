/*
 * Holds a job title's id, display name and audit flag as private strings that Java serialization
 * can write; isAudit is text rather than a boolean, so callers must compare it as a string.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class TitleBean implements Serializable {

	private static final long serialVersionUID = 7647507218080452401L;

	/** 职称标题id **/
	private String titleId;
	/** 职称标题名称 **/
	private String titleName;
	/** 是否审核 **/
	private String isAudit;

	public String getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

}
