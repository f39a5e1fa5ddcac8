/*
 * Holds a record id, an icdid and icdname pair, a doctor count and a doctor id as five String
 * fields with plain accessors and no toString override.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class MajorBean implements Serializable{

	private static final long serialVersionUID = 7887534368863400529L;
	
	String id;
	String icdid;
	String icdname;
	String doctorcount;
	String doctorid;
	/**
	 * The accessors capitalize Count, so JavaBeans introspection names this property doctorCount
	 * even though the field is doctorcount.
	 */
	public String getDoctorCount() {
		return doctorcount;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public String getIcdid() {
		return icdid;
	}
	public String getIcdname() {
		return icdname;
	}
	public String getId() {
		return id;
	}
	public void setDoctorCount(String doctorcount) {
		this.doctorcount = doctorcount;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public void setIcdid(String icdid) {
		this.icdid = icdid;
	}
	public void setIcdname(String icdname) {
		this.icdname = icdname;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
