/*
 * Holds one set of payment settings as a mutable bean. Its twelve fields match the Pay
 * annotation's members, and each has a getter and setter. Values arrive either through the
 * twelve-argument constructor or through the setters, and toString renders most of them as one
 * line.
 */
package com.lanveria.bean;

import com.lanveria.annotation.PayType;

/**
 * <p>当前支付的bean类,与注解类没有关系<p/>
 */

public class CurrentPay {

    private String payId;
    private String appid;
    private String appkey;
    private String appSecret;
    /**
     * skin is a primitive, so a bean built with the no-argument constructor holds 0 here, not the
     * annotation's default of 1.
     */
    private int skin;
    private String otherId;
    private String payClassName;
    /**
     * supportType is null until it is set; the annotation's ALL default does not apply to this
     * class.
     */
    private PayType supportType;
    private String pmode;
    private String paycode;
    /**
     * limit is kept as a string, and nothing here parses it or checks it as a number.
     */
    private String limit;
    private String supportName;

    public String getPmode() {
        return pmode;
    }

    public void setPmode(String pmode) {
        this.pmode = pmode;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSupportName() {
        return supportName;
    }

    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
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

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getPayClassName() {
        return payClassName;
    }

    public void setPayClassName(String payClassName) {
        this.payClassName = payClassName;
    }

    public PayType getSupportType() {
        return supportType;
    }

    public void setSupportType(PayType supportType) {
        this.supportType = supportType;
    }

    /**
     * The parameter order differs from the field order: supportType comes first, and pmode,
     * paycode, limit and supportName come last. Positional calls with this many String arguments
     * must follow this signature exactly. Every argument is stored as given.
     */
    public CurrentPay(PayType supportType, String payId, String appid, String appkey, String appSecret, int skin, String otherId, String payClassName,String pmode,String paycode,String limit,String supportName) {
        this.supportType= supportType;
        this.payId = payId;
        this.appid = appid;
        this.appkey = appkey;
        this.appSecret = appSecret;
        this.skin = skin;
        this.otherId = otherId;
        this.payClassName = payClassName;
        this.pmode = pmode;
        this.paycode = paycode;
        this.limit = limit;
        this.supportName = supportName;
    }

    /**
     * Lists every field except pmode, with supportType last. String values are wrapped in single
     * quotes, and null ones print as the text null inside them, for example payId='null'.
     */
    @Override
    public String toString() {
        return "CurrentPay{" +
                "payId='" + payId + '\'' +
                ", appid='" + appid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", skin=" + skin +
                ", otherId='" + otherId + '\'' +
                ", payClassName='" + payClassName + '\'' +
                ", paycode='" + paycode + '\'' +
                ", limit='" + limit + '\'' +
                ", supportName='" + supportName + '\'' +
                ", supportType=" + supportType +
                '}';
    }

    /**
     * Leaves every object field null and skin at 0.
     */
    public CurrentPay() {
    }
}
