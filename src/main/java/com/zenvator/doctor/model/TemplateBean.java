/*
 * Carries an id, a type and a content string, all starting empty, so unset fields read as ""
 * rather than null. It implements Serializable.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class TemplateBean implements Serializable {

    private String id = "";
    private String type = "";
    private String content = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
