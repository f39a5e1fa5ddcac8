/*
 * Holds one area record as six nullable strings, with bean getters and setters and value-based
 * equality. equals and hashCode read the same six fields, so two beans with equal field values
 * compare equal and hash alike, and can act as the same key in hash-based maps and sets. The
 * fields are package-private, so other classes in this package can read or write them directly
 * without going through the setters.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 地址model
 * 
 */
public class AreaBean implements Serializable {
	/**
	 * 地区
	 */
	String areaName;
	/**
	 * 地区id
	 */
	String areaId;
	/**
	 * 地区等级
	 */
	String areaLevel;
	/**
	 * 上级id
	 */
	String areaUpid;
	/**
	 * 地区类型
	 */
	String areaUseType;
	/**
	 * 父序列
	 */
	String pSequence;

	/**
	 * Returns true only when obj is of exactly this class and every one of the six fields matches,
	 * treating two nulls as equal and a null against a non-null as different.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
		// AreaBean and the comparison stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		AreaBean other = (AreaBean) obj;
		if (areaId == null) {
			if (other.areaId != null)
				return false;
		} else if (!areaId.equals(other.areaId))
			return false;
		if (areaLevel == null) {
			if (other.areaLevel != null)
				return false;
		} else if (!areaLevel.equals(other.areaLevel))
			return false;
		if (areaName == null) {
			if (other.areaName != null)
				return false;
		} else if (!areaName.equals(other.areaName))
			return false;
		if (areaUpid == null) {
			if (other.areaUpid != null)
				return false;
		} else if (!areaUpid.equals(other.areaUpid))
			return false;
		if (areaUseType == null) {
			if (other.areaUseType != null)
				return false;
		} else if (!areaUseType.equals(other.areaUseType))
			return false;
		if (pSequence == null) {
			if (other.pSequence != null)
				return false;
		} else if (!pSequence.equals(other.pSequence))
			return false;
		return true;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaUpid() {
		return areaUpid;
	}

	public String getAreaUseType() {
		return areaUseType;
	}

	public String getpSequence() {
		return pSequence;
	}

	/**
	 * Folds the six fields in the same order as equals, starting at 1 and multiplying by 31 before
	 * each add, where a null field adds 0; a bean with every field null hashes to 31^6 =
	 * 887503681. Changing a field after the bean is stored in a hash set or map changes this
	 * value, so remove it first and re-add it afterwards.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((areaId == null) ? 0 : areaId.hashCode());
		result = prime * result
				+ ((areaLevel == null) ? 0 : areaLevel.hashCode());
		result = prime * result
				+ ((areaName == null) ? 0 : areaName.hashCode());
		result = prime * result
				+ ((areaUpid == null) ? 0 : areaUpid.hashCode());
		result = prime * result
				+ ((areaUseType == null) ? 0 : areaUseType.hashCode());
		result = prime * result
				+ ((pSequence == null) ? 0 : pSequence.hashCode());
		return result;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaUpid(String areaUpid) {
		this.areaUpid = areaUpid;
	}

	public void setAreaUseType(String areaUseType) {
		this.areaUseType = areaUseType;
	}

	public void setpSequence(String pSequence) {
		this.pSequence = pSequence;
	}

	@Override
	public String toString() {
		return "AreaBean [areaName=" + areaName + ", areaId=" + areaId
				+ ", areaLevel=" + areaLevel + ", areaUpid=" + areaUpid
				+ ", areaUseType=" + areaUseType + ", pSequence=" + pSequence
				+ "]";
	}

}
