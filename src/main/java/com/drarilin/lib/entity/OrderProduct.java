/*
 * Holds one product entry of an Order: productId, productName and price, all strings with plain
 * getters and setters.
 */
package com.drarilin.lib.entity;

public class OrderProduct {
    private String productId;
    private String productName;
    /**
     * The price is text, so parse it before adding it to other prices.
     */
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
