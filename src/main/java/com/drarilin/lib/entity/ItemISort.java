/*
 * Lets each list entry type report an int sort number through getSortNum.
 */
package com.drarilin.lib.entity;

public interface ItemISort {
    int getSortNum();
}
