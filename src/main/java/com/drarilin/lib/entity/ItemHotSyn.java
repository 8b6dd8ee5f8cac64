/*
 * Joins ItemHotRareSynBase to ItemISort with sort number 7; unlike ItemHotRare, its named
 * constructor runs the no-argument base constructor and then calls setTeachername.
 */
package com.drarilin.lib.entity;

public class ItemHotSyn extends ItemHotRareSynBase implements ItemISort {
    public ItemHotSyn(String teachername) {
        super();
        setTeachername(teachername);
    }

    public ItemHotSyn() {
        super();
    }

    @Override
    public int getSortNum() {
        return 7;
    }
}
