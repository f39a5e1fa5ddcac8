/*
 * Holds one patient's details as String properties plus a list, with plain getters and setters and
 * a toString for logging. Every String field starts as null; only vipList starts with a value, an
 * empty ArrayList.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新的病患详情
 */
public class NewPatientDetailsBean implements Serializable {

	private static final long serialVersionUID = -2033045032987256002L;

	String patientId;

	/**
	 * This is a raw List, so its elements are untyped and readers must cast them. Serializing the
	 * bean also serializes the list, which throws NotSerializableException if any element is not
	 * Serializable.
	 */
	List vipList = new ArrayList<>();

	String patientName;

	String relation;

	String moderate;

	String negative;

	String positive;

	String avatar;

	String attention;

	String reMark;

	String IMID;

	String groupName;

	public String getAttention() {
		return attention;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getIMID() {
		return IMID;
	}

	public String getModerate() {
		return moderate;
	}

	public String getNegative() {
		return negative;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getPositive() {
		return positive;
	}

	public String getReMark() {
		return reMark;
	}

	public String getRelation() {
		return relation;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this bean.
	 */
	public List getVipList() {
		return vipList;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * JavaBeans introspection keeps a name unchanged when its first two letters are capitals, so
	 * this getter and setter expose the property as IMID rather than iMID or imid.
	 */
	public void setIMID(String iMID) {
		IMID = iMID;
	}

	public void setModerate(String moderate) {
		this.moderate = moderate;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	/**
	 * Replaces the list reference outright, so passing null makes getVipList return null.
	 */
	public void setVipList(List vipList) {
		this.vipList = vipList;
	}

	@Override
	public String toString() {
		// Prints each field in declaration order. vipList prints through the list's own toString,
		// for example vipList=[] for a fresh bean, or vipList=null after setVipList(null).
		return "NewPatientDetailsBean [patientId=" + patientId + ", vipList=" + vipList + ", patientName=" + patientName + ", relation=" + relation + ", moderate=" + moderate + ", negative=" + negative + ", positive=" + positive + ", avatar=" + avatar
				+ ", attention=" + attention + ", reMark=" + reMark + ", IMID=" + IMID + ", groupName=" + groupName + "]";
	}

}
