// Plain stand-in for SecVerify's error (see SecVerify.java).
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
