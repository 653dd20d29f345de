/*
 * Holds one set of platform settings as a mutable bean whose eleven fields follow the Platform
 * annotation's members. Most fields have a getter and setter. channelId has only a getter, so the
 * eleven-argument constructor is the only way to set it.
 */
package com.lanveria.bean;

/**
 * <p>当前平台的bean类,与注解类没有关系<p/>
 */

public class CurrentPlatform {
    private String platformId;
    /**
     * logins and pays are single strings here, as they are in the annotation; this class does not
     * interpret any structure inside them.
     */
    private String logins;
    private String pays;
    /**
     * The two flags are primitive booleans, so they read false until set. Their setters drop the
     * is prefix (setSupportShare, setSupportHuTui).
     */
    private boolean isSupportShare;
    private boolean isSupportHuTui;
    private String platformClassName;
    private String appid;
    private String appkey;
    private String channelId;
    /**
     * This field is spelled applicatonId, unlike the annotation's applicationId, and its getter
     * and setter use the same spelling. The two names differ wherever values move between them.
     */
    private String applicatonId;
    private String sid;

    public String getApplicatonId() {
        return applicatonId;
    }

    public void setApplicatonId(String applicatonId) {
        this.applicatonId = applicatonId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getLogins() {
        return logins;
    }

    public void setLogins(String logins) {
        this.logins = logins;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }

    public boolean isSupportShare() {
        return isSupportShare;
    }

    public void setSupportShare(boolean supportShare) {
        isSupportShare = supportShare;
    }

    public boolean isSupportHuTui() {
        return isSupportHuTui;
    }

    public void setSupportHuTui(boolean supportHuTui) {
        isSupportHuTui = supportHuTui;
    }

    public String getPlatformClassName() {
        return platformClassName;
    }

    public void setPlatformClassName(String platformClassName) {
        this.platformClassName = platformClassName;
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

    /**
     * This is the only accessor for channelId. There is no setter, so the value is fixed by the
     * constructor or stays null.
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * Assigns all eleven fields in declaration order, including channelId, which no setter covers.
     */
    public CurrentPlatform(String platformId, String logins, String pays, boolean isSupportShare, boolean isSupportHuTui, String platformClassName, String appid, String appkey, String channelId, String applicatonId, String sid) {
        this.platformId = platformId;
        this.logins = logins;
        this.pays = pays;
        this.isSupportShare = isSupportShare;
        this.isSupportHuTui = isSupportHuTui;
        this.platformClassName = platformClassName;
        this.appid = appid;
        this.appkey = appkey;
        this.channelId = channelId;
        this.applicatonId = applicatonId;
        this.sid = sid;
    }

    /**
     * Leaves the strings null and both flags false; channelId then stays null, because no method
     * here can change it later.
     */
    public CurrentPlatform() {
    }
}
