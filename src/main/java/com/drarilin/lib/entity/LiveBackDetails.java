/*
 * Holds three strings, filmid, server and cloumnId, each with a getter and a setter. No value is
 * checked, and each is null until it is set.
 */
package com.drarilin.lib.entity;

public class LiveBackDetails {
    private String filmid;
    private String server;
    private String cloumnId;

    public String getFilmid() {
        return filmid;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getCloumnId() {
        return cloumnId;
    }

    public void setCloumnId(String cloumnId) {
        this.cloumnId = cloumnId;
    }
}
