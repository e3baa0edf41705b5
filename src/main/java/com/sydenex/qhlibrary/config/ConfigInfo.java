/*
 * Defines one public static constant, the SDK version string "1.0.0".
 */
package com.sydenex.qhlibrary.config;

public class ConfigInfo {
    public static final String SDK_VERSION = "1.0.0";
}
