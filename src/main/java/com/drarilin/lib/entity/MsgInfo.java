/*
 * Holds one message record as twenty-nine strings. They cover the message itself (id, messageType,
 * title, isClicked, createTime and descriptions) and details of linked content such as price,
 * server, timings, teacher fields, score and media names. Every value, including flags, prices,
 * sizes and times, is text with no parsing or checking. A caller must convert each value it needs
 * and allow for null, since no field has a default.
 */
package com.drarilin.lib.entity;

public class MsgInfo {
    private String id;
    private String messageType;
    private String title;
    /**
     * This is text, not a boolean. Boolean.parseBoolean on it gives true only for "true" in any
     * letter case, and false for null or any other text such as "1".
     */
    private String isClicked;
    private String createTime;
    private String desc;
    private String contentDesc;
    private String starttime;
    private String columid;
    private String contentId;
    private String contentName;
    /**
     * The price is text. new BigDecimal(price) keeps decimals exact, so "9.90" stays 9.90, but it
     * throws on null or non-numeric text.
     */
    private String price;
    private String server;
    /**
     * totaltime is text, and this class fixes no unit for it.
     */
    private String totaltime;
    private String subject;
    private String teachergrade;
    private String teachername;
    private String teacherdesc;
    private String score;
    private String playsize;
    private String state;
    /**
     * distanceendttime and distancestartttime are separate text fields, so parse each one, for
     * example with Long.parseLong, before doing any arithmetic with them.
     */
    private String distanceendttime;
    private String distancestartttime;
    private String vodId;
    private String cdnurl;
    private String servertype;
    private String filmname;
    /**
     * type is separate from messageType. Both are strings, and setting one leaves the other
     * unchanged.
     */
    private String type;
    private String fomat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(String isClicked) {
        this.isClicked = isClicked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getColumid() {
        return columid;
    }

    public void setColumid(String columid) {
        this.columid = columid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeachergrade() {
        return teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherdesc() {
        return teacherdesc;
    }

    public void setTeacherdesc(String teacherdesc) {
        this.teacherdesc = teacherdesc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlaysize() {
        return playsize;
    }

    public void setPlaysize(String playsize) {
        this.playsize = playsize;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistanceendttime() {
        return distanceendttime;
    }

    public void setDistanceendttime(String distanceendttime) {
        this.distanceendttime = distanceendttime;
    }

    public String getDistancestartttime() {
        return distancestartttime;
    }

    public void setDistancestartttime(String distancestartttime) {
        this.distancestartttime = distancestartttime;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFomat(String fomat) {
        this.fomat = fomat;
    }
}
