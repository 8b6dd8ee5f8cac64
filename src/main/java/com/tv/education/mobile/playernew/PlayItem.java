/*
 * Serializable holder for one playable entry: a remote URL string, a local file path and a title.
 * Instances come from build and are filled with chained setters that return the same object,
 * though setTitle returns nothing and cannot be chained.
 */
package com.tv.education.mobile.playernew;

import java.io.Serializable;

public class PlayItem implements Serializable{

    private String localPath;

    private String title;

    private String urlString;

    /**
     * Changes no field and returns this object, so it can sit in a setter chain.
     */
    public PlayItem setDefinition() {
        return this;
    }

    public PlayItem setUrlString(String urlString) {
        this.urlString = urlString;
        return this;
    }

    public PlayItem setLocalPath(String localPath){
        this.localPath = localPath;
        return this;
    }

    public String getUrlString() {
        return urlString;
    }

    public String getLocalPath() {
        return localPath;
    }

    public static PlayItem build() {
        return new PlayItem();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
