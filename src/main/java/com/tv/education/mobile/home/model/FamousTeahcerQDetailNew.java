/*
 * A mutable row whose values are set one by one through setters, taking fields from several
 * nesting levels of FamousTeacherDetail (teacher, chapter, channel, link) and placing them side by
 * side in one flat object. Most fields have a getter and setter pair; a list field can also carry
 * a set of channel beans along with the row. fansCount and atention are Strings here although
 * FamousTeacherDetail holds them as int, so their values have to be turned into text when a row is
 * filled.
 */
package com.tv.education.mobile.home.model;

import java.util.List;

/**
 * One row of a teacher's premium course list, flattened by ToGetFamousQDetailNew from
 * FamousTeacherDetail.
 */
public class FamousTeahcerQDetailNew {
    /**
     * Every scalar field is a String, so numeric values such as buyCount, price and playsize stay
     * text; any sorting or arithmetic must parse them first, and an unset one is null, not zero.
     */
    private String buyCount;
    private String cdnurl;
    private String channelId;
    private String chapter;
    private String columnid;
    private String filesize;
    private String filmname;
    private String format;
    private String name;
    private String playsize;
    private String price;
    private String server;
    private String servertype;
    private String state;
    private String vodid;
    /**
     * The setter stores the given list itself, not a copy, so rows given the same list share it
     * and a later change to that list shows through each of them.
     */
    private List<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean> channelListBeanNew;
    private String teacherName;
    private String buyCountCol;
    private String favorite;
    private String id;
    private String p2pvodtype;
    private String type;
    /**
     * Text form of counts that FamousTeacherDetail holds as int; for example an int 25 would be
     * stored here as "25".
     */
    private String fansCount;
    private String atention;

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilmname() {
        return filmname;
    }

    public void setFilmname(String filmname) {
        this.filmname = filmname;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaysize() {
        return playsize;
    }

    public void setPlaysize(String playsize) {
        this.playsize = playsize;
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

    public String getServertype() {
        return servertype;
    }

    public void setServertype(String servertype) {
        this.servertype = servertype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public List<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean> getChannelListBeanNew() {
        return channelListBeanNew;
    }

    public void setChannelListBeanNew(List<FamousTeacherDetail.GradelistBean.SubjectlistBean.ChapterlistBean.ChannellistBean> channelListBeanNew) {
        this.channelListBeanNew = channelListBeanNew;
    }


    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }


    public void setBuyCountCol(String buyCountCol) {
        this.buyCountCol = buyCountCol;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setP2pvodtype(String p2pvodtype) {
        this.p2pvodtype = p2pvodtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setAtention(String atention) {
        this.atention = atention;
    }

}
