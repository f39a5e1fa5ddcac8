/*
 * Carries one article and the current viewer's relation to it as twenty-two public String fields,
 * with a getter and a setter for each field and a toString that prints them all. Counts, price and
 * yes/no flags such as isPride, isStore and isBuy are kept as raw strings, and nothing here parses
 * or checks them, so callers must convert and validate them. Because the fields are public, code
 * can bypass the setters, and a reader that uses either the fields or the accessors sees the same
 * values. equals and hashCode come from Object, so two beans with identical fields are still
 * different objects.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 知识库文章的model
 * 
 */
public class ArticleBean implements Serializable {

    /**
     * Fixed serialization id; keep it unchanged while the class changes compatibly so that
     * previously serialized articles still deserialize, and change it only when the old stored
     * form must be rejected.
     */
    private static final long serialVersionUID = -5771760957352544892L;
    /**
     * 文章id
     */
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 作者id
     */
    public String authorId;

    /**
     * 作者类型
     */
    public String authorType;
    /**
     * 作者头像
     */
    public String authorAvatar;
    /**
     * 是否点赞
     */
    public String isPride;
    /**
     * 点赞数
     */
    public String prideCount;
    /**
     * 作者姓名
     */
    public String authorName;
    /**
     * 价格
     */
    public String price;

    /**
     * 阅读数
     */
    public String readCount;
    /**
     * 是否收藏
     */
    public String isStore;
    /**
     * 是否购买
     */
    public String isBuy;
    /**
     * 是否分享
     */
    public String isShare;
    /**
     * 分享URI
     */
    public String shareURI;
    /**
     * 是否关注作者
     */
    public String isAttentionAuthor;

    /**
     * type and articleType are independent fields; setting one never updates the other, so callers
     * must fill whichever one their reader expects.
     */
    public String type;
    public String titlePicture;
    public String subTitle;
    public String description;
    /**
     * 文章类型
     */
    public String articleType;

    /**
     * Each getter and setter below only reads or assigns its matching field, with no copying,
     * trimming or null checks, so a field that was never set comes back as null.
     */
    public String getArticleType() {
        return articleType;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIsAttentionAuthor() {
        return isAttentionAuthor;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsPride() {
        return isPride;
    }

    public String getIsShare() {
        return isShare;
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

    public String getReadCount() {
        return readCount;
    }

    public String getShareURI() {
        return shareURI;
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

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAttentionAuthor(String isAttentionAuthor) {
        this.isAttentionAuthor = isAttentionAuthor;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsPride(String isPride) {
        this.isPride = isPride;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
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

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setShareURI(String shareURI) {
        this.shareURI = shareURI;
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

    /**
     * Concatenates all twenty-two fields in declaration order and prints null for any that is
     * unset; the full content is included, so the result grows with the article body.
     */
    @Override
    public String toString() {
        return "ArticleBean [id=" + id + ", title=" + title + ", content=" + content + ", createTime=" + createTime
                + ", authorId=" + authorId + ", authorType=" + authorType + ", authorAvatar=" + authorAvatar
                + ", isPride=" + isPride + ", prideCount=" + prideCount + ", authorName=" + authorName + ", price="
                + price + ", readCount=" + readCount + ", isStore=" + isStore + ", isBuy=" + isBuy + ", isShare="
                + isShare + ", shareURI=" + shareURI + ", isAttentionAuthor=" + isAttentionAuthor + ", type=" + type
                + ", titlePicture=" + titlePicture + ", subTitle=" + subTitle + ", description=" + description
                + ", articleType=" + articleType + "]";
    }

}
