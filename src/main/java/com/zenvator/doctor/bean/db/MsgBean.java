/*
 * Persists one message record through LitePal and carries it between components as a Serializable.
 * It is a plain field holder with getters and setters, plus one helper that edits msgContent as a
 * JSON object in place. The CODE_ constants are the string values meant for msgCode, so
 * comparisons with them need equals rather than ==.
 */
package com.zenvator.doctor.bean.db;

import android.text.TextUtils;

import com.zenvator.utils.LogUtils;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBean extends LitePalSupport implements Serializable {
    /**
     * Fixed so that serialized copies of this record stay readable while the field set is
     * unchanged; changing or adding fields without care can break deserialization of stored or
     * in-flight instances.
     */
    private static final long serialVersionUID = -8808282891821844874L;

    /**
     * Codes are seven-character strings, not numbers, so leading zeros matter and parsing them as
     * integers would make them lose their form.
     */
    public static final String CODE_TODO = "0000000";
    public static final String CODE_REFUSE = "0000001";
    public static final String CODE_ACCEPT = "0000002";
    public static final String CODE_REPLY = "0000003";
    public static final String CODE_COMPLETE = "0000004";
    public static final String CODE_HAS_DEALED = "0000005";
    public static final String CODE_TIME_OUT = "0000006";
    public static final String CODE_FULL = "0000007";
    public static final String CODE_TIME_OUT_DEALED = "0000008";

    private int msgBiztype;
    private String bizId;
    private String msgId;
    private String userId;
    private String msgCode;
    private String msgDesc;
    private String avatar;
    private String createBy;

    private String orgId;
    private String sendTo;
    private String msgIsoperat;

    private String createTime;
    private String msgTitle;
    private String msgContent;

    /**
     * Typed only as Serializable, so whatever object is stored here must itself be serializable or
     * serializing the whole bean fails.
     */
    private Serializable msgContentObj;

    private String createName;

    /**
     * The getter and setter follow the boolean-property pattern, so they are named isNew and
     * setNew rather than getIsNew and setIsNew.
     */
    private boolean isNew;

    public String getAvatar() {
        return avatar;
    }

    public String getBizId() {
        return bizId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMsgBiztype() {
        return msgBiztype;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public Serializable getMsgContentObj() {
        return msgContentObj;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgIsoperat() {
        return msgIsoperat;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMsgBiztype(int msgBiztype) {
        this.msgBiztype = msgBiztype;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgContentObj(Serializable msgContentObj) {
        this.msgContentObj = msgContentObj;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgIsoperat(String msgIsoperat) {
        this.msgIsoperat = msgIsoperat;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Treats msgContent as a JSON object and sets one key in it: with msgContent null or empty it
     * starts from {}, so updateMsgContent("state", "1") yields {"state":"1"}, while an existing
     * key is overwritten and other keys are kept. If msgContent is not a JSON object the exception
     * is logged and msgContent stays untouched. Only the in-memory field changes; nothing is saved
     * here.
     */
    public void updateMsgContent(String key, String val) {
        try {
            JSONObject jsonObject;
            if (TextUtils.isEmpty(msgContent)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(msgContent);
            }
            // With org.json a null val removes the key instead of storing null, and a null key
            // throws and lands in the catch.
            jsonObject.put(key, val);
            msgContent = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }
}
