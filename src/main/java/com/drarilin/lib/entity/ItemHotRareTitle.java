package com.drarilin.lib.entity;

/**
 * Section title of the home list; its sort number puts it just before its section.
 */
public class ItemHotRareTitle implements ItemISort {
    private String title;

    public ItemHotRareTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSortNum() {
        return 8;
    }
}
