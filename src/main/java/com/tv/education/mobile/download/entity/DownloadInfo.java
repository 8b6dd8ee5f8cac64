/*
 * A plain data holder for one download entry: course and channel details, play position and date,
 * error details, counts, and a numeric state together with its enum form. setStateCode is the only
 * setter that writes two fields, keeping stateCode and state in step. The handler and the two
 * check-box flags belong to the live screen and the running transfer, not to the stored record.
 */
package com.tv.education.mobile.download.entity;

import com.tv.education.mobile.download.DownStreamHandler;

import java.io.File;

/**
 * One course download, stored by DownloadManager in download.db (xUtils DbUtils) and, as play
 * history, in play.db. The "id" column is the vod id. stateCode is 0 waiting, 1 resumed, 2
 * loading, 3 failed or paused by a backup, 4 cancelled and 5 completed; the "state" column holds
 * the same as a DownStreamHandler.State so that rows can be selected by state.
 */
public class DownloadInfo {

    /** The vod id (primary key). */
    private String id;
    private String name;
    private String teachername;
    private String channelImg;
    private String channelId;
    private String columnId;
    private String url;
    private String localPlayUrl;
    private String head;
    private String sourceUrl;
    private String fileName;
    private String channelName;
    private String channelState;
    private String libUrl;
    private String subject;
    private String grade;
    private String playTime;
    /**
     * Play position as an int. Its unit is whatever the code that writes it uses, and nothing here
     * converts it.
     */
    private int playCurTime;
    private String playDate;
    private String price;
    private int erroCode;
    private String error;
    private long total;
    /**
     * Amount already fetched. isResume reads any value above zero as a partial download to
     * continue, so 0 means a fresh start.
     */
    private long progress;
    /**
     * Size held as a String, separate from the numeric total and progress.
     */
    private String fileSize;
    /**
     * Raw state number. Set it only through setStateCode so that state follows.
     */
    private int stateCode;
    /**
     * Enum form of stateCode, derived in setStateCode. A code outside 0 to 5 maps to FAILURE: for
     * example, setStateCode(9) leaves stateCode at 9 but state at FAILURE.
     */
    private DownStreamHandler.State state;
    /** The running transfer; not stored. */
    private transient DownStreamHandler<File> handler;

    /** Row state of the download lists (check box shown / ticked); not stored. */
    public transient boolean isshowCheckBox;
    public transient boolean isclickCheckBox;

    /**
     * The vod id lives in the field named id. These two accessors are the only way to read or
     * write it.
     */
    public String getVodId() {
        return id;
    }

    public void setVodId(String vodId) {
        this.id = vodId;
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * Writes both fields in one step. Nothing else updates state, so changing stateCode any other
     * way would leave the two out of step.
     */
    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
        this.state = DownStreamHandler.State.valueOf(stateCode);
    }

    public DownStreamHandler<File> getHandler() {
        // Null until some caller sets it. This class never creates or clears the handler.
        return handler;
    }

    public void setHandler(DownStreamHandler<File> handler) {
        this.handler = handler;
    }

    /**
     * A download that already has bytes on disk continues where it stopped.
     */
    public boolean isResume() {
        // For example, progress 0 gives false and a fresh download, while progress 1 gives true. A
        // negative value also reads as a fresh start.
        return progress > 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPlayUrl() {
        return localPlayUrl;
    }

    public void setLocalPlayUrl(String localPlayUrl) {
        this.localPlayUrl = localPlayUrl;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelState() {
        return channelState;
    }

    public void setChannelState(String channelState) {
        this.channelState = channelState;
    }

    public String getLibUrl() {
        return libUrl;
    }

    public void setLibUrl(String libUrl) {
        this.libUrl = libUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
