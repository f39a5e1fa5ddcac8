/*
 * Holds one doctor's profile as a mutable, serializable JavaBean: every value is a String except
 * the price object and the VIP package list, and each field has a getter and setter that return or
 * replace it with no validation or conversion. Fields from id through isValid start as empty
 * strings, while every field declared after isValid starts as null, so callers see "" for the
 * first group and null for the second until a setter runs. toString renders all fields in
 * declaration order for logging or debugging.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;
import java.util.List;

public class DoctorBean implements Serializable {

	/**
	 * Fixed stream version: instances written with Java serialization can be read back only while
	 * this value stays the same, so changing it makes previously serialized DoctorBean data
	 * unreadable. Serializing an instance also requires the PriceBean it holds and every list
	 * element to be serializable.
	 */
	private static final long serialVersionUID = -2557958787981500198L;

	// ID
	String id = "";
	// 流水号
	String codeid = "";
	/**
	 * Because of the empty-string initializers in this group, a new bean never returns null from
	 * these getters unless a caller stores null through a setter, which is accepted as is.
	 */
	String userCode = "";

	// 环信ID
	String imid = "";

	// 医生姓名
	String docName = "";

	// 性别
	String sex = "";


	// 医院名称
	String docHospital = "";
	// 医院ID
	String docHospitalid = "";

	// 个人证件类型
	String cerType = "";

	// 个人证件号码
	String cerCode = "";

	// 科室名称
	String docRoomName = "";
	// 科室ID
	String docRoomid = "";


	// 医生职称
	String docTitle = "";

	// 职称ID
	String docTitleId = "";

	// 个人简介，医生介绍
	String docDescription = "";
	/**
	 * Kept apart from docDescription; nothing in this class copies one into the other.
	 */
	String docExports = "";

	// 账号
	String docAccount = "";

	// 创建者
	String createBy = "";

	// 创建时间
	String createTime = "";

	// 电子邮箱
	String docEmail = "";

	// 出生日期
	String birthday = "";

	// 头像
	String headSculpture = "";
	// 资质证书
	String qualificationCertificate = "";
	// 省
	String province = "";
	// 城市
	String city = "";
	// 国家
	String countries = "";

	// 账号状态
	String isValid = "";

	// 医生价格
	PriceBean pricebean;

	// VIP套餐列表
	List vipPackageBeanList;

	// 好评率
	String goodPraise;

	// 中评率
	String normalPraise;

	// 差评率
	String badPraise;


	// 关系类型
	String relationType;

	/**
	 * Like pricebean and every field after it, attention has no initializer, so it is null on a
	 * new instance and toString prints it as attention='null'.
	 */
	String attention;// 关注

	/**
	 * szStatus, lyStatus, zzStatus, hzStatus and mzStatus are independent strings; nothing here
	 * relates them to each other or to isValid, and no set of allowed values is enforced.
	 */
	String szStatus;

	String lyStatus;

	String zzStatus;

	String hzStatus;

	String mzStatus;

	/**
	 * Stored apart from id and imid; no setter updates more than its own field.
	 */
	String friendId;


	// 资质证明编码
	String qualificationCode;


	/**
	 * Each getter returns the stored reference directly: "" on a fresh bean for fields declared up
	 * to isValid, null for the later ones.
	 */
	public String getAttention() {
		return attention;
	}


	public String getBadPraise() {
		return badPraise;
	}


	public String getBirthday() {
		return birthday;
	}


	public String getCerCode() {
		return cerCode;
	}


	public String getCerType() {
		return cerType;
	}


	public String getCity() {
		return city;
	}


	public String getCodeid() {
		return codeid;
	}


	public String getCountries() {
		return countries;
	}


	public String getCreateBy() {
		return createBy;
	}


	public String getCreateTime() {
		return createTime;
	}


	public String getDocAccount() {
		return docAccount;
	}


	public String getDocDescription() {
		return docDescription;
	}


	public String getDocEmail() {
		return docEmail;
	}


	public String getDocExports() {
		return docExports;
	}


	public String getDocHospital() {
		return docHospital;
	}


	public String getDocHospitalid() {
		return docHospitalid;
	}


	public String getDocName() {
		return docName;
	}


	public String getDocRoomName() {
		return docRoomName;
	}


	public String getDocRoomid() {
		return docRoomid;
	}


	public String getDocTitle() {
		return docTitle;
	}


	public String getDocTitleId() {
		return docTitleId;
	}


	public String getFriendId() {
		return friendId;
	}


	public String getGoodPraise() {
		return goodPraise;
	}


	public String getHeadSculpture() {
		return headSculpture;
	}


	public String getHzStatus() {
		return hzStatus;
	}


	public String getId() {
		return id;
	}


	public String getImid() {
		return imid;
	}


	public String getIsValid() {
		return isValid;
	}


	public String getLyStatus() {
		return lyStatus;
	}


	public String getMzStatus() {
		return mzStatus;
	}


	public String getNormalPraise() {
		return normalPraise;
	}


	/**
	 * Returns the same PriceBean instance the setter stored, so changes made through it are seen
	 * by every holder of this bean.
	 */
	public PriceBean getPricebean() {
		return pricebean;
	}


	public String getProvince() {
		return province;
	}


	public String getQualificationCertificate() {
		return qualificationCertificate;
	}


	public String getQualificationCode() {
		return qualificationCode;
	}


	public String getRelationType() {
		return relationType;
	}


	public String getSex() {
		return sex;
	}


	public String getSzStatus() {
		return szStatus;
	}


	public String getUserCode() {
		return userCode;
	}


	/**
	 * The list is a raw List, so no element type is enforced at compile time; callers must cast
	 * each element, and a wrong element type only fails at that cast. The same list object is
	 * returned, so adding or removing entries changes this bean.
	 */
	public List getVipPackageBeanList() {
		return vipPackageBeanList;
	}


	public String getZzStatus() {
		return zzStatus;
	}


	public void setAttention(String attention) {
		this.attention = attention;
	}


	public void setBadPraise(String badPraise) {
		this.badPraise = badPraise;
	}


	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public void setCerCode(String cerCode) {
		this.cerCode = cerCode;
	}


	public void setCerType(String cerType) {
		this.cerType = cerType;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}


	public void setCountries(String countries) {
		this.countries = countries;
	}


	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public void setDocAccount(String docAccount) {
		this.docAccount = docAccount;
	}


	public void setDocDescription(String docDescription) {
		this.docDescription = docDescription;
	}


	public void setDocEmail(String docEmail) {
		this.docEmail = docEmail;
	}


	public void setDocExports(String docExports) {
		this.docExports = docExports;
	}


	public void setDocHospital(String docHospital) {
		this.docHospital = docHospital;
	}


	public void setDocHospitalid(String docHospitalid) {
		this.docHospitalid = docHospitalid;
	}


	public void setDocName(String docName) {
		this.docName = docName;
	}


	public void setDocRoomName(String docRoomName) {
		this.docRoomName = docRoomName;
	}


	public void setDocRoomid(String docRoomid) {
		this.docRoomid = docRoomid;
	}


	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}


	public void setDocTitleId(String docTitleId) {
		this.docTitleId = docTitleId;
	}


	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}


	/**
	 * The rates are kept as text exactly as passed; nothing here parses them or checks a range.
	 */
	public void setGoodPraise(String goodPraise) {
		this.goodPraise = goodPraise;
	}


	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}


	public void setHzStatus(String hzStatus) {
		this.hzStatus = hzStatus;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setImid(String imid) {
		this.imid = imid;
	}


	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}


	public void setLyStatus(String lyStatus) {
		this.lyStatus = lyStatus;
	}


	public void setMzStatus(String mzStatus) {
		this.mzStatus = mzStatus;
	}


	public void setNormalPraise(String normalPraise) {
		this.normalPraise = normalPraise;
	}


	/**
	 * Stores the reference as given; passing null clears the price and toString then shows
	 * pricebean=null.
	 */
	public void setPricebean(PriceBean pricebean) {
		this.pricebean = pricebean;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public void setQualificationCertificate(String qualificationCertificate) {
		this.qualificationCertificate = qualificationCertificate;
	}


	public void setQualificationCode(String qualificationCode) {
		this.qualificationCode = qualificationCode;
	}


	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}


	public void setSzStatus(String szStatus) {
		this.szStatus = szStatus;
	}


	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}


	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list show
	 * up in this bean.
	 */
	public void setVipPackageBeanList(List vipPackageBeanList) {
		this.vipPackageBeanList = vipPackageBeanList;
	}


	public void setZzStatus(String zzStatus) {
		this.zzStatus = zzStatus;
	}


	/**
	 * Builds one line listing every field in declaration order; String fields are wrapped in
	 * single quotes, while pricebean and vipPackageBeanList are appended through their own
	 * toString without quotes. On a new bean the output begins DoctorBean{id='', codeid='' and
	 * later shows goodPraise='null', because string concatenation turns a null reference into the
	 * text null.
	 */
	@Override
	public String toString() {
		return "DoctorBean{" +
				"id='" + id + '\'' +
				", codeid='" + codeid + '\'' +
				", userCode='" + userCode + '\'' +
				", imid='" + imid + '\'' +
				", docName='" + docName + '\'' +
				", sex='" + sex + '\'' +
				", docHospital='" + docHospital + '\'' +
				", docHospitalid='" + docHospitalid + '\'' +
				", cerType='" + cerType + '\'' +
				", cerCode='" + cerCode + '\'' +
				", docRoomName='" + docRoomName + '\'' +
				", docRoomid='" + docRoomid + '\'' +
				", docTitle='" + docTitle + '\'' +
				", docTitleId='" + docTitleId + '\'' +
				", docDescription='" + docDescription + '\'' +
				", docExports='" + docExports + '\'' +
				", docAccount='" + docAccount + '\'' +
				", createBy='" + createBy + '\'' +
				", createTime='" + createTime + '\'' +
				", docEmail='" + docEmail + '\'' +
				", birthday='" + birthday + '\'' +
				", headSculpture='" + headSculpture + '\'' +
				", qualificationCertificate='" + qualificationCertificate + '\'' +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", countries='" + countries + '\'' +
				", isValid='" + isValid + '\'' +
				", pricebean=" + pricebean +
				", vipPackageBeanList=" + vipPackageBeanList +
				", goodPraise='" + goodPraise + '\'' +
				", normalPraise='" + normalPraise + '\'' +
				", badPraise='" + badPraise + '\'' +
				", relationType='" + relationType + '\'' +
				", attention='" + attention + '\'' +
				", szStatus='" + szStatus + '\'' +
				", lyStatus='" + lyStatus + '\'' +
				", zzStatus='" + zzStatus + '\'' +
				", hzStatus='" + hzStatus + '\'' +
				", mzStatus='" + mzStatus + '\'' +
				", friendId='" + friendId + '\'' +
				", qualificationCode='" + qualificationCode + '\'' +
				'}';
	}
}
