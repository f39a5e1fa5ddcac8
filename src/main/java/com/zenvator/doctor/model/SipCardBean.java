/*
 * Holds eight string values describing one card as a mutable bean that Java serialization can
 * write. Callers fill it through the setters, read it back through the getters, and toString
 * renders every field. No method checks, copies or derives a value, so whatever a setter receives,
 * including null, is exactly what the matching getter returns.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class SipCardBean implements Serializable{

    /**
     * Java serialization compares this value with the one recorded in a serialized stream, so
     * changing it makes previously written cards fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7887524868863400839L;

    /**
     * The fields have package access and start as null, so code in the same package can read or
     * assign them directly without the setters.
     */
    String uid;

    String type;

    String name;

    String title;

    String troom;

    String hospital;

    String goodAt;

    String avator;

    /**
     * Static, so it returns the class constant and does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAvator() {
        return avator;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTroom() {
        return troom;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTroom(String troom) {
        this.troom = troom;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and string concatenation turns null into the
        // text null, so a null uid prints as uid='null', which looks the same as the four-letter
        // string.
        return "SipCardBean{" +
                "uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", troom='" + troom + '\'' +
                ", hospital='" + hospital + '\'' +
                ", goodAt='" + goodAt + '\'' +
                ", avator='" + avator + '\'' +
                '}';
    }
}
