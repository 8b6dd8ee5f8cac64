/*
 * Holds a product's id, name, three times, a description and infos. infos is a list of ProductInfo
 * entries, each pairing an id with a price, so one product can carry several prices.
 */
package com.drarilin.lib.entity;

import java.util.List;

public class Product {
    private String id;
    private String name;
    private String currenttime;
    /**
     * starttime, endtime and currenttime are all text, and nothing here compares them. Checking
     * how they relate means parsing all three first.
     */
    private String starttime;
    private String endtime;
    private String description;
    /**
     * The list is stored by reference as passed to setInfos. It is null until set, so check it
     * before iterating.
     */
    private List<ProductInfo> infos;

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

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ProductInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ProductInfo> infos) {
        this.infos = infos;
    }
}
