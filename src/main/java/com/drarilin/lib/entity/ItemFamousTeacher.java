/*
 * Holds one teacher entry of the home list, all values Strings apart from two lists, each with a
 * getter and setter. Every instance sorts as 3, one above ItemFamousTeacherTitle's 2 and below
 * ItemHotSynTitle's 6, so in an ascending sort the title comes just before the teachers. All
 * teachers tie at 3, so their order among themselves rests on the sort used.
 */
package com.drarilin.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemFamousTeacher implements ItemISort {
    private String id;
    private String name;
    private String area;
    private String subject;
    private String teachergrade;
    private String year;
    private String grade;
    private String desc;
    /**
     * score, playsize, classNum, fansCount, fans and totalFileSize are text, not numbers; a caller
     * that compares or sums them must parse them first.
     */
    private String score;
    private String playsize;
    private String imgUrl;
    private String classNum;
    /**
     * Starts as an empty list, so getUrls returns null only after setUrls stores null; the getter
     * hands out this list itself, so adding to it changes this entry.
     */
    private List<String> urls = new ArrayList<String>();
    private String fansCount;
    private String attention;
    private String totalFileSize;
    private String fans;
    /**
     * Declared as ArrayList, not List, so setFansImg takes only an ArrayList; like urls it starts
     * empty and is shared, not copied, through its getter and setter.
     */
    private ArrayList<String> fansImg = new ArrayList<String>();
    /**
     * url is a single String kept apart from the urls list; nothing here links the two.
     */
    private String url;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(String totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public ArrayList<String> getFansImg() {
        return fansImg;
    }

    public void setFansImg(ArrayList<String> fansImg) {
        this.fansImg = fansImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getSortNum() {
        return 3;
    }
}
