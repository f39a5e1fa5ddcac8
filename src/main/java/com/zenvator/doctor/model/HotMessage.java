/*
 * Describes one material or course item shown in a list, with its author, like and read counts,
 * price, timestamps, pictures and the isStore and isBuy flags. Values can come in through the
 * sixteen-argument constructor, through setters, or by writing the public fields directly.
 * Everything is a String, so flags such as isHot and codes such as flag and pushType are text and
 * must be compared as strings.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class HotMessage implements Serializable {

	private static final long serialVersionUID = -1841877337270807891L;

	/**
	 * Leaves every field null, so all values must come later through setters or direct field
	 * writes.
	 */
	public HotMessage() {
	}

	/**
	 * Assigns sixteen fields from parameters in matching order; isStore and isBuy have no
	 * parameter and stay null, so they have to be set afterwards with their setters. Because every
	 * parameter is a String, passing two in the wrong order still compiles without error.
	 */
	public HotMessage(String description, String id, String type, String flag,
					  String prideCount, String readCount, String authorId, String price,
					  String createtime, String title, String authorType, String pushType,
					  String isHot, String bigPicture, String titlePicture, String subTitle) {
		super();
		this.description = description;
		this.id = id;
		this.type = type;
		this.flag = flag;
		this.prideCount = prideCount;
		this.readCount = readCount;
		this.authorId = authorId;
		this.price = price;
		this.createtime = createtime;
		this.title = title;
		this.authorType = authorType;
		this.pushType = pushType;
		this.isHot = isHot;
		this.bigPicture = bigPicture;
		this.titlePicture = titlePicture;
		this.subTitle = subTitle;
	}

	/**
	 * Fields are public as well as having accessors, so a direct write skips the setters; the
	 * setters hold no logic, so both paths leave the same state.
	 */
	public String description;
	public String id;
	public String isStore;// 是否已收藏
	public String isBuy;// 是否已购买
	/**
	 * Read together with flag: the id here is a material id when flag is "1" and a course id when
	 * flag is "2".
	 */
	public String type;// 资料id或课程id
	public String flag;// "1"资料；"2"课堂
	public String prideCount;// 点赞数
	public String readCount;// 阅读数
	public String authorId;
	public String price;// 价格
	public String createtime;// 创建时间yyyy-MM-dd
	public String title;// 标题
	public String authorType; // "D"：医生  "P"：患者
	public String pushType;// 推送类型 1-用户推送 2-患者推送 3-诊所推送
	public String isHot;// 是否为热门资料；true：是；false：否
	public String bigPicture;
	public String titlePicture;// 图片
	public String subTitle;

	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorType() {
		return authorType;
	}

	public String getBigPicture() {
		return bigPicture;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDescription() {
		return description;
	}

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsHot() {
		return isHot;
	}

	public String getIsStore() {
		return isStore;
	}

	public String getPrice() {
		return price;
	}

	public String getPrideCount() {
		return prideCount;
	}

	public String getPushType() {
		return pushType;
	}

	public String getReadCount() {
		return readCount;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getTitlePicture() {
		return titlePicture;
	}

	public String getType() {
		return type;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setAuthorType(String authorType) {
		this.authorType = authorType;
	}

	public void setBigPicture(String bigPicture) {
		this.bigPicture = bigPicture;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setIsStore(String isStore) {
		this.isStore = isStore;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrideCount(String prideCount) {
		this.prideCount = prideCount;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitlePicture(String titlePicture) {
		this.titlePicture = titlePicture;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Includes all eighteen fields, isStore and isBuy among them, in declaration order.
		return "HotMessage [description=" + description + ", id=" + id
                + ", isStore=" + isStore + ", isBuy=" + isBuy + ", type="
                + type + ", flag=" + flag + ", prideCount=" + prideCount
                + ", readCount=" + readCount + ", authorId=" + authorId
                + ", price=" + price + ", createtime=" + createtime + ", title="
                + title + ", authorType=" + authorType + ", pushType="
                + pushType + ", isHot=" + isHot + ", bigPicture=" + bigPicture
                + ", titlePicture=" + titlePicture + ", subTitle=" + subTitle
                + "]";
	}

}
