/*
 * Holds one post for display: its ID, text, creator ID, name, hospital and avatar URL, picture
 * URL, creation time and two counters. Fields have package-level access, so classes in the model
 * package can read them without the getters. Being Serializable, an instance can be put into an
 * Intent extra or a Bundle.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class WeiBoBean  implements Serializable{

	/**
	 * Java serialization compares this value when reading an instance back, so it must stay
	 * unchanged for previously serialized data to load.
	 */
	private static final long serialVersionUID = -3621530900038488124L;

	/**
	 * 微博id
	 */
	String id;

	/**
	 * 微博内容
	 */
	String content;

	/**
	 * 微博创建者id
	 */
	String createby;
	
	/**
	 * 微博创建者
	 */
	String creatername;
	
	/**
	 * 微博创建者所属医院
	 */
	String docHospital;
	
	/**
	 * 评论的条数
	 */
	int commentCount;
	
	/**
	 * 微博创建者头像url
	 */
	String headSculpture;

	/**
	 * Like commentCount, this int defaults to 0 when never set, so an unset count cannot be told
	 * apart from a real zero.
	 */
	int assistcount;

	/**
	 * 微博的图片url
	 */
	String pictureUrl;

	/**
	 * 微博创建时间
	 */
	String createtime;

	public int getAssistcount() {
		return assistcount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getCreateby() {
		return createby;
	}

	public String getCreatername() {
		return creatername;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDocHospital() {
		return docHospital;
	}

	public String getHeadSculpture() {
		return headSculpture;
	}

	public String getId() {
		return id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setAssistcount(int assistcount) {
		this.assistcount = assistcount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	public void setCreatername(String creatername) {
		this.creatername = creatername;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDocHospital(String docHospital) {
		this.docHospital = docHospital;
	}

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	
}
