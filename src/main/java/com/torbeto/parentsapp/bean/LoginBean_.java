package com.torbeto.parentsapp.bean;

/**
 * The ordering login's answer (UserInfo/login): ret "1" logged in, "0" a wrong name or password.
 */
public class LoginBean_ {
    private String ret;

    public String getRet() {
        return ret;
    }
}
