/*
 * Serializable link record that carries the same scalar strings as LinksBeanNew plus a list of
 * Mbill entries. The scalar setters replace their value, while the bill list is filled by
 * appending, so the object gathers bills across calls.
 */
package com.tv.education.mobile.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Mlink implements Serializable{
    private static final long serialVersionUID = -1283154014254517773L;

    String vodid;
    String servertype;
    String filmname;
    String filmid;
    String format;
    String type;
    String p2pvodtype;
    String cdnurl;
    /**
     * Created eagerly, so getBills never returns null; it returns this live list, and changes made
     * through it show up in the object.
     */
    ArrayList<Mbill> bills = new ArrayList<Mbill>();

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public ArrayList<Mbill> getBills() {
        return bills;
    }

    /**
     * Appends rather than replaces: calling it twice with lists of 2 and 3 bills leaves 5. A null
     * argument makes addAll throw NullPointerException.
     */
    public void setBills(ArrayList<Mbill> bills) {
        this.bills.addAll(bills);
    }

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

    public String getP2pvodtype() {
        return p2pvodtype;
    }

    public void setP2pvodtype(String p2pvodtype) {
        this.p2pvodtype = p2pvodtype;
    }
}
