/*
 * Holds a list of banner Item records plus an optional ItemNotify, and reports sort number -10
 * through ItemISort.
 */
package com.drarilin.lib.entity;

import java.util.List;

public class ItemBanner implements ItemISort {
    List<Item> url;
    ItemNotify itemNotify;

    /**
     * Stores the caller's list itself, so later changes to it show through getUrl; itemNotify
     * stays null until setItemNotify runs.
     */
    public ItemBanner(List<Item> url) {
        this.url = url;
    }

    public ItemNotify getItemNotify() {
        return itemNotify;
    }

    public void setItemNotify(ItemNotify itemNotify) {
        this.itemNotify = itemNotify;
    }

    public List<Item> getUrl() {
        return url;
    }

    public void setUrl(List<Item> url) {
        this.url = url;
    }

    @Override
    public int getSortNum() {
        return -10;
    }

    public static class Item {

        public String endTime;
        public String name;
        public String url;
        public String creatTime;
        public String desc;
        public String startTime;
        public String img;
        public boolean isSelect = false;
        public String shareUrl;
    }
}
