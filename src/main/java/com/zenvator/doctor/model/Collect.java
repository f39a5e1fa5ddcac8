/*
 * Records one saved-item entry as six public strings, built either empty and then filled through
 * setters, or in one step through the six-argument constructor.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 收藏的model
 *
 */
public class Collect implements Serializable {

    private static final long serialVersionUID = -2421999829176833460L;
    /**
     * Leaves every field null until a setter or a direct field write fills it.
     */
    public Collect(){

    }
    /**
     * Arguments are assigned in the same order as the fields are declared below. Since all six are
     * String, swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public Collect(String storerType, String id, String storerId, String storeType, String storeTime, String articleId) {
        super();
        this.storerType = storerType;
        this.id = id;
        this.storerId = storerId;
        this.storeType = storeType;
        this.storeTime = storeTime;
        this.articleId = articleId;
    }

    /**
     * 收藏人类型
     */
    public String storerType;
    /**
     * 收藏id
     */
    public String id;
    /**
     * 收藏人id
     */
    public String storerId;
    /**
     * 收藏类型
     */
    public String storeType;
    /**
     * 收藏时间
     */
    public String storeTime;
    /**
     * 文章id
     */
    public String articleId;

    public String getArticleId() {
        return articleId;
    }

    public String getId() {
        return id;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getStorerId() {
        return storerId;
    }

    public String getStorerType() {
        return storerType;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setStorerId(String storerId) {
        this.storerId = storerId;
    }

    public void setStorerType(String storerType) {
        this.storerType = storerType;
    }

    /**
     * Prints all six fields and shows null for any unset one, which makes a bean built with the
     * empty constructor easy to tell apart from a filled one.
     */
    @Override
    public String toString() {
        return "Collect [storerType=" + storerType + ", id=" + id + ", storerId=" + storerId + ", storeType="
                + storeType + ", storeTime=" + storeTime + ", articleId=" + articleId + "]";
    }

}
