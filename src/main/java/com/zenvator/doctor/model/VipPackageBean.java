/*
 * Describes one VIP package offer as sixteen private strings that Java serialization can write:
 * its type, price and validity flag, the doctor id, the number of each service included, and the
 * online time, end time and user totals. Values are stored and returned verbatim; prices, counts
 * and times are never parsed here, so any arithmetic or comparison needs conversion in caller code
 * first. There is no equals or hashCode, so two offers with the same id are still different
 * objects in sets and contains checks. toString lists all sixteen fields.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/***
 * VIP套餐实体类
 *
 */
public class VipPackageBean implements Serializable {

    /** 版本信息 */
    private static final long serialVersionUID = -2558548634881500198L;
    /** 主键 */
    private String id;
    /** 是否有效 */
    private String valid;
    /** 套餐类型 */
    private String packType;
    /** 套餐价格 */
    private String packPrice;
    /** 医生id */
    private String doctorid;
    /** 创建时间 */
    private String createTime;
    /** 赠送数字诊所接诊次数 */
    private String szCount;
    /** 包含便民门诊接诊次数 */
    private String brmzCount;
    /** 赠送全院门诊接诊次数 */
    private String qymzCount;
    /** 赠送转诊接诊次数 */
    private String orgerZz;
    /** 赠送会诊接诊次数 */
    private String orgerHz;
    /** 赠送检验周期 */
    private String lyCount;
    /** 赠送患者  */
    private String patientCount;
    /** 在线总时长 */
    private String onlineTime;
    /** 到期时间 */
    private String endTime;
    /** 使用总人数 */
    private String peopleCount;
    
	/**
	 * Accessors are sorted alphabetically rather than in field order, and each one only reads or
	 * writes its own field.
	 */
	public String getBrmzCount() {
		return brmzCount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public String getLyCount() {
		return lyCount;
	}
	public String getOnlineTime() {
		return onlineTime;
	}
	public String getOrgerHz() {
		return orgerHz;
	}
	public String getOrgerZz() {
		return orgerZz;
	}
	/**
	 * packPrice is text; new BigDecimal(packPrice) keeps its decimal digits exact, while
	 * Double.parseDouble can add binary rounding, and both throw on null or non-numeric text.
	 */
	public String getPackPrice() {
		return packPrice;
	}
	public String getPackType() {
		return packType;
	}
	public String getPatientCount() {
		return patientCount;
	}
	public String getPeopleCount() {
		return peopleCount;
	}
	public String getQymzCount() {
		return qymzCount;
	}
	/**
	 * Counts compared as strings sort by character, so "9".compareTo("10") is positive and 9 ranks
	 * after 10 unless both are parsed first.
	 */
	public String getSzCount() {
		return szCount;
	}
	/**
	 * valid is stored as plain text, and no method here interprets it as true or false.
	 */
	public String getValid() {
		return valid;
	}
	public void setBrmzCount(String brmzCount) {
		this.brmzCount = brmzCount;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLyCount(String lyCount) {
		this.lyCount = lyCount;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public void setOrgerHz(String orgerHz) {
		this.orgerHz = orgerHz;
	}
	public void setOrgerZz(String orgerZz) {
		this.orgerZz = orgerZz;
	}
	public void setPackPrice(String packPrice) {
		this.packPrice = packPrice;
	}
	public void setPackType(String packType) {
		this.packType = packType;
	}
	public void setPatientCount(String patientCount) {
		this.patientCount = patientCount;
	}
	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}
	public void setQymzCount(String qymzCount) {
		this.qymzCount = qymzCount;
	}
	public void setSzCount(String szCount) {
		this.szCount = szCount;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	/**
	 * Values are unquoted and null prints as the text null, so a null packPrice shows
	 * packPrice=null, the same as the four-letter string.
	 */
	@Override
	public String toString() {
		return "VipPackageBean [id=" + id + ", valid=" + valid + ", packType=" + packType + ", packPrice=" + packPrice + ", doctorid=" + doctorid
				+ ", createTime=" + createTime + ", szCount=" + szCount + ", brmzCount=" + brmzCount + ", qymzCount=" + qymzCount + ", orgerZz=" + orgerZz
				+ ", orgerHz=" + orgerHz + ", lyCount=" + lyCount + ", patientCount=" + patientCount + ", onlineTime=" + onlineTime + ", endTime=" + endTime
				+ ", peopleCount=" + peopleCount + "]";
	}

}
