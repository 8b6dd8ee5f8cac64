/*
 * Serializable detail record for one quality class: text fields such as name, price, state and
 * times, a list of Mlink playback links, and a selection flag for a list row's CheckBox. Every
 * value except the flag is a String stored as given, so prices, sizes and times are never parsed
 * here. The links list is created with the object, and setLinks adds to it rather than swapping
 * it, so repeated calls accumulate entries. Mlink and Mbill are both Serializable, so the nested
 * link and bill data can be serialized with this object.
 */
package com.tv.education.mobile.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优质课详情
 */
public class QualityDetailClass implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable as long as the class's fields
     * stay compatible.
     */
    private static final long serialVersionUID = -1283422014254517773L;

    String name;
    String description;
    String price;
    /**
     * Capitalised field name; setServer assigns it without this. because the parameter name
     * differs only in case.
     */
    String Server;
    String id;

    String starttime;
    String totaltime;
    // 优质课年级
    String teachergrade;
    String search;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    String channelId;

    // 优质课拼音
    String spelling;
    // 优质课状态
    String state;
    // 清晰度列表
    ArrayList<Mlink> links = new ArrayList<Mlink>();
    String fileSize;
    String img;
    // 是否收藏
    String favorite;
    String playsize;
    /**
     * Public, and also wrapped by accessors. As a non-transient field it is written out on
     * serialization along with the data, and it starts false.
     */
    public  boolean isclickCheckBox ;//是否选中  item对应的CheckBox
    String reservation;
    // 当前折扣价格
    String discountprice;
    String isPastLive;

    public String getIsPastLive() {
        return isPastLive;
    }

    public void setIsPastLive(String isPastLive) {
        this.isPastLive = isPastLive;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Returns the live list, which is never null.
     */
    public ArrayList<Mlink> getLinks() {
        return links;
    }

    /**
     * Adds to the existing list, so earlier links stay; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setLinks(ArrayList<Mlink> links) {
        this.links.addAll(links);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer() {
        return Server;
    }

    public void setServer(String server) {
        Server = server;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getTeachergrade() {
        return teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPlaysize() {
        return playsize;
    }

    public void setPlaysize(String playsize) {
        this.playsize = playsize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isclickCheckBox() {
        return isclickCheckBox;
    }

    public void setIsclickCheckBox(boolean isclickCheckBox) {
        this.isclickCheckBox = isclickCheckBox;
    }
}
