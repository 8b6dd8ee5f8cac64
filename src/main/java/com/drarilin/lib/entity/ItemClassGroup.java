/*
 * Owns its own list of ItemClass entries and reports sort number -8 through ItemISort.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemClassGroup implements ItemISort {

    List<ItemClass> itemClasses = new ArrayList<>();

    public List<ItemClass> getItemClasses() {
        return itemClasses;
    }

    public void add(ItemClass itemClass) {
        itemClasses.add(itemClass);
    }

    /**
     * Clears and then copies, so the group never shares the caller's list; a null argument throws
     * after the list is already empty.
     */
    public void setItemClasses(List<ItemClass> itemClasses) {
        this.itemClasses.clear();
        this.itemClasses.addAll(itemClasses);
    }

    @Override
    public int getSortNum() {
        return -8;
    }
}
