/*
 * Describes one home-screen message summary as a mutable bean with getters and setters and no
 * logic of its own. It does not implement Serializable, unlike the other beans in this package, so
 * it cannot go through Java object serialization as is. The full constructor takes values in field
 * declaration order, and the one-argument form sets only id.
 */
package com.zenvator.doctor.db.bean;

/**
 * 首页消息Message
 */
public class HomeMessage {
    private Long id;
    private String msgId;
    private String createTime;
    private String msgDesc;
    private String msgBiztype;
    private String avatar;
    /**
     * The lower-case property imid yields getImid and setImid, while the consult bean uses imId;
     * mappers that bind by property name treat them as different.
     */
    private String imid;
    private String msgTitle;
    /**
     * Boxed Integer that is null until set; the leave-message bean keeps its unread total as a
     * Long under a different name.
     */
    private Integer noReadCount;

    public HomeMessage() {
    }

    public HomeMessage(Long id) {
        this.id = id;
    }

    public HomeMessage(Long id, String msgId, String createTime, String msgDesc, String msgBiztype, String avatar, String imid, String msgTitle, Integer noReadCount) {
        this.id = id;
        this.msgId = msgId;
        this.createTime = createTime;
        this.msgDesc = msgDesc;
        this.msgBiztype = msgBiztype;
        this.avatar = avatar;
        this.imid = imid;
        this.msgTitle = msgTitle;
        this.noReadCount = noReadCount;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getImid() {
        return this.imid;
    }

    public String getMsgBiztype() {
        return this.msgBiztype;
    }

    public String getMsgDesc() {
        return this.msgDesc;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getMsgTitle() {
        return this.msgTitle;
    }

    public Integer getNoReadCount() {
        return this.noReadCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public void setMsgBiztype(String msgBiztype) {
        this.msgBiztype = msgBiztype;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setNoReadCount(Integer noReadCount) {
        this.noReadCount = noReadCount;
    }
}
