/*
 * Holds a name, a message and a time as strings, each starting empty, so the getters return ""
 * rather than null until a setter stores something. It implements Serializable.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class MyPushBean implements Serializable {

    private String name = "";
    private String message = "";
    private String time = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
