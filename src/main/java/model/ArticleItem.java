/*
 * Plain data holder for an article, read through getters; only title, desc, content, bigPicture,
 * wordsCount and the two lists have setters. It is Serializable and gives a clone whose lists are
 * separate from this one's.
 */
package model;

import java.util.ArrayList;

/**
 * One of the doctor's own articles. status: 1 published, 2 draft, 3 under review, 0 / 4 returned
 * by the agency / the operator with a note (expand). type: 0 text, 1 video. content is the path of
 * the uploaded HTML body, bigPicture the cover's address.
 */
public class ArticleItem implements java.io.Serializable, Cloneable {

    private String articleId;
    private String title;
    private String desc;
    private String content;
    private String bigPicture;
    private String titlePicture;
    private String createTime;
    private String date;
    private String effectTime;
    private String expand;
    private int status;
    private int type;
    private int readCount;
    private int wordsCount;
    /**
     * May be null; the getter hands out this list itself, so changes made through it reach this
     * item.
     */
    private ArrayList<ColumnItem> columnList;
    private ArrayList<IcdItem> icdList;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getExpand() {
        return expand;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    public ArrayList<ColumnItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(ArrayList<ColumnItem> columnList) {
        this.columnList = columnList;
    }

    public ArrayList<IcdItem> getIcdList() {
        return icdList;
    }

    public void setIcdList(ArrayList<IcdItem> icdList) {
        this.icdList = icdList;
    }

    /** A copy whose lists can be changed without touching this one's. */
    @Override
    public ArticleItem clone() {
        // super.clone() copies every field as it is; the strings need no more, being immutable,
        // but the two lists would still be shared, so each gets a new ArrayList.
        try {
            ArticleItem copy = (ArticleItem) super.clone();
            // The copy holds the same ColumnItem and IcdItem objects: adding or removing on one
            // side leaves the other alone, while editing an element shows in both. A null list
            // stays null.
            copy.columnList = columnList == null ? null : new ArrayList<ColumnItem>(columnList);
            copy.icdList = icdList == null ? null : new ArrayList<IcdItem>(icdList);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; the unchecked AssertionError
            // lets clone() leave the checked exception out of its signature.
            throw new AssertionError(e);
        }
    }
}
