/*
 * Holds one lesson's data as mostly string fields, including values such as price, score and sizes
 * that stay as text, plus lists of teacher names, teacher images and Link entries. Behaviour is
 * limited to getters and setters: nothing is parsed, checked or copied. Unlike Link it implements
 * no interface, so it is not Serializable.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class MyLesson {


    /**
     * id and docid are separate fields; nothing in this class ties one to the other.
     */
    private String id;
    private String name;
    private String columnid;
    private String description;
    /**
     * Prices stay as text, so any arithmetic must parse them and handle null or malformed values.
     */
    private String price;
    private String discountprice;
    private String grade;
    /**
     * Server and VodServer begin with a capital letter, unlike every other field here.
     */
    private String Server;
    private String VodServer;
    private String img;
    private String area;
    private String score;
    /**
     * playsize, filesize and buyfilesize are text too; no field here is derived from another.
     */
    private String playsize;
    private String filesize;
    private String buyfilesize;

    /**
     * Flags such as isBuyAll, isPackage, isPastLive and isMonthLesson are strings, not booleans,
     * so callers compare text rather than test true or false.
     */
    private String isBuyAll;
    private String totaltime;
    private String starttime;
    private String teachername;
    /**
     * teahchers and teachersImg are separate lists; nothing here keeps their lengths or orders in
     * step.
     */
    private ArrayList<String> teahchers;
    private ArrayList<String> teachersImg;
    private String isPackage;

    /**
     * subject, teacherimg, distanceendttime and distancestarttime start as empty strings while
     * every other field starts null, so those four getters return non-null values until a setter
     * stores null.
     */
    private String subject = "";
    private String teachergrade;


    /**
     * status and state are separate fields; neither is set from the other.
     */
    private String status;
    private String buyCount;
    private String teacherimg = "";
    private String distanceendttime = "";
    private String distancestarttime = "";

    private String spelling;
    private String search;
    private String state;

    private String docid;
    private String isPastLive;
    private String isMonthLesson;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this lesson; it is null until
     * setTeahchers runs.
     */
    public ArrayList<String> getTeahchers() {
        return teahchers;
    }

    /**
     * Keeps the caller's list reference rather than a copy, as setTeachersImg and setLinks also
     * do.
     */
    public void setTeahchers(ArrayList<String> teahchers) {
        this.teahchers = teahchers;
    }

    public ArrayList<String> getTeachersImg() {
        return teachersImg;
    }

    public void setTeachersImg(ArrayList<String> teachersImg) {
        this.teachersImg = teachersImg;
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

    public String getIsMonthLesson() {
        return isMonthLesson;
    }

    public void setIsMonthLesson(String isMonthLesson) {
        this.isMonthLesson = isMonthLesson;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(String isPackage) {
        this.isPackage = isPackage;
    }

    public String getBuyfilesize() {
        return buyfilesize;
    }

    public void setBuyfilesize(String buyfilesize) {
        this.buyfilesize = buyfilesize;
    }

    public String getIsBuyAll() {
        return isBuyAll;
    }

    public void setIsBuyAll(String isBuyAll) {
        this.isBuyAll = isBuyAll;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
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

    /**
     * Assigns the capitalized field without this, which works because the lower-case parameter
     * name does not shadow it.
     */
    public void setServer(String server) {
        Server = server;
    }

    public String getVodServer() {
        return VodServer;
    }

    public void setVodServer(String vodServer) {
        VodServer = vodServer;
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

    /**
     * Returns empty text rather than null unless setSubject was given null.
     */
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

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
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

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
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

    public String getDistancestarttime() {
        return distancestarttime;
    }

    public void setDistancestarttime(String distancestarttime) {
        this.distancestarttime = distancestarttime;
    }

    /**
     * teacherimg is a single image string, separate from the teachersImg list.
     */
    public String getTeacherimg() {
        return teacherimg;
    }

    public void setTeacherimg(String teacherimg) {
        this.teacherimg = teacherimg;
    }

    /**
     * Returns the stored Link list, null until setLinks runs; the field itself is declared at the
     * end of the class.
     */
    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    private List<Link> links;


}
