/*
 * Holds four strings for one product, id, name, price and content, each with a getter and a setter
 * and each null until set.
 */
package com.drarilin.lib.entity;

public class ProductDetails {
    private String id;
    private String name;
    /**
     * The price is text, so parse it before doing arithmetic.
     */
    private String price;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
