/*
 * Holds an order's status, number and total as strings, plus productList, a list of OrderProduct
 * entries.
 */
package com.drarilin.lib.entity;

import java.util.List;

public class Order {
    private String status;
    private String orderNumber;
    /**
     * The total is text, and nothing here checks it against the sum of the products' prices, so
     * the two can disagree if they are set separately.
     */
    private String totalPrice;
    /**
     * The list is stored by reference, so later changes to the list passed in show through
     * getProductList. It is null until set.
     */
    private List<OrderProduct> productList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<OrderProduct> productList) {
        this.productList = productList;
    }
}
