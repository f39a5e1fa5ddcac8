/*
 * Carries a doctor's VIP service settings as plain strings: five status fields and five price
 * fields, each pair sharing a prefix (sz, zz, hz, ly, mz), plus the doctor ID, a creation time and
 * a service ID. It holds no logic beyond getters and setters, and toString prints every field for
 * logging.
 */
package com.zenvator.doctor.model;

/**
 * 功能描述：vip服务
 */
public class VipServiceBean {

	/**
	 * Statuses are stored unparsed, and no format or allowed set of values is enforced here, so
	 * callers decide what a valid status is.
	 */
	private String szStatus;		
	
	private String zzStatus;		
	
	private String hzStatus;		
	
	private String lyStatus;
	
	private String mzStatus;
	
	/** 医生ID */
	private String doctorid;
	private String createTime;
	
	/**
	 * Prices are also kept as strings, so any numeric check or arithmetic must come after the
	 * caller parses them; an unset price stays null.
	 */
	private String szPrice;
	
	private String zzPrice; 	
	
	private String hzPrice; 	
	
	private String lyPrice; 	
	
	private String mzPrice; 	
	
	/** 服务ID*/
	private String serviceId;

	public String getCreateTime() {
		return createTime;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getHzPrice() {
		return hzPrice;
	}

	public String getHzStatus() {
		return hzStatus;
	}

	public String getLyPrice() {
		return lyPrice;
	}

	public String getLyStatus() {
		return lyStatus;
	}

	public String getMzPrice() {
		return mzPrice;
	}

	public String getMzStatus() {
		return mzStatus;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getSzPrice() {
		return szPrice;
	}

	public String getSzStatus() {
		return szStatus;
	}

	public String getZzPrice() {
		return zzPrice;
	}

	public String getZzStatus() {
		return zzStatus;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setHzPrice(String hzPrice) {
		this.hzPrice = hzPrice;
	}

	public void setHzStatus(String hzStatus) {
		this.hzStatus = hzStatus;
	}

	public void setLyPrice(String lyPrice) {
		this.lyPrice = lyPrice;
	}

	public void setLyStatus(String lyStatus) {
		this.lyStatus = lyStatus;
	}

	public void setMzPrice(String mzPrice) {
		this.mzPrice = mzPrice;
	}

	public void setMzStatus(String mzStatus) {
		this.mzStatus = mzStatus;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setSzPrice(String szPrice) {
		this.szPrice = szPrice;
	}

	public void setSzStatus(String szStatus) {
		this.szStatus = szStatus;
	}

	public void setZzPrice(String zzPrice) {
		this.zzPrice = zzPrice;
	}

	public void setZzStatus(String zzStatus) {
		this.zzStatus = zzStatus;
	}

	@Override
	public String toString() {
		// Prints doctorid and createTime first, then all statuses, all prices and serviceId, which
		// is not the declaration order; unset fields print as "null".
		return "VipServiceBean [doctorid=" + doctorid + ", createTime=" + createTime + ", szStatus=" + szStatus + ", zzStatus=" + zzStatus
				+ ", hzStatus=" + hzStatus + ", lyStatus=" + lyStatus + ", mzStatus=" + mzStatus + ", szPrice=" + szPrice + ", zzPrice=" + zzPrice
				+ ", hzPrice=" + hzPrice + ", lyPrice=" + lyPrice + ", mzPrice=" + mzPrice + ", serviceId=" + serviceId + "]";
	}
}
