/*
 * Represents one selectable disease entry as an ICD10 id, a disease name and a Boolean check flag.
 * Identity rests only on the id and the name: equals and hashCode both ignore the check flag,
 * while toString shows all three values.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class SpecialityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 是否勾选 */
	Boolean isCheck = false;
	/** ICD10编码ID */
	String icdId;
	/** 疾病名称 */
	String icdName;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// The getClass test means a subclass instance never equals a SpecialityBean, even with the
		// same id and name. Two beans with id A and name X compare equal whether isCheck is true
		// or false, so contains or a HashSet finds either one.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpecialityBean other = (SpecialityBean) obj;
		if (icdId == null) {
			if (other.icdId != null)
				return false;
		} else if (!icdId.equals(other.icdId))
			return false;
		if (icdName == null) {
			if (other.icdName != null)
				return false;
		} else if (!icdName.equals(other.icdName))
			return false;
		return true;
	}

	/**
	 * 获取ICD10编码ID
	 * 
	 * @return
	 */
	public String getIcdId() {
		return icdId;
	}

	/**
	 * 获取疾病名称
	 * 
	 * @return
	 */
	public String getIcdName() {
		return icdName;
	}

	/**
	 * 获取是否勾选
	 * 
	 * @return
	 */
	public Boolean getIsCheck() {
		return isCheck;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961. Changing icdId or
		// icdName after the bean is in a HashSet or is a HashMap key leaves it in the wrong
		// bucket.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((icdId == null) ? 0 : icdId.hashCode());
		result = prime * result + ((icdName == null) ? 0 : icdName.hashCode());
		return result;
	}

	/**
	 * 设置ICD10编码ID
	 */
	public void setIcdId(String icdId) {
		this.icdId = icdId;
	}

	/**
	 * 设置疾病名称
	 */
	public void setIcdName(String icdName) {
		this.icdName = icdName;
	}

	/**
	 * 设置是否勾选
	 */
	public void setIsCheck(Boolean isCheck) {
		// Accepts null, after which getIsCheck returns null and unboxing that to boolean throws
		// NullPointerException.
		this.isCheck = isCheck;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SpecialityBean [isCheck=" + isCheck + ", icdId=" + icdId + ", icdName=" + icdName + "]";
	}

}
