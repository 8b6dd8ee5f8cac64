/*
 * Owns its own list of ItemClassGroup entries and reports sort number 1, above the -8 of each
 * ItemClassGroup it holds.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemClassGroupGroup implements ItemISort {
    List<ItemClassGroup> itemClasses = new ArrayList<>();

    /**
     * Returns the internal list, so adds and removes by the caller change this object directly.
     */
    public List<ItemClassGroup> getItemClasses() {
        return itemClasses;
    }

    public void setItemClasses(List<ItemClassGroup> itemClasses) {
        this.itemClasses.clear();
        this.itemClasses.addAll(itemClasses);
    }

    public void add(ItemClassGroup itemClassGroup) {
        itemClasses.add(itemClassGroup);
    }

    @Override
    public int getSortNum() {
        return 1;
    }
}
