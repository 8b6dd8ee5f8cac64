/*
 * Holds one on-demand content item as plain string fields with getters and setters only. It is
 * Serializable with a fixed serialVersionUID, so instances can be written out and read back as
 * long as the field set stays compatible.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

/**
 * 点播的节目集中内容对象
 */
public class Link implements Serializable {
    /**
     * A fixed UID keeps older serialized copies readable after compatible changes such as added
     * fields; changing this value makes those copies fail to load.
     */
    private static final long serialVersionUID = 2505575746284614000L;
    /**
     * Every field is a string, null until set; no setter checks or converts its argument.
     */
    private String linkId;
    private String filmId;
    private String serverType;
    private String filmName;
    private String type;
    private String filmFormat;
    private String linkType;
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    private String httpurl;
    private String cdnurl;
    private String billsUrl;

    public String getP2pvodtype() {
        return p2pvodtype;
    }

    public void setP2pvodtype(String p2pvodtype) {
        this.p2pvodtype = p2pvodtype;
    }

    private String p2pvodtype;

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public String getFilmFormat() {
        return filmFormat;
    }

    public void setFilmFormat(String filmFormat) {
        this.filmFormat = filmFormat;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getBillsUrl() {
        return billsUrl;
    }

    public void setBillsUrl(String billsUrl) {
        this.billsUrl = billsUrl;
    }

    /**
     * Prints only linkId, filmId, serverType, filmName, filmFormat and linkType; type, day,
     * httpurl, cdnurl, billsUrl and p2pvodtype are left out, so log lines built from it show no
     * URLs.
     */
    @Override
    public String toString() {
        return "Link [linkId=" + linkId + ", filmId=" + filmId + ", serverType=" + serverType + ", filmName=" + filmName
                + ", filmFormat=" + filmFormat + ", linkType=" + linkType + "]";
    }


}
