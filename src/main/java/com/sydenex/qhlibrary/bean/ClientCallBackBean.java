/*
 * Holds one message string; the class offers a setter but no getter.
 */
package com.sydenex.qhlibrary.bean;

public class ClientCallBackBean {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
