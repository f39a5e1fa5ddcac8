/*
 * Carries one message's fourteen string values, among them sender, receiver, content and send
 * time, as a mutable bean that Java serialization can write. Values go in through the setters and
 * come back unchanged through the getters. Nothing parses, checks or links them, so fields such as
 * times and sendTime stay raw text, and toString renders all fourteen fields.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

/**
 * 消息实体类
 */
public class SipContentBean implements Serializable{

    /**
     * Java serialization checks this value against the one in a serialized stream; changing it
     * makes earlier serialized messages fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7887524868863400529L;

    /**
     * The fields have package access and start as null, so code in this package can assign them
     * without the setters.
     */
    String id;

    String name;

    String sender;

    String receiver;

    String contentType;

    String content;

    String rType;

    String cType;

    String oUrl;

    String tUrl;

    String times;

    String sendTime;

    String callid;

    String info;

    public String getCallid() {
        return callid;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSender() {
        return sender;
    }

    public String getTimes() {
        return times;
    }

    /**
     * The cType, oUrl, rType and tUrl accessors keep the field's lowercase first letter after get
     * or set, so JavaBeans introspection derives the property name cType from getcType; renaming
     * to getCType would change that name to CType.
     */
    public String getcType() {
        return cType;
    }

    public String getoUrl() {
        return oUrl;
    }

    public String getrType() {
        return rType;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setoUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public void setrType(String rType) {
        this.rType = rType;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    @Override
    public String toString() {
        // Values are single-quoted and null is concatenated as the text null, so a null callid
        // prints as callid='null', the same as the literal string.
        return "SipContentBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", contentType='" + contentType + '\'' +
                ", content='" + content + '\'' +
                ", rType='" + rType + '\'' +
                ", cType='" + cType + '\'' +
                ", oUrl='" + oUrl + '\'' +
                ", tUrl='" + tUrl + '\'' +
                ", times='" + times + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", callid='" + callid + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
