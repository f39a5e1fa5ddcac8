/*
 * Serializable holder for one contact together with one call-log entry, filled through setters and
 * read through getters. The fields are plain values with no checks, except for the two
 * phone-number lists, which start as empty lists and can be added to or cleared in place.
 * getDisplayName is the only derived value; it picks remarkName over name.
 */
package com.altara.phone.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人对象
 *
 */
public class ContactEntity implements Serializable {
    private long id;
    private String name;
    private String remarkName;
    private String mobile;
    private String telPhone;
    private String email;
    private String description;
    private String signature;

    /**
     * The icon bytes, like callIds, are stored and returned as the same array reference, so
     * changes to the array are shared with the caller.
     */
    private byte[] contactIcon;
    private int status;


    /** 通话记录信息 */

    private int call_id;// 主键
    private String call_number;// 电话号码

    private long call_date;// 通话日期
    private int call_duration;// 通话时长
    private int call_type;// 通话类别
    private int call_mumber_type;// 号码类型
    private String call_label;// 自定义标签
    private String call_name;// 名称
    private int call_new;// 是否新增
    private String contactIconName;
    private String uri;
    /**
     * Set only as a whole array through setCallIds; nothing here fills it.
     */
    private long[] callIds;

    /**
     * Both lists start empty and are raw-typed; the add and clear methods act on whichever list is
     * current, and the getters return that live list, not a copy.
     */
    List mobiles = new ArrayList();
    List remarkMobiles = new ArrayList();
    private String address;//地址

    /**
     * The single mobile field and this list are independent: adding here does not change
     * getMobile, and setMobile does not touch the list.
     */
    public void addMobile(String mobile) {// 添加电话号码
        mobiles.add(mobile);
    }

    public void addRemarkMobiles(String s) {// 添加remark电话号码到列表
        remarkMobiles.add(s);
    }

    public void clearMobiles() {// 清除电话号码
        mobiles.clear();
    }

    public void clearRemarkMobiles() {// 清除remark电话号码
        remarkMobiles.clear();
    }

    public String getAddress() {
        return address;
    }

    public long[] getCallIds() {
        return callIds;
    }

    public long getCall_date() {
        return call_date;
    }

    public int getCall_duration() {
        return call_duration;
    }

    public int getCall_id() {
        return call_id;
    }

    public String getCall_label() {
        return call_label;
    }

    public int getCall_mumber_type() {
        return call_mumber_type;
    }

    public String getCall_name() {
        return call_name;
    }

    public int getCall_new() {
        return call_new;
    }

    public String getCall_number() {
        return call_number;
    }

    public int getCall_type() {
        return call_type;
    }

    public byte[] getContactIcon() {
        return contactIcon;
    }

    public String getContactIconName() {
        return contactIconName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The remark name wins over the real name, and each is skipped when null or empty; for example
     * remarkName "" and name "abc" gives "abc", and with both missing the result is "" rather than
     * null.
     */
    public String getDisplayName() {
        String result = "";
        String remark = this.remarkName;
        String name = this.name;
        if (!TextUtils.isEmpty(remark)) {
            result = remark;
        } else if (!TextUtils.isEmpty(name)) {
            result = name;
        }
        return result;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the live list, so edits by the caller change this entity.
     */
    public List getMobiles() {
        return mobiles;
    }

    public String getName() {
        return name;
    }

    public List getRemarkMobiles() {
        return remarkMobiles;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSignature() {// 个性签名
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getUri() {
        return uri;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps the caller's array instead of copying it.
     */
    public void setCallIds(long[] callIds) {
        this.callIds = callIds;
    }

    public void setCall_date(long call_date) {
        this.call_date = call_date;
    }

    public void setCall_duration(int call_duration) {
        this.call_duration = call_duration;
    }

    public void setCall_id(int call_id) {
        this.call_id = call_id;
    }

    public void setCall_label(String call_label) {
        this.call_label = call_label;
    }

    public void setCall_mumber_type(int call_mumber_type) {
        this.call_mumber_type = call_mumber_type;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }

    public void setCall_new(int call_new) {
        this.call_new = call_new;
    }

    public void setCall_number(String call_number) {
        this.call_number = call_number;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public void setContactIcon(byte[] contactIcon) {
        this.contactIcon = contactIcon;
    }

    public void setContactIconName(String contactIconName) {
        this.contactIconName = contactIconName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Replaces the list reference; after passing null, later addMobile or clearMobiles calls throw
     * NullPointerException.
     */
    public void setMobiles(List mobiles) {
        this.mobiles = mobiles;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like setMobiles: the given list becomes the one that addRemarkMobiles and clearRemarkMobiles
     * change.
     */
    public void setRemarkMobiles(List remarkMobiles) {
        this.remarkMobiles = remarkMobiles;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }



    public void setUri(String uri) {
        this.uri = uri;
    }
}
