package com.tv.education.mobile.usernew.model;

/**
 * The card balance after a top-up through /defraybalance: the card type, the new balance and the
 * value of the card used.
 */
public class UpCardLater {
    private String couponType;
    private String balance;
    private String price;

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
