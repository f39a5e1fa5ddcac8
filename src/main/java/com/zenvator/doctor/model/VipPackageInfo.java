/*
 * Holds one purchased VIP package order as twenty-five private strings: who ordered it and which
 * doctor and hospital serve it, its status, result and price, its validity window, and for six
 * services both a count and the matching total bought. It is a plain holder: each setter stores
 * its argument verbatim, nothing is parsed or cross-checked, and toString prints all twenty-five
 * fields. It does not implement Serializable, so Java serialization of an object holding it throws
 * NotSerializableException, and without equals two orders match only when they are the same
 * object.
 */
package com.zenvator.doctor.model;

/***
 * VIP套餐定制
 *
 */
public class VipPackageInfo {
	/** 日期 */
	private String date;
	/** 医生姓名 */
	private String docName;
	/** 订单类型 */
	private String packType;
	/** 服务结果 */
	private String consulresult;
	/** 医院 */
	private String hospital;
	/** 下单时间 */
	private String consulTime;
	/** ID */
	private String id;
	/** 服务状态 */
	private String status;
	/** 套餐id */
	private String packageid;
	/** 数字诊所接诊次数 **/
	private String szCount;
	/** 便民门诊接诊次数 **/
	private String brmzCount;
	/** 全院门诊接诊次数 **/
	private String qymzCount;
	/** 转诊次数 **/
	private String orgerZz;
	/** 会诊接诊次数 **/
	private String orgerHz;
	/** 检验周期 **/
	private String lyCount;
	/** 患者id **/
	private String patientid;
	/** 购买价格 **/
	private String price;
	/** 有效期起始时间 **/
	private String validFrom;
	/** 有效截止时间 **/
	private String validTo;
	/** 购买纲要数字诊所接诊总次数 **/
	private String szTotal;
	/** 购买纲要便民门诊接诊总次数 **/
	private String brmzTotal;
	/** 购买纲要全院门诊接诊总次数 **/
	private String qymzTotal;
	/** 购买纲要转诊总次数 **/
	private String orgerZzTotal;
	/** 购买纲要会诊总次数 **/
	private String orgerHzTotal;
	/** 购买纲要检验总次数 **/
	private String lyTotal;
	
	/**
	 * Each count has a Total partner: szCount with szTotal, brmzCount with brmzTotal, qymzCount
	 * with qymzTotal, orgerZz with orgerZzTotal, orgerHz with orgerHzTotal, and lyCount with
	 * lyTotal. They are set independently, so nothing here keeps a count within its total; callers
	 * that change one must check or update the other.
	 */
	public String getBrmzCount() {
		return brmzCount;
	}
	public String getBrmzTotal() {
		return brmzTotal;
	}
	public String getConsulTime() {
		return consulTime;
	}
	public String getConsulresult() {
		return consulresult;
	}
	public String getDate() {
		return date;
	}
	public String getDocName() {
		return docName;
	}
	public String getHospital() {
		return hospital;
	}
	public String getId() {
		return id;
	}
	public String getLyCount() {
		return lyCount;
	}
	public String getLyTotal() {
		return lyTotal;
	}
	public String getOrgerHz() {
		return orgerHz;
	}
	public String getOrgerHzTotal() {
		return orgerHzTotal;
	}
	public String getOrgerZz() {
		return orgerZz;
	}
	public String getOrgerZzTotal() {
		return orgerZzTotal;
	}
	public String getPackType() {
		return packType;
	}
	/**
	 * packageid stores only an identifier string, not a package object, and the six count names
	 * match those of VipPackageBean; nothing here copies values between the two classes.
	 */
	public String getPackageid() {
		return packageid;
	}
	public String getPatientid() {
		return patientid;
	}
	/**
	 * price is text, so sums or comparisons need parsing, for example with new BigDecimal, which
	 * throws on null or non-numeric input.
	 */
	public String getPrice() {
		return price;
	}
	public String getQymzCount() {
		return qymzCount;
	}
	public String getQymzTotal() {
		return qymzTotal;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Counts are strings, so "9".compareTo("10") is positive and 9 sorts after 10 unless both are
	 * parsed as numbers first.
	 */
	public String getSzCount() {
		return szCount;
	}
	public String getSzTotal() {
		return szTotal;
	}
	/**
	 * validFrom and validTo are unparsed strings; compareTo orders them by character, which
	 * matches time order only when both use the same fixed-width format, and nothing here checks
	 * that validFrom comes before validTo.
	 */
	public String getValidFrom() {
		return validFrom;
	}
	public String getValidTo() {
		return validTo;
	}
	public void setBrmzCount(String brmzCount) {
		this.brmzCount = brmzCount;
	}
	public void setBrmzTotal(String brmzTotal) {
		this.brmzTotal = brmzTotal;
	}
	public void setConsulTime(String consulTime) {
		this.consulTime = consulTime;
	}
	public void setConsulresult(String consulresult) {
		this.consulresult = consulresult;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLyCount(String lyCount) {
		this.lyCount = lyCount;
	}
	public void setLyTotal(String lyTotal) {
		this.lyTotal = lyTotal;
	}
	public void setOrgerHz(String orgerHz) {
		this.orgerHz = orgerHz;
	}
	public void setOrgerHzTotal(String orgerHzTotal) {
		this.orgerHzTotal = orgerHzTotal;
	}
	public void setOrgerZz(String orgerZz) {
		this.orgerZz = orgerZz;
	}
	public void setOrgerZzTotal(String orgerZzTotal) {
		this.orgerZzTotal = orgerZzTotal;
	}
	public void setPackType(String packType) {
		this.packType = packType;
	}
	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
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
	public void setStatus(String status) {
		this.status = status;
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
	@Override
	public String toString() {
		// Values are unquoted and null prints as the text null, so a value containing ", " can be
		// mistaken for the start of the next field.
		return "VipPackageInfo [date=" + date + ", docName=" + docName + ", packType=" + packType + ", consulresult=" + consulresult + ", hospital=" + hospital
				+ ", consulTime=" + consulTime + ", id=" + id + ", status=" + status + ", packageid=" + packageid + ", szCount=" + szCount + ", brmzCount="
				+ brmzCount + ", qymzCount=" + qymzCount + ", orgerZz=" + orgerZz + ", orgerHz=" + orgerHz + ", lyCount=" + lyCount + ", patientid=" + patientid
				+ ", price=" + price + ", validFrom=" + validFrom + ", validTo=" + validTo + ", szTotal=" + szTotal + ", brmzTotal=" + brmzTotal + ", qymzTotal="
				+ qymzTotal + ", orgerZzTotal=" + orgerZzTotal + ", orgerHzTotal=" + orgerHzTotal + ", lyTotal=" + lyTotal + "]";
	}
	
}
