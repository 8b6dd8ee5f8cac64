/*
 * Pairs an id with a price, both strings; Product keeps a list of these in its infos field.
 */
package com.drarilin.lib.entity;

public class ProductInfo {
    private String id;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
