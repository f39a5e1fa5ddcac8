/*
 * Holds service prices and open/closed flags for five services, each as a price string paired with
 * a status string. Fields start as empty strings rather than null, so the getters and toString
 * yield "" for anything that was never set.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class PriceBean implements Serializable {//价格信息

	/**
	 * Fixed serialization version; changing it makes earlier serialized instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2557958634881500198L;
	
	/**
	 * Because of the "" default, callers can call methods such as isEmpty() on any getter result
	 * without a null check, unless a setter was given null.
	 */
	private String szPrice="";//随访服务费
	private String szStatus="";//随访是否开通
	
	private String zzPrice="";//转诊服务费
	private String zzStatus="";//转诊是否开通
	
	private String hzPrice="";//护理方案服务费模式：显示为“—”
	/**
	 * Status values are text, so "1".equals(getHzStatus()) tests for open without any parsing.
	 */
	private String hzStatus="";//护理方案是否开通：显示为“开通”时状态为“1”，显示为“关闭”时状态为“0”
	
	private String lyPrice="";//留言服务费
	private String lyStatus="";//留言是否开通
	
	private String mzPrice="";//门诊价格
	private String mzStatus="";//门诊价格是否开通
	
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
		// All ten fields print unquoted, so a field that was never set shows nothing after its
		// equals sign, for example szPrice=, rather than null.
		return "PriceBean [szPrice=" + szPrice + ", szStatus=" + szStatus
				+ ", zzPrice=" + zzPrice + ", zzStatus=" + zzStatus
				+ ", hzPrice=" + hzPrice + ", hzStatus=" + hzStatus
				+ ", lyPrice=" + lyPrice + ", lyStatus=" + lyStatus
				+ ", mzPrice=" + mzPrice + ", mzStatus=" + mzStatus + "]";
	}
}
