/*
 * Holds a calssName string and a selection flag, which starts false and changes only through
 * setSelect.
 */
package com.tv.education.mobile.home.model;

/**
 * 同步课堂实体
 */
public class SynClass {
    private String calssName;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect = false ;

    public String getCalssName() {
        return calssName;
    }

    public void setCalssName(String calssName) {
        this.calssName = calssName;
    }
}
