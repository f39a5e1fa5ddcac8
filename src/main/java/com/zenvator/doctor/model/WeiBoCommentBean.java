/*
 * Holds one comment on a post: its ID, text, the post ID it belongs to, the commenter's ID, name
 * and avatar URL, and the time as a string. It only stores values through getters and setters, and
 * being Serializable it can be passed in Intents or Bundles.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class WeiBoCommentBean implements Serializable{

	/**
	 * Has the same literal value as WeiBoBean's serialVersionUID; each class is checked on its own
	 * during deserialization, so this only guards this class's stored form.
	 */
	private static final long serialVersionUID = -3621530900038488124L;

	/**
	 * 评论id
	 */
	String id;

	/**
	 * 评论内容
	 */
	String content;
	
	/**
	 * 微博id
	 */
	String weiboid;
	/**
	 * 评论者id
	 */
	String createby;
	
	/**
	 * 评论者
	 */
	String creatername;
	
	/**
	 * 评论者头像url
	 */
	String headSculpture;

	/**
	 * 评论时间
	 */
	String createtime;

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

	public String getHeadSculpture() {
		return headSculpture;
	}

	public String getId() {
		return id;
	}

	public String getWeiboid() {
		return weiboid;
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

	public void setHeadSculpture(String headSculpture) {
		this.headSculpture = headSculpture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	
}
