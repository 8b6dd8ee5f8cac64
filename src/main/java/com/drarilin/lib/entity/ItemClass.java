/*
 * Pairs an int icon value with a title, both public fields set by the constructor.
 */
package com.drarilin.lib.entity;

public class ItemClass {
    public int classIcon;
    public String title;

    public ItemClass(int classIcon, String title) {
        this.classIcon = classIcon;
        this.title = title;
    }
}
