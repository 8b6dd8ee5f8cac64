/*
 * Serializable record of one played or downloaded item. It holds the playback position and date,
 * channel, column and vod identifiers, a user name, picture and server strings, download state,
 * progress and sizes, teacher and column names, a local play URL and a film id. Two public flags
 * sit outside the getters and setters so that list code can toggle checkbox visibility and checked
 * state directly.
 */
package com.drarilin.lib.entity;

import java.io.Serializable;

public class WatchHistoryInfo implements Serializable {

    /**
     * Serialized instances stay readable across class edits only while this value is unchanged;
     * altering it makes previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -71117727059547773L;
    private String playTime;

    private String playDate;

    /**
     * Current play position kept as an int, while playTime and playDate are strings.
     */
    private int playCurTime;

    private String channelid;

    private String columnid;

    private String vodid;

    private String isvod;

    private String username;

    private String name;

    private int id;

    private String pictrue;

    private String server;

    private String downState;

    /**
     * An int progress value kept apart from the string dowsize and filesize fields; nothing in
     * this class keeps the three in step, so callers must update them together.
     */
    private int downProgress;

    private String localPlayUrl;

    private String teachername;

    private String columnname;

    private String dowsize;

    private String filesize;

    /**
     * The field name is capitalised, so setFilmId assigns it without this: the parameter filmId
     * differs from it only in case.
     */
    private String FilmId;

    /**
     * Public, with no accessors, and not initialised, so both flags start false on a newly
     * constructed instance.
     */
    public boolean isshowCheckBox;

    public boolean isclickCheckBox;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDowsize() {
        return dowsize;
    }

    public void setDowsize(String dowsize) {
        this.dowsize = dowsize;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getLocalPlayUrl() {
        return localPlayUrl;
    }

    public void setLocalPlayUrl(String localPlayUrl) {
        this.localPlayUrl = localPlayUrl;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public String getDownState() {
        return downState;
    }

    public void setDownState(String downState) {
        this.downState = downState;
    }

    public int getPlayCurTime() {
        return playCurTime;
    }

    public void setPlayCurTime(int playCurTime) {
        this.playCurTime = playCurTime;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public String getIsvod() {
        return isvod;
    }

    public void setIsvod(String isvod) {
        this.isvod = isvod;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictrue() {
        return pictrue;
    }

    public void setPictrue(String pictrue) {
        this.pictrue = pictrue;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getFilmId() {
        return FilmId;
    }

    public void setFilmId(String filmId) {
        FilmId = filmId;
    }
    
}
