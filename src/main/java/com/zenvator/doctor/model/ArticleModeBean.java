/*
 * Pairs one ArticleBean with a relation string; the setter keeps the given reference, so later
 * changes to that ArticleBean show through this holder.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 文章模块bean
 *
 */
public class ArticleModeBean implements Serializable {

    private static final long serialVersionUID = 7887534768863400529L;
    ArticleBean articleBean;
    String relation;

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public String getRelation() {
        return relation;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

}
