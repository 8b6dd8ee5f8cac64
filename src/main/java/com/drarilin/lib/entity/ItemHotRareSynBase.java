/*
 * Holds one course entry: thirty-three String fields and two lists, each with a getter and setter,
 * plus the nested Link type for play links. Unlike the ItemISort entries it carries no sort
 * number. Neither list is initialized, so both getters return null until a setter runs, and
 * nothing is validated or converted.
 */
package com.drarilin.lib.entity;

import com.tv.education.mobile.home.model.LinksBeanNew;
import java.util.List;

public class ItemHotRareSynBase {
    /**
     * id is a String with no uniqueness check here.
     */
    private String id;
    private String name;
    private String cloumnId;
    /**
     * totaltime and filesize are text; any arithmetic on them needs parsing first.
     */
    private String totaltime;
    private String desc;
    private String teacherdesc;
    private String area;
    /**
     * isbuyall, isMonthLesson and isPastLive are flags kept as Strings, so tests compare text, and
     * which text means yes is not fixed here.
     */
    private String isbuyall;
    private String subject;
    /**
     * discountprice and price are separate Strings; nothing here checks that one is below the
     * other or that either is a number.
     */
    private String discountprice;
    private String grade;
    private String teachergrade;
    private String filesize;
    /**
     * starttime and monthstarttime are stored as given, with no parsing and no check of one
     * against the other.
     */
    private String starttime;
    private String monthstarttime;
    private String monthLessonDesc;
    private String isMonthLesson;
    private String buyTimes;
    /**
     * state is free text; this class defines no allowed values.
     */
    private String state;
    private String teachername;
    /**
     * palySize, score and buyTimes are Strings; a caller sorting or summing them must parse them.
     */
    private String palySize;
    private String score;
    private String img;
    private String price;
    private String url;
    /**
     * tid is held next to teachername and teacherimg; nothing here keeps them consistent.
     */
    private String tid;
    private String teacherimg;
    /**
     * type and server are free-form Strings with no set of allowed values here.
     */
    private String type;
    private String server;
    /**
     * year, like grade, is text rather than a number.
     */
    private String year;
    private String docid;
    private String isPastLive;
    private String atention;
    /**
     * Nested group of ItemHotRare entries; null until setItemRareGroup runs.
     */
    private List<ItemHotRare> itemRareGroup;
    /**
     * Play links as Link, which adds nothing to LinksBeanNew; null until setLinks runs.
     */
    private List<Link> links;

    /**
     * Leaves every field null, the lists included.
     */
    public ItemHotRareSynBase() {
    }

    /**
     * Sets only teachername; every other field, the lists included, stays null.
     */
    public ItemHotRareSynBase(String teachername) {
        this.teachername = teachername;
    }

    /** One play link of a course. */
    public static class Link extends LinksBeanNew {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCloumnId() {
        return cloumnId;
    }

    public void setCloumnId(String cloumnId) {
        this.cloumnId = cloumnId;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTeacherdesc() {
        return teacherdesc;
    }

    public void setTeacherdesc(String teacherdesc) {
        this.teacherdesc = teacherdesc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIsbuyall() {
        return isbuyall;
    }

    public void setIsbuyall(String isbuyall) {
        this.isbuyall = isbuyall;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTeachergrade() {
        return teachergrade;
    }

    public void setTeachergrade(String teachergrade) {
        this.teachergrade = teachergrade;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getMonthstarttime() {
        return monthstarttime;
    }

    public void setMonthstarttime(String monthstarttime) {
        this.monthstarttime = monthstarttime;
    }

    public String getMonthLessonDesc() {
        return monthLessonDesc;
    }

    public void setMonthLessonDesc(String monthLessonDesc) {
        this.monthLessonDesc = monthLessonDesc;
    }

    public String getIsMonthLesson() {
        return isMonthLesson;
    }

    public void setIsMonthLesson(String isMonthLesson) {
        this.isMonthLesson = isMonthLesson;
    }

    public String getBuyTimes() {
        return buyTimes;
    }

    public void setBuyTimes(String buyTimes) {
        this.buyTimes = buyTimes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getPalySize() {
        return palySize;
    }

    public void setPalySize(String palySize) {
        this.palySize = palySize;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTeacherimg() {
        return teacherimg;
    }

    public void setTeacherimg(String teacherimg) {
        this.teacherimg = teacherimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getIsPastLive() {
        return isPastLive;
    }

    public void setIsPastLive(String isPastLive) {
        this.isPastLive = isPastLive;
    }

    public String getAtention() {
        return atention;
    }

    public void setAtention(String atention) {
        this.atention = atention;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this entry.
     */
    public List<ItemHotRare> getItemRareGroup() {
        return itemRareGroup;
    }

    /**
     * Stores the given list without copying; later edits by the caller show here.
     */
    public void setItemRareGroup(List<ItemHotRare> itemRareGroup) {
        this.itemRareGroup = itemRareGroup;
    }

    /**
     * Hands out the stored list itself, not a copy.
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * Stores the reference as given, so passing null makes getLinks return null again.
     */
    public void setLinks(List<Link> links) {
        this.links = links;
    }
}
