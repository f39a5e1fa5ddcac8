/*
 * Holds one practice record as a two-level department pair: a first-level id and name and a
 * second-level id and name. Each value is set and read independently, with no check that the ids
 * and names match.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class PracticeBean implements Serializable{//执业信息

	/**
	 * Fixed serialization version; changing it breaks the reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = -3793492928406513772L;
	
	private String oneLevelId;/** 一级科室ID*/
	private String oneLevelName;/** 一级科室名称*/
	private String secLevelId;/** 二级科室ID*/
	private String secLevelName;/** 二级科室名称*/
	public String getOneLevelId() {
		return oneLevelId;
	}
	public String getOneLevelName() {
		return oneLevelName;
	}
	public String getSecLevelId() {
		return secLevelId;
	}
	public String getSecLevelName() {
		return secLevelName;
	}
	public void setOneLevelId(String oneLevelId) {
		this.oneLevelId = oneLevelId;
	}
	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}
	public void setSecLevelId(String secLevelId) {
		this.secLevelId = secLevelId;
	}
	public void setSecLevelName(String secLevelName) {
		this.secLevelName = secLevelName;
	}
}
