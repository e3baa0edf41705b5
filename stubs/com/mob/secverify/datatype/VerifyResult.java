// Plain stand-in for SecVerify's result (see SecVerify.java); the stand-in never makes one.
package com.mob.secverify.datatype;

public class VerifyResult {
    private String operator;
    private String token;
    private String opToken;

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }
}
