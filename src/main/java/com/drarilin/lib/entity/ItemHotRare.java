/*
 * Joins ItemHotRareSynBase to ItemISort with sort number 9; the named constructor passes
 * teachername straight to the base constructor.
 */
package com.drarilin.lib.entity;

public class ItemHotRare extends ItemHotRareSynBase implements ItemISort {

    public ItemHotRare(String teachername) {
        super(teachername);

    }

    public ItemHotRare() {

    }

    @Override
    public int getSortNum() {
        return 9;
    }
}
