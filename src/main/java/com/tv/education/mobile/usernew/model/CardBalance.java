/*
 * Holds three balance values as plain strings, each written by its setter and read back unchanged
 * by its getter. No parsing, formatting or checking happens here, so a getter returns whatever
 * string was last set, or null if its setter was never called.
 */
package com.tv.education.mobile.usernew.model;

public class CardBalance {
    private String nomalCurrentbalance;               //普通币余额
    private String liveCurrentbalance;               //直播币余额
    private String vodCurrentbalance;               //点播币余额

    public String getNomalCurrentbalance() {
        return nomalCurrentbalance;
    }

    public void setNomalCurrentbalance(String nomalCurrentbalance) {
        this.nomalCurrentbalance = nomalCurrentbalance;
    }

    public String getLiveCurrentbalance() {
        return liveCurrentbalance;
    }

    public void setLiveCurrentbalance(String liveCurrentbalance) {
        this.liveCurrentbalance = liveCurrentbalance;
    }

    public String getVodCurrentbalance() {
        return vodCurrentbalance;
    }

    public void setVodCurrentbalance(String vodCurrentbalance) {
        this.vodCurrentbalance = vodCurrentbalance;
    }
}
