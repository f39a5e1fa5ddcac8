/*
 * Holds one patient's membership snapshot: the validity window, remaining days, price and, for
 * each service kind, a used count paired with a total. Every value is kept as a String exactly as
 * set. Nothing here checks that a used count stays within its total or that the start date comes
 * before the end date. Callers set fields one by one and read them back through the getters.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class PatientVipBean implements Serializable {//会员信息

	/**
	 * Fixed so that a serialized instance still reads back after the class changes; altering it
	 * makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2033045032987256002L;
	
	/**
	 * These fields have no access modifier, so other classes in this package can read or write
	 * them directly without going through the setters.
	 */
	String vipLeftDays;//vip剩余可使用天数
	/**
	 * Counts and totals are text, so remaining quota needs parsing first: lyTotal "10" minus
	 * lyCount "3" gives 7. Integer.parseInt throws NumberFormatException on null or non-numeric
	 * text.
	 */
	String lyCount;//留言已使用数量
	String hzCount;//随访已使用数量（护理方案数量）
	String lyTotal;//留言服务总数量
	String zzTotal;//转诊总数量
	String brmzCount;//被邀已使用数量（被邀名医数量）
	String qymzCount;//抢约已使用数量（抢约名医数量）
	String hzTotal;//护理方案总数量
	String validTo;//vip结束时间
	String price;//vip价格，单位为元
	String qymzTotal;//抢约总数量
	String szTotal;//随诊总数量
	String brmzTotal;//被邀请总数量
	String validFrom;//vip开始时间
	String szCount;//随诊已使用数量（随诊次数）
	String zzCount;//转诊已使用数量（转出名医数量）
	public String getBrmzCount() {
		return brmzCount;
	}
	public String getBrmzTotal() {
		return brmzTotal;
	}
	public String getHzCount() {
		return hzCount;
	}
	public String getHzTotal() {
		return hzTotal;
	}
	public String getLyCount() {
		return lyCount;
	}
	public String getLyTotal() {
		return lyTotal;
	}
	public String getPrice() {
		return price;
	}
	public String getQymzCount() {
		return qymzCount;
	}
	public String getQymzTotal() {
		return qymzTotal;
	}
	public String getSzCount() {
		return szCount;
	}
	public String getSzTotal() {
		return szTotal;
	}
	public String getValidFrom() {
		return validFrom;
	}
	public String getValidTo() {
		return validTo;
	}
	public String getVipLeftDays() {
		return vipLeftDays;
	}
	public String getZzCount() {
		return zzCount;
	}
	public String getZzTotal() {
		return zzTotal;
	}
	public void setBrmzCount(String brmzCount) {
		this.brmzCount = brmzCount;
	}
	public void setBrmzTotal(String brmzTotal) {
		this.brmzTotal = brmzTotal;
	}
	public void setHzCount(String hzCount) {
		this.hzCount = hzCount;
	}
	public void setHzTotal(String hzTotal) {
		this.hzTotal = hzTotal;
	}
	public void setLyCount(String lyCount) {
		this.lyCount = lyCount;
	}
	public void setLyTotal(String lyTotal) {
		this.lyTotal = lyTotal;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQymzCount(String qymzCount) {
		this.qymzCount = qymzCount;
	}
	public void setQymzTotal(String qymzTotal) {
		this.qymzTotal = qymzTotal;
	}
	public void setSzCount(String szCount) {
		this.szCount = szCount;
	}
	public void setSzTotal(String szTotal) {
		this.szTotal = szTotal;
	}
	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}
	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}
	public void setVipLeftDays(String vipLeftDays) {
		this.vipLeftDays = vipLeftDays;
	}
	public void setZzCount(String zzCount) {
		this.zzCount = zzCount;
	}
	public void setZzTotal(String zzTotal) {
		this.zzTotal = zzTotal;
	}
	@Override
	public String toString() {
		// Prints all sixteen fields unquoted, in an order that differs from the declarations; any
		// unset field appears as null.
		return "PatientVipBean [vipLeftDays=" + vipLeftDays + ", lyCount="
				+ lyCount + ", hzCount=" + hzCount + ", lyTotal=" + lyTotal
				+ ", zzTotal=" + zzTotal + ", brmzCount=" + brmzCount
				+ ", qymzCount=" + qymzCount + ", hzTotal=" + hzTotal
				+ ", validTo=" + validTo + ", price=" + price + ", qymzTotal="
				+ qymzTotal + ", szTotal=" + szTotal + ", brmzTotal="
				+ brmzTotal + ", validFrom=" + validFrom + ", szCount="
				+ szCount + ", zzCount=" + zzCount + "]";
	}
	
}
