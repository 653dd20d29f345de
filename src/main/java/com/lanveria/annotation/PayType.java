/*
 * Enumerates four carrier choices; ALL is the Pay annotation's default.
 */
package com.lanveria.annotation;

/**
 * <p>支持的运营商类型<p/>
 */

public enum  PayType {
    MOBILE,UNICOM,TELECOM,ALL
}
