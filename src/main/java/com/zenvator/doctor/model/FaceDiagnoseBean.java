/*
 * Holds one face-to-face appointment order together with the patient's account details and the
 * doctor's name, as a JavaBean of package-private String fields with matching getters and setters.
 * Several values appear twice under a snake_case and a camelCase name, such as doctor_id and
 * doctorId, patient_id and patientId, book_time and bookTime; each is a separate field and nothing
 * here copies one into the other. The class is not Serializable and defines no toString, so it
 * prints in the default Object form.
 */
package com.zenvator.doctor.model;

/**
 * @Description: 面对面订单的bean
 */
public class FaceDiagnoseBean {
	/**
	 * Fields are package-private, so other classes in this package can read or write them without
	 * going through the accessors.
	 */
	String id;
	String patname;
	String orderId;//订单号
	/**
	 * doctor_id and doctorId are independent: if only setDoctor_id is called, getDoctorId still
	 * returns null, so readers must use whichever name the data source filled.
	 */
	String doctor_id;//医生id
	String doctorId;
	/**
	 * patient_id, patientId and pat_id are three separate fields with no link between them.
	 */
	String patient_id;//患者id
	String patientId;//患者id
	/**
	 * book_time and bookTime are likewise separate, and both hold unparsed text.
	 */
	String book_time;//预约时间
	String bookTime;
	String bookType;//预约类型
	String remarkes;//备注
	String address;//面对面就诊地址
	/**
	 * Any string is accepted; no set of order states is enforced here.
	 */
	String status;//订单状态
	/**
	 * The pat_ prefixed fields group the patient's profile values; their accessors keep the
	 * underscore names, so a name-based mapper sees properties such as pat_pat_name and
	 * pat_identity_card exactly.
	 */
	String pat_pat_account;//用户账号
	String pat_pat_name;//用户名称
	String pat_pat_sex;//用户性别
	String pat_pat_birthday;//用户生日
	String pat_pat_email;//用户邮箱
	String pat_head_sculpture;//用户头像
	String pat_identity_type;//用户证件类型
	String pat_identity_card;//用户证件号
	String pat_code_id;//用户码
	String pat_create_time;//用户账号创建时间
	String pat_id;//用户id
	String docname;//医生姓名
	String friendName;//好友名字
	String friendTel;//好友电话

	public String getAddress() {
		return address;
	}

	public String getBookTime() {
		return bookTime;
	}

	public String getBookType() {
		return bookType;
	}

	public String getBook_time() {
		return book_time;
	}

	public String getDocname() {
		return docname;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendTel() {
		return friendTel;
	}

	public String getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPat_code_id() {
		return pat_code_id;
	}

	public String getPat_create_time() {
		return pat_create_time;
	}

	public String getPat_head_sculpture() {
		return pat_head_sculpture;
	}

	public String getPat_id() {
		return pat_id;
	}

	public String getPat_identity_card() {
		return pat_identity_card;
	}

	public String getPat_identity_type() {
		return pat_identity_type;
	}

	public String getPat_pat_account() {
		return pat_pat_account;
	}

	public String getPat_pat_birthday() {
		return pat_pat_birthday;
	}

	public String getPat_pat_email() {
		return pat_pat_email;
	}

	public String getPat_pat_name() {
		return pat_pat_name;
	}

	public String getPat_pat_sex() {
		return pat_pat_sex;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public String getPatname() {
		return patname;
	}

	public String getRemarkes() {
		return remarkes;
	}

	public String getStatus() {
		return status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public void setBook_time(String book_time) {
		this.book_time = book_time;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendTel(String friendTel) {
		this.friendTel = friendTel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPat_code_id(String pat_code_id) {
		this.pat_code_id = pat_code_id;
	}

	public void setPat_create_time(String pat_create_time) {
		this.pat_create_time = pat_create_time;
	}

	public void setPat_head_sculpture(String pat_head_sculpture) {
		this.pat_head_sculpture = pat_head_sculpture;
	}

	public void setPat_id(String pat_id) {
		this.pat_id = pat_id;
	}

	public void setPat_identity_card(String pat_identity_card) {
		this.pat_identity_card = pat_identity_card;
	}

	public void setPat_identity_type(String pat_identity_type) {
		this.pat_identity_type = pat_identity_type;
	}

	public void setPat_pat_account(String pat_pat_account) {
		this.pat_pat_account = pat_pat_account;
	}

	public void setPat_pat_birthday(String pat_pat_birthday) {
		this.pat_pat_birthday = pat_pat_birthday;
	}

	public void setPat_pat_email(String pat_pat_email) {
		this.pat_pat_email = pat_pat_email;
	}

	public void setPat_pat_name(String pat_pat_name) {
		this.pat_pat_name = pat_pat_name;
	}

	public void setPat_pat_sex(String pat_pat_sex) {
		this.pat_pat_sex = pat_pat_sex;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public void setPatname(String patname) {
		this.patname = patname;
	}

	public void setRemarkes(String remarkes) {
		this.remarkes = remarkes;
	}

	public void setStatus(String status) {
		this.status = status;
	}


}
