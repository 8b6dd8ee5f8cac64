/*
 * A plain holder for one trade with a getter and setter per field. Every value, amounts and time
 * included, is kept as the string the reply carried, so callers parse them before use.
 */
package com.tv.education.mobile.usernew.model;

/**
 * One study-card trade as /balanceTradeHistory lists it. tradeTime is the epoch time in
 * milliseconds, as a string.
 */
public class CardHistory {
    private String title;
    private String couponType;
    /**
     * This is a string, so it needs parsing before any arithmetic or comparison.
     */
    private String tradeBalance;
    private String tradeTime;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getTradeBalance() {
        return tradeBalance;
    }

    public void setTradeBalance(String tradeBalance) {
        this.tradeBalance = tradeBalance;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    /**
     * The setter stores the text as given and does not check that it is a number.
     */
    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
