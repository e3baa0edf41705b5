package com.sydenex.qhlibrary.bean;

/**
 * The SDK server's answer to gameinit; the dl* fields and apksize (MB) come with code 6.
 */
public class ServiceBaseBean {
    private int code;
    private String msg;
    private String dlurl;
    private String dltitle;
    private String dlcontent;
    private String apksize;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDlurl() {
        return dlurl;
    }

    public String getDltitle() {
        return dltitle;
    }

    public String getDlcontent() {
        return dlcontent;
    }

    public String getApksize() {
        return apksize;
    }
}
