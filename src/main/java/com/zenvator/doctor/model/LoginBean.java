package com.zenvator.doctor.model;

/**
 * The account being logged in: its user code and (MD5) password, shared by the login screens.
 */
public class LoginBean {

    private static LoginBean instance;

    private String usercode = "";
    private String password = "";

    public static synchronized LoginBean getInstance() {
        if (instance == null) {
            instance = new LoginBean();
        }
        return instance;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
