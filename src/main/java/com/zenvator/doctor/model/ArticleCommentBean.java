/*
 * Holds one comment on an article as seven package-private strings, with plain getters, setters
 * and a toString that prints all seven. articleId, uid and utype are stored exactly as given, and
 * nothing here checks them against any article or user.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 文章评论的model
 * 
 */
public class ArticleCommentBean implements Serializable {

    /**
     * Fixed serialization id, so serialized comments stay readable while compatible changes are
     * made to the class.
     */
    private static final long serialVersionUID = 2109443576889857680L;
    /**
     * 文章id
     */
    String articleId;
    /**
     * 评论用户名称
     */
    String commentName;
    /**
     * 评论内容
     */
    String content;
    /**
     * 评论时间
     */
    String createTime;
    /**
     * 评论头像
     */
    String avatar;
    /**
     * 用户类型
     */
    String utype;
    /**
     * 用户id
     */
    String uid;

    public String getArticleId() {
        return articleId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    /**
     * Includes the full comment content and the avatar value, and prints null for any field that
     * was never set.
     */
    @Override
    public String toString() {
        return "ArticleCommentBean [articleId=" + articleId + ", commentName=" + commentName + ", content=" + content
                + ", createTime=" + createTime + ", avatar=" + avatar + ", utype=" + utype + ", uid=" + uid + "]";
    }

}
