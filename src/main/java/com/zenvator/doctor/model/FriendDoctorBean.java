/*
 * Represents one entry in a doctor friend list, combining the relation's own keys with doctor
 * profile values in snake_case fields prefixed doc_. It is a serializable JavaBean whose
 * package-private String fields start as null and are read or replaced only through plain getters
 * and setters with no checks. No toString, equals or hashCode is defined, so two entries holding
 * identical values are still different objects to collections.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * @Description: 好友列表bean
 */
public class FriendDoctorBean implements Serializable{
	/**
	 * Fixed stream version; deserializing data written under a different value fails, so it must
	 * stay unchanged while stored or transmitted instances need to remain readable.
	 */
	private static final long serialVersionUID = -4591012233629448717L;

	/**
	 * These fields carry the same kinds of profile values as DoctorBean but with snake_case names
	 * and no empty-string defaults, so their getters return null where DoctorBean would return an
	 * empty string; no conversion between the two classes exists here.
	 */
	String doc_birthday;
	String doc_cer_code;
	String doc_cer_type;
	String doc_city;
	String doc_codeid;
	String doc_countries;
	String doc_doc_account;
	String doc_doc_description;
	String doc_doc_email;
	String doc_doc_hospitalid;
	String doc_doc_name;
	String doc_doc_roomid;
	String doc_doc_title;
	String doc_head_sculpture;
	/**
	 * doc_id is separate from doctorid, friendid and id below; no code here ties any of them
	 * together, so each must be set on its own.
	 */
	String doc_id;
	String doc_is_valid;
	String doc_province;
	String doc_qualification_certificate;
	String doc_sex;

	String doctorid;

	/**
	 * friendid and doctorid are independent strings; nothing checks that they are set or that they
	 * differ.
	 */
	String friendid;
	String id;

	String renames;

	/**
	 * Accessor names keep the underscores, so a name-based mapper exposes properties like
	 * doc_birthday and doc_doc_name exactly as written.
	 */
	public String getDoc_birthday() {
		return doc_birthday;
	}

	public String getDoc_cer_code() {
		return doc_cer_code;
	}

	public String getDoc_cer_type() {
		return doc_cer_type;
	}

	public String getDoc_city() {
		return doc_city;
	}

	public String getDoc_codeid() {
		return doc_codeid;
	}

	public String getDoc_countries() {
		return doc_countries;
	}

	public String getDoc_doc_account() {
		return doc_doc_account;
	}

	public String getDoc_doc_description() {
		return doc_doc_description;
	}

	public String getDoc_doc_email() {
		return doc_doc_email;
	}

	public String getDoc_doc_hospitalid() {
		return doc_doc_hospitalid;
	}

	public String getDoc_doc_name() {
		return doc_doc_name;
	}

	public String getDoc_doc_roomid() {
		return doc_doc_roomid;
	}

	public String getDoc_doc_title() {
		return doc_doc_title;
	}

	public String getDoc_head_sculpture() {
		return doc_head_sculpture;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public String getDoc_is_valid() {
		return doc_is_valid;
	}

	public String getDoc_province() {
		return doc_province;
	}

	public String getDoc_qualification_certificate() {
		return doc_qualification_certificate;
	}

	public String getDoc_sex() {
		return doc_sex;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getFriendid() {
		return friendid;
	}

	public String getId() {
		return id;
	}

	public String getRenames() {
		return renames;
	}

	public void setDoc_birthday(String doc_birthday) {
		this.doc_birthday = doc_birthday;
	}

	public void setDoc_cer_code(String doc_cer_code) {
		this.doc_cer_code = doc_cer_code;
	}

	public void setDoc_cer_type(String doc_cer_type) {
		this.doc_cer_type = doc_cer_type;
	}

	public void setDoc_city(String doc_city) {
		this.doc_city = doc_city;
	}

	public void setDoc_codeid(String doc_codeid) {
		this.doc_codeid = doc_codeid;
	}

	public void setDoc_countries(String doc_countries) {
		this.doc_countries = doc_countries;
	}

	public void setDoc_doc_account(String doc_doc_account) {
		this.doc_doc_account = doc_doc_account;
	}

	public void setDoc_doc_description(String doc_doc_description) {
		this.doc_doc_description = doc_doc_description;
	}

	public void setDoc_doc_email(String doc_doc_email) {
		this.doc_doc_email = doc_doc_email;
	}

	public void setDoc_doc_hospitalid(String doc_doc_hospitalid) {
		this.doc_doc_hospitalid = doc_doc_hospitalid;
	}

	public void setDoc_doc_name(String doc_doc_name) {
		this.doc_doc_name = doc_doc_name;
	}

	public void setDoc_doc_roomid(String doc_doc_roomid) {
		this.doc_doc_roomid = doc_doc_roomid;
	}

	public void setDoc_doc_title(String doc_doc_title) {
		this.doc_doc_title = doc_doc_title;
	}

	public void setDoc_head_sculpture(String doc_head_sculpture) {
		this.doc_head_sculpture = doc_head_sculpture;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public void setDoc_is_valid(String doc_is_valid) {
		this.doc_is_valid = doc_is_valid;
	}

	public void setDoc_province(String doc_province) {
		this.doc_province = doc_province;
	}

	public void setDoc_qualification_certificate(String doc_qualification_certificate) {
		this.doc_qualification_certificate = doc_qualification_certificate;
	}

	public void setDoc_sex(String doc_sex) {
		this.doc_sex = doc_sex;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accepts null or any text and simply replaces the previous value.
	 */
	public void setRenames(String renames) {
		this.renames = renames;
	}

}
