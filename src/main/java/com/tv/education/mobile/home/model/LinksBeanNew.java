/*
 * Bean describing one playback link: eight private String fields, each with a getter and a setter
 * that replaces the value. It carries the same scalar fields as Mlink but holds no bill list. It
 * does not implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.tv.education.mobile.home.model;

/**
 * 单个清晰度
 */
public class LinksBeanNew {

    /**
     * All fields start null, and none is checked when set.
     */
    private String vodid;
    private String servertype;
    private String filmname;
    private String filmid;
    private String format;
    private String type;
    private String cdnurl;
    private String p2pvodtype;


    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public String getServertype() {
        return servertype;
    }

    public void setServertype(String servertype) {
        this.servertype = servertype;
    }

    public String getFilmname() {
        return filmname;
    }

    public void setFilmname(String filmname) {
        this.filmname = filmname;
    }

    public String getFilmid() {
        return filmid;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public String getP2pvodtype() {
        return p2pvodtype;
    }

    public void setP2pvodtype(String p2pvodtype) {
        this.p2pvodtype = p2pvodtype;
    }


}
