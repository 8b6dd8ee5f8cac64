/*
 * Data holder pairing a calssName string with an int tPositon; both start unset (null and 0), and
 * the setters store values unchanged.
 */
package com.tv.education.mobile.home.model;

public class ClassType {

    /**
     * 班课类型
     */

   private String calssName;

    public int gettPositon() {
        return tPositon;
    }

    public void settPositon(int tPositon) {
        this.tPositon = tPositon;
    }

    private int tPositon;

    public String getCalssName() {
        return calssName;
    }

    public void setCalssName(String calssName) {
        this.calssName = calssName;
    }
}
