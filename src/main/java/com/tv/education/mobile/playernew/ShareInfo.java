/*
 * Serializable bundle of share content: a title, a title link, text, a page link and an image
 * link. Start from bulid, then chain the setters, each of which stores one value and returns the
 * same object. A getter returns null for any value never set.
 */
package com.tv.education.mobile.playernew;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private String title;

    private String titleUrl;

    private String text;

    private String url;

    private String imgUrl;


    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareInfo setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
        return this;
    }

    public ShareInfo setText(String text) {
        this.text = text;
        return this;
    }

    public ShareInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareInfo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * Returns a fresh empty instance on each call, so separate chains never share state.
     */
    public static ShareInfo bulid() {
        return new ShareInfo();
    }
}
