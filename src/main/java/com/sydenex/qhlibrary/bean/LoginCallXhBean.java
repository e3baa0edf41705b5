/*
 * Read-only view of a login answer: Gson fills the six private string fields by name, and five of
 * them have getters.
 */
package com.sydenex.qhlibrary.bean;

/**
 * A login's answer; stored as JSON for the quick login.
 */
public class LoginCallXhBean {
    /**
     * code is a string; SdkLoginActivity parses it with Integer.parseInt, so a non-numeric code
     * throws there.
     */
    private String code;
    private String msg;
    private String uid;
    private String token;
    private String uname;
    private String qhage;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }
}
