package com.tv.education.mobile.home.model;

/**
 * Balance after a card top-up: the observable fills it from the reply.
 */
public class MoneyBean {
    private String price;
    private String currentbalance;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrentbalance(String currentbalance) {
        this.currentbalance = currentbalance;
    }

}
