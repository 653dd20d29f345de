/*
 * Holds one set of login settings as a mutable bean with a getter and setter for each field. Its
 * seven fields match the Login annotation's members, but nothing in this class reads from or
 * copies from the annotation.
 */
package com.lanveria.bean;

/**
 * <p>当前登录的bean类,与注解类没有关系<p/>
 */

public class CurrentLogin {
    /**
     * The annotation's loginid defaults to "-1", but loginId here stays null until it is set.
     */
    private String loginId;
    private String appid;
    private String appkey;
    private String appsecret;
    private String otherSecret;
    private String loginUrl;
    private String loginClassName;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public String getOtherSecret() {
        return otherSecret;
    }

    public void setOtherSecret(String otherSecret) {
        this.otherSecret = otherSecret;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginClassName() {
        return loginClassName;
    }

    public void setLoginClassName(String loginClassName) {
        this.loginClassName = loginClassName;
    }

    /**
     * Assigns all seven fields in declaration order and stores each argument as given, with no
     * null or empty check. Callers must keep the positional order of these same-typed strings.
     */
    public CurrentLogin(String loginId, String appid, String appkey, String appsecret, String otherSecret, String loginUrl, String loginClassName) {
        this.loginId = loginId;
        this.appid = appid;
        this.appkey = appkey;
        this.appsecret = appsecret;
        this.otherSecret = otherSecret;
        this.loginUrl = loginUrl;
        this.loginClassName = loginClassName;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public CurrentLogin() {
    }
}
