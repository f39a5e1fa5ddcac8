package model;

import java.io.Serializable;

/**
 * A country of a phone account: its name and dialling code (e.g. "+86").
 */
public class CountryBean implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
