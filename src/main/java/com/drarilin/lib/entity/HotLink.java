/*
 * Pairs a link String with a time String; neither is checked or parsed, and unset values read
 * null.
 */
package com.drarilin.lib.entity;

public class HotLink {
    private String link;
    private String time;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
